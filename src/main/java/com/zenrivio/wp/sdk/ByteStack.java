package com.zenrivio.wp.sdk;

/**
 * A very simple stack implementation based on an array of bytes.
 * 
 * <p>
 * This class provides only a handful of stack methods and it is not thread-safe.
 * </p>
 */
class ByteStack {
    private byte[] buffer;
    private int size;

    /**
     * Initializes a stack with the specified capacity.
     * 
     * <p> This class may use a given capacity as a hint and allocate more data.
     * </p>
     * 
     * @param initialSize
     *            The size of the stack before the first {@link #push(byte)}.
     */
    public ByteStack(final int initialSize) {
        final int minSize = 8;
        int arraySize = (initialSize < 0 ? 0 : initialSize); // adjust negatives
        arraySize = (arraySize / minSize + 1) * minSize; // adjust to bytes
        buffer = new byte[arraySize];
        size = 0;
    }

    /**
     * Pushes a given value on top of the stack.
     * 
     * @param n
     *            Value to push.
     */
    public void push(final byte n) {
        if (size >= buffer.length) {
            grow();
        }
        buffer[size++] = n;
    }

    /**
     * Checks wether the stack is empty.
     * 
     * @return True if no items are stacked, false otherwise.
     */
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Gets the number of items in the stack.
     * 
     * @return How many items are on the stack.
     */
    public int getSize() {
        return size;
    }

    /**
     * Replaces the value on top of the stack.
     * 
     * @param n
     *            Value to replace on top of the stack.
     */
    public void setTop(final byte n) {
        if (size > 0) {
            buffer[size - 1] = n;
        }
    }

    /**
     * Removes the top of the stack. Does nothing if the stack is empty.
     */
    public void pop() {
        if (size > 0) {
            buffer[--size] = 0;
        }
    }

    /**
     * Retrieves the top of the stack, without removing the item. If the stack
     * is empty (before the first {@link #push(byte)}, returns 0.
     * 
     * @return The last item pushed.
     * @see #pop()
     */
    public byte peek() {
        return (size > 0 ? buffer[size - 1] : 0);
    }

    /**
     * Dynamically extends the internal buffer.
     */
    protected void grow() {
        byte[] newBuffer;
        int i;
        
        final int growSize = 8;
        newBuffer = new byte[buffer.length + growSize];
        for (i = 0; i < buffer.length; ++i) {
            newBuffer[i] = buffer[i];
        }
        buffer = newBuffer;
    }
};
