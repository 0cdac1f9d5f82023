/*
 * Empty abstract base type; it declares nothing, so subclasses carry all state.
 */
package com.lorranix.ngtv.auth.state;

public abstract class AuthResult {}
