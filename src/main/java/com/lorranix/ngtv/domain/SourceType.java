package com.lorranix.ngtv.domain;

/**
 * Four source kinds; ordinal() follows declaration order, 0 through 3.
 */
public enum SourceType {
    DEFAULT,

    OPERATOR,

    FIRMWARE,

    CUSTOM,
}
