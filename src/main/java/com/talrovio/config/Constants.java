package com.talrovio.config;

/**
 * Application constants.
 */
public final class Constants {

    /**
     * Longest text accepted in a validated string field.
     */
    public static final int MAX_CHAR_LIMIT = 255;

    private Constants() {}
}
