package common;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the result codes reported to a ResultListener.
 */
public class ErrorMessages {

    public static final Map<Integer, String> messages = new HashMap<Integer, String>();

    static {
        messages.put(0, "Request could not be executed");
        messages.put(1, "Error while fetching or processing ads");
        messages.put(2, "Request id is empty");
        messages.put(3, "Listener or request is null");
        messages.put(9, "Request not processed yet");
    }
}
