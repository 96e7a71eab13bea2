package com.zenrivio.encryption;

/**
 * The prefix that tells the reader of an encrypted challenge how many rounds were used.
 */
public final class RoundsPattern {

    private RoundsPattern() {
    }

    /**
     * @return the prefix for the given number of rounds, e.g. "r7$" for 7
     */
    public static String build(int rounds) {
        return "r" + rounds + "$";
    }
}
