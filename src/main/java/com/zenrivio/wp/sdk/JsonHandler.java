package com.zenrivio.wp.sdk;

/**
 * JSON handler interface.
 * 
 * Classes implementing this interface can receive events from the
 * {@link JsonParser}. Handler methods may throw {@link JsonParseException}
 * if the handler finds that the event is unexpected.
 */
interface JsonHandler {
    /** We expect: String Object Array Double Int Boolean * */
    void onKey(final String n) throws JsonParseException;

    void onString(final String s) throws JsonParseException;

    void onStartObject();

    void onEndObject();

    void onStartArray();

    void onEndArray();

    void onBoolean(final boolean b) throws JsonParseException;

    void onInt(final int i) throws JsonParseException;

    void onDouble(final double d) throws JsonParseException;
};
