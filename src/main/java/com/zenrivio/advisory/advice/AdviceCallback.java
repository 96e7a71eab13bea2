/*
 * Receives a fetched advice, or an error status with an optional throwable.
 */
package com.zenrivio.advisory.advice;

public interface AdviceCallback {
    void onAdviceLoaded(Advice advice);

    void onError(int status, Throwable t);
}
