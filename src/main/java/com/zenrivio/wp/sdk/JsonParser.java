package com.zenrivio.wp.sdk;

/**
 * A minimalistic JSON parser.
 * 
 * <p>
 * This parser entirely relies on buffers and performs no direct I/O operations.
 * </p>
 * <p>
 * <b>Note:</b> Instances of this class are not thread-safe.
 * </p>
 */
final class JsonParser {
    private ByteStack stack;
    private int state;
    private StringBuilder buffer;
    private boolean escaped;
    private int utf8Value;
    private int utf8Remaining;
    private JsonHandler handler;

    /**
     * Initializes a parser with the provided handler.
     * 
     * @param aHandler
     *            Handler object. Must not be null.
     */
    public JsonParser(final JsonHandler aHandler) {
        handler = aHandler;
        reset();
    }

    private void clearBuffer() {
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    /**
     * Parses a piece of JSON data.
     * 
     * @param src
     *            Data buffer with JSON data to process. Must not be null.
     * @param aCount
     *            Defines the number of bytes in the source buffer to process.
     * @throws JsonParseException
     *             If the input contains unexpected data.
     */
    private void parseChunk(final byte[] src, final int aCount)
            throws JsonParseException {
        int count = aCount;
        int i = 0;

        if (src.length < count) {
            count = src.length;
        }

        for (i = 0; i < count; ++i) {
            int b = src[i] & 0xFF;
            if (b >= 0x80) {
                if (b >= 0xC0) {
                    utf8Remaining = (b >= 0xF0) ? 3 : (b >= 0xE0) ? 2 : 1;
                    utf8Value = b & (0x3F >> utf8Remaining);
                    continue;
                }
                utf8Value = (utf8Value << 6) | (b & 0x3F);
                if (--utf8Remaining > 0) {
                    continue;
                }
                b = utf8Value;
            }
            if (state == 11 && b > 0xFFFF) {
                buffer.appendCodePoint(b);
                escaped = false;
                continue;
            }
            char c = (char) b;

            switch (state) {
            case 14:
                // EXPECTING_COLON
                switch (c) {
                case ':':
                    state = 10;
                    break;

                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    break;

                default:
                    throw new JsonParseException("Unexpected symbol '" + c
                            + "' while expecting ':'");
                }
                break;

            case 13:
                // AFTER_VALUE
                switch (c) {
                case ',':
                    if (stack.peek() == 'o') {
                        stack.push((byte) 'k');
                    }
                    state = 10; // We're ready to process another key/value pair
                    break;

                case '}':
                    endObject();
                    break;

                case ']':
                    endArray();
                    break;

                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    // skip whitespaces
                    break;

                default:
                    throw new JsonParseException("Unexpected symbol '" + c
                            + "' while expecting end of value");
                }
                break;

            case 11:
                // COLLECT_CHARACTERS
                switch (c) {
                case '\\': // if we found an escaped character mark the flag.
                    if (escaped) { // if the flag is already on, just append the
                                   // character and unmar, the flag.
                        buffer.append(c);
                        escaped = false;
                    } else { // otherwise mark the escaped flag.
                        escaped = true;
                    }
                    break;

                case '"': // this is a plain, non-escaped, '"'
                    if (escaped) { // already escaped, just append
                        buffer.append(c);
                        escaped = false;
                    } else if (stack.peek() == 'k') { // Working with the stack
                                                      // means we're at the same
                                                      // level as inner-most
                                                      // object
                                                      // (JSON uses
                                                      // "key":"value" pairs,
                        // so with each new level a new key should be pushed)
                        state = 14; // expecting colon
                        emitKey();
                    } else { // everything else
                        emitString();
                        state = 13; // signal that a value has just been parsed
                    }
                    break;

                default: // any other character is appended, escape flag is
                         // cleared
                    buffer.append(c);
                    escaped = false;
                }
                break;

            case 10:
                // START
                switch (c) {
                case '{':
                    startObject();
                    break;

                case '}':
                    switch (stack.peek()) {
                    case 'o':
                        endObject();
                        break;

                    case 'k':
                        stack.pop();
                        if (stack.peek() == 'o') {
                            endObject();
                        } else {
                            throw new JsonParseException("Unexpected symbol '"
                                    + c + "'.");
                        }
                        break;

                    default:
                        throw new JsonParseException("Unexpected symbol '" + c
                                + "' while expecting a key.");
                    }

                    break;

                case '[':
                    startArray();
                    break;

                case ']':
                    if (stack.peek() == 'a') {
                        endArray();
                    } else {
                        throw new JsonParseException("Unexpected symbol '" + c
                                + "' while expecting an array.");
                    }
                    break;

                case '"':
                    state = 11; // found a quote after
                                // '{',[',',',' or ':',waiting
                    break;

                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    break; // ignore whitespace

                default:
                    if (!Character.isLetterOrDigit(c) && (c != '-')
                            && (c != '.')) {
                        throw new JsonParseException(
                                "Unexpected symbol '" + c + "' while expecting a new value");
                    }
                    if (stack.peek() == 'k') {
                        throw new JsonParseException(
                                "Found alphanumeric '" + c + "' while expecting a key (string)");
                    }
                    buffer.append(c);
                    state = 12;
                }
                break;

            case 12:
                // COLLECT_LITERALS
                switch (c) {
                case ',':
                    if (stack.peek() == 'o') {
                        stack.push((byte) 'k');
                    }

                    emitLiteral();
                    state = 10;
                    break;

                case '}':
                    emitLiteral();
                    endObject();
                    state = 13;
                    break;

                case ']':
                    emitLiteral();
                    endArray();
                    state = 13;
                    break;

                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    emitLiteral();
                    state = 13;
                    break;

                default:
                    if (!Character.isLetterOrDigit(c) && c != '.'
                            && c != '-' && c != '+') {
                        throw new JsonParseException(
                                "Unexpected symbol '" + c
                                        + "' while expecting a digit/literal value");
                    }
                    buffer.append(c);
                }
                break;

            default:
                throw new JsonParseException("Unexpected state '" + state
                        + "' at '" + c + "'");
            }

        }
    }

    private void emitKey() throws JsonParseException {
        handler.onKey(buffer.toString());
        escaped = false;
        clearBuffer();
        stack.pop();
    }

    private void emitString() throws JsonParseException {
        handler.onString(buffer.toString());
        escaped = false;
        clearBuffer();
    }

    private void emitLiteral() throws JsonParseException {
        String s = buffer.toString();
        if (s.equals("true")) {
            handler.onBoolean(true);
        } else if (s.equals("false")) {
            handler.onBoolean(false);
        } else if (s.equals("null")) {
            handler.onString(null);
        } else { // Should parse as a number
            try {
                int value = Integer.valueOf(s);
                handler.onInt(value);
            } catch (NumberFormatException ignore) {
                // Let's try to parse as Double
                try {
                    double value = Double.valueOf(s);
                    handler.onDouble(value);
                } catch (NumberFormatException x) {
                    throw new JsonParseException(
                            "Can't convert literal value '" + s
                                    + "' to boolean, int or double");
                }
            }
        }
        clearBuffer();
    }

    private void startObject() {
        stack.push((byte) 'o');
        stack.push((byte) 'k');
        handler.onStartObject();
    }

    private void startArray() {
        stack.push((byte) 'a');
        handler.onStartArray();
    }

    private void endObject() throws JsonParseException {
        stack.pop(); // pop either 'o' or 'k', both an 'o' should be remaining
        handler.onEndObject();
    }

    private void endArray() throws JsonParseException {
        stack.pop(); // just pop the 'a'
        handler.onEndArray();
    }

    /**
     * Resets the parser. Cleans intermediate buffers and internal state.
     */
    public void reset() {
        state = 10;
        escaped = false;
        utf8Value = 0;
        utf8Remaining = 0;
        buffer = new StringBuilder();
        stack = new ByteStack(16);
    }

    /**
     * Parses the provided data and updates the current state of the parser
     * according to the consumed data.
     * 
     * @param src
     *            Buffer with JSON data. Must not be null.
     * @param aCount
     *            How many bytes to read from the provided buffer.
     * @return False if the parser is still waiting for a JSON block end, true
     *         if the block was already ended.
     * @throws JsonParseException
     *             If any unexpected JSON input (or syntax) is found.
     */
    public boolean parse(final byte[] src, final int aCount)
            throws JsonParseException {

        parseChunk(src, aCount);

        return stack.isEmpty();
    }
};
