/*
 * Mutable text holder whose toString returns the current text, starting as an empty string until
 * setText replaces it.
 */
package com.lorranix.ngtv.data.cache;

public class MutableText {

    private String text;

    public MutableText() {
        this.text = "";
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
