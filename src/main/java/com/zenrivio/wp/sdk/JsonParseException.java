/*
 * Checked error that the JSON parser and its handlers raise on unexpected input.
 */
package com.zenrivio.wp.sdk;

/**
 * General parsing exceptions
 */
@SuppressWarnings("serial")
class JsonParseException extends Exception {
    public JsonParseException(final String message) {
        super(message);
    }
};
