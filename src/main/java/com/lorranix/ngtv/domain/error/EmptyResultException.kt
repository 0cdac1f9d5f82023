/*
 * Plain exception without a message, and it does not extend DomainException.
 */
package com.lorranix.ngtv.domain.error

class EmptyResultException : Exception()
