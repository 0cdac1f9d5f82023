/*
 * Checked exception with a fixed message, thrown for a failed STB-Uniq retrieval.
 */
package com.lorranix.ngtv.auth.domain.stb;

public class StbUniqException extends Exception {
    @Override
    public String getMessage() {
        return "Occurred error during retrieve STB-Uniq";
    }
}
