package com.zenrivio.advisory.utils;

/**
 * Receives a single string result.
 */
public interface ResultCallback {
    void onResult(String result);
}
