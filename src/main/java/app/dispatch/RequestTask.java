package app.dispatch;

import app.model.AdResult;
import app.model.ResultListener;
import app.tap.AppTapClient;
import app.tap.AppTapResponse;
import common.ErrorMessages;
import processing.ResponseEnricher;

/**
 * Performs one fetch on a pool thread, so the listener is called on that thread, not the
 * dispatcher's caller.
 */
public class RequestTask implements Runnable {

    private AppTapClient parser;
    private AppTapResponse response;
    private ResponseEnricher processor;
    private ResultListener listener;
    private AdResult result;

    // --------------------------------------------------------------------------
    // Constructs a new task to dispatch a given request on a background/worker
    // thread free of UI thread restrictions. Initialize network clients.
    // --------------------------------------------------------------------------

    public RequestTask(ResultListener listener, AdResult result) {
        this.listener = listener;
        this.result = result;
        this.parser = new AppTapClient();
        this.processor = new ResponseEnricher();
    }

    // --------------------------------------------------------------------------
    // Fetches advertisements asynchronously on a background thread task.
    // Executes a communication transaction bridging to the network client.
    // --------------------------------------------------------------------------

    @Override
    public void run() {
        if (listener == null || result == null) {
            return;
        }
        try {
            response = this.parser.fetchAds(this.result.getRequest());
            // A null response is reported as a fetch error, like an exception below.
            if (response != null) {
                // Enrichment runs in order: categories, then timestamp and width, then the ads
                // themselves, which also receive the listener.
                this.processor.enrichCategories(
                        response,
                        this.result.getRequest().getOptions().getCategories()
                );
                this.processor.enrichOptions(
                        response,
                        this.result.getRequest().getOptions().getTimestamp(),
                        this.result.getRequest().getOptions().getWidth()
                );
                this.processor.enrichAds(
                        response.getApps(),
                        response.getExtraApps(),
                        this.result,
                        this.listener
                );
                listener.onResult(this.result);
            } else {
                result.setError(1, ErrorMessages.messages.get(1), "");
                listener.onResult(result);
            }
        } catch (Exception e) {
            // Any exception from the fetch or enrichment is reported with code 1 and the exception
            // text.
            result.setError(1, ErrorMessages.messages.get(1), e.toString());
            listener.onResult(result);
        }
    }
}
