/*
 * Null test that can be called as an extension on any value, including a null receiver.
 */
package com.lorranix.core.util

fun Any?.isNull() = this == null
