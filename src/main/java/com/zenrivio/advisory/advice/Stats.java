/*
 * Serializable bundle of stars, rank and share count, held in public fields with no accessors.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;

public class Stats implements Serializable {
    private static final long serialVersionUID = 1L;

    public int stars;
    public String rank;
    public int shares;

}
