package com.zenrivio.advisory.advice;

import java.io.Serializable;

/**
 * Target of an advice. type is "appTarget" (value holds applications) or "appVersionTarget"
 * (value holds applicationVersions).
 */
public class Targets implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private Value value;

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }
}
