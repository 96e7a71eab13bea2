/*
 * Receives a validity check response, or an error status and optional throwable.
 */
package com.zenrivio.advisory.advice;

public interface AdviceValidityListener {
    void onValidityResponse(AdviceValidityResponse response);

    void onError(int status, Throwable t);
}
