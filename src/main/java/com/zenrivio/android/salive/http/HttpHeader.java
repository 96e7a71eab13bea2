package com.zenrivio.android.salive.http;

/**
 * One HTTP header, written on the wire as "Name: value".
 *
 */
public class HttpHeader {

    private final String name;
    private final String value;

    public HttpHeader(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
