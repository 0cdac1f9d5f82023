/*
 * Concrete DomainException that carries neither a message nor a cause.
 */
package com.lorranix.ngtv.domain.error

class GenericDomainException : DomainException()
