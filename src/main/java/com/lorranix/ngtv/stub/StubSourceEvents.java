/*
 * Adds nothing to SourceEvents; it compiles only if that interface has no abstract methods.
 */
package com.lorranix.ngtv.stub;

import com.lorranix.ngtv.contract.SourceContracts;

public class StubSourceEvents implements SourceContracts.SourceEvents {
}
