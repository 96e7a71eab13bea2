package com.zenrivio.advisory.advice;

import java.io.Serializable;

/**
 * Author of an advice. It is carried inside the serialized advice; no field of it is read.
 */
public class Author implements Serializable {
    private static final long serialVersionUID = 1L;
}
