/*
 * Turns JSON parser events into fields of a RatingResponse, tracking position with a stack that
 * holds one context code per open object. Keys at depth 1 select the version check, the response
 * body or the redirect template. Keys at depth 2 inside the response body pick a URL entry, and
 * keys at depth 3 select its score, category codes or rating text. Arrays, booleans and doubles
 * are ignored.
 */
package com.zenrivio.wp.sdk;

/**
 * Specific version of JSON handler to process Web Protection responses.
 * 
 * <p>
 * This class implements the {@link JsonHandler} interface by handling events to
 * populate the target rating response. Only a few state variables are used
 * in the implementation.
 * </p>
 */
final class JsonResponseHandler implements JsonHandler {
    private UrlEntry currentEntry;
    private RatingResponse ratingResponse;
    /**
     * Its size equals the number of open objects, because array events push nothing.
     */
    private ByteStack stack;
    private JsonParser jsonParser;

    JsonResponseHandler(final RatingResponse aResponse) {
        ratingResponse = aResponse;
        jsonParser = new JsonParser(this);

        stack = new ByteStack(8);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onStartObject()
     */
    public void onStartObject() {
        // Code 2 means the enclosing key was "response", so this object holds URL entries and is
        // tagged 5; any other object gets -1.
        if (2 == stack.peek()) {
            stack.push((byte) 5);
        } else {
            stack.push((byte) -1);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onKey(java.lang.String)
     */
    public void onKey(final String n) throws JsonParseException {
        // Example {"version":1,"response":{"u":{"score":20}}}: version sets code 1 and the value 1
        // passes; response sets 2; the next object pushes 5; key u selects entry u; its object
        // pushes -1; score sets 3; and 20 becomes that entry's score.
        switch (stack.getSize()) {
        case 1:
            switch (n) {
            case "version":
                stack.setTop((byte) 1);
                break;

            case "response":
                stack.setTop((byte) 2);
                break;

            case "redirUrl":
                stack.setTop((byte) 4);
                break;

            default:
                stack.setTop((byte) -1);
                break;
            }
            break;

        case 2:
            switch (stack.peek()) {
            case 5:
                // The entry stays selected for the depth-3 keys that follow; the value setters
                // check it for null.
                currentEntry = ratingResponse.findEntry(n);
                break;
            }
            break;

        case 3:
            switch (n) {
            case "score":
                stack.setTop((byte) 3);
                break;

            case "mhr":
                stack.setTop((byte) 6);
                break;

            case "dst":
                stack.setTop((byte) 7);
                break;

            default:
                stack.setTop((byte) -1);
                break;
            }
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zenrivio.wp.sdk.JsonHandler#onString(java.lang.String)
     */
    public void onString(final String s) throws JsonParseException {
        switch (stack.peek()) {
        case 7:
            if (currentEntry != null) {
                currentEntry.setRatingText(s);
            }
            break;

        case 6:
            if (currentEntry != null) {
                currentEntry.setCategoryCodes(s);
            }
            break;

        case 4:
            ratingResponse.setTemplate(s);
            break;

        case 1:
            // The version is accepted either as the string "1" here or as the number 1 in onInt;
            // any other value aborts parsing.
            if (!s.equals("1")) {
                throw new JsonParseException("Bad response version");
            }
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onInt(int)
     */
    public void onInt(final int i) throws JsonParseException {
        switch (stack.peek()) {
        case 3:
            if (currentEntry != null) {
                currentEntry.setScore(i);
            }
            break;

        case 1:
            if (i != 1) {
                throw new JsonParseException("Bad response version");
            }
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onStartArray()
     */
    public void onStartArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onEndArray()
     */
    public void onEndArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onEndObject()
     */
    public void onEndObject() {
        stack.pop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler# onBoolean(boolean)
     */
    public void onBoolean(final boolean b) throws JsonParseException {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zenrivio.wp.sdk.JsonHandler#onDouble(double )
     */
    public void onDouble(final double d) throws JsonParseException {
    }

    /**
     * Parser and handler state persist between calls, so a response can be fed in several chunks;
     * parse errors become a WPSDKException carrying the parser's message.
     */
    void parseResponse(final byte[] aRaw, final int aCount)
            throws WPSDKException {
        try {
            jsonParser.parse(aRaw, aCount);
        } catch (JsonParseException x) {
            throw new WPSDKException("Invalid response format: " + x.getMessage());
        }
    }

}
