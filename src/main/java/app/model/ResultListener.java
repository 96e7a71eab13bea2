package app.model;

/**
 * Receives the result of a dispatched ad request, on the dispatcher's pool thread.
 */
public interface ResultListener {

    void onResult(AdResult result);
}
