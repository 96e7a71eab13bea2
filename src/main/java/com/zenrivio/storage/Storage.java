/*
 * Named storage that can upgrade itself between app version codes.
 */
package com.zenrivio.storage;

public interface Storage {
    String getName();

    void upgrade(int oldVersion, int newVersion);
}
