/*
 * Null-safe checks and text conversion that accept a null receiver.
 */
package com.lorranix.util

fun Any?.isNotNull() = this != null

fun Any?.toStringOrNullText(): String = this?.toString() ?: "null"
