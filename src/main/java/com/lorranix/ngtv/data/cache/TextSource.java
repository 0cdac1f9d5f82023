/*
 * Supplies a MutableText on demand, and CacheEntry asks for it each time its text is read.
 */
package com.lorranix.ngtv.data.cache;

public interface TextSource {

    MutableText getText();
}
