/*
 * Gson type token for Advice, used when AdviceMessageHandler deserializes an advice message.
 */
package com.zenrivio.privacyadvisiorimplementation.advisory;

import com.google.gson.reflect.TypeToken;
import com.zenrivio.advisory.advice.Advice;

class AdviceTypeToken extends TypeToken<Advice> {
    final AdviceMessageHandler outer;

    AdviceTypeToken(AdviceMessageHandler handler) {
        this.outer = handler;
    }
}
