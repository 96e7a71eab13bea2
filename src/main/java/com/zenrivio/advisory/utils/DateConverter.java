package com.zenrivio.advisory.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rewrites a date string from one pattern into another.
 */
public class DateConverter {

    /**
     * Returns value parsed with inFormat and formatted with outFormat, or the empty string when
     * it is null or does not parse.
     */
    public static String reformatDate(String inFormat, String outFormat, String value) {
        if (value == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(outFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inFormat, Locale.getDefault()).parse(value));
        } catch (Exception e) {
            return "";
        }
    }
}
