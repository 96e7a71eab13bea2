package com.zenrivio.advisory.device;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.Advice;

/**
 * TypeToken implementation for converting json response to Advice object.
 */

class AdviceTypeToken extends TypeToken<Advice> {

    /**
     * Captures Advice as the Gson target type; the handler is only stored.
     */
    final PushMessageHandler manager;

    AdviceTypeToken(PushMessageHandler messageHandler) {
        this.manager = messageHandler;
    }
}
