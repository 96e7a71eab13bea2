package com.zenrivio.advisory.advice;

import java.io.Serializable;

/**
 * Manual remedy of an advice. It is carried inside the serialized remedy; no field of it is read.
 */
public class Manual implements Serializable {
    private static final long serialVersionUID = 1L;
}
