package app.model;

import java.util.ArrayList;
import java.util.HashMap;

public class AdRequest {

    private String requestId;
    private RequestOptions options;
    private ArrayList<String> tags;
    private HashMap<String, Double> scores;
    private HashMap<String, String> extras;

    /**
     * Sets only the id; options, tags, scores and extras stay null, so getOptions() returns null
     * for such a request.
     */
    public AdRequest() {
        requestId = "";
    }

    // --------------------------------------------------------------------------
    // Ad request; null arguments are replaced by empty defaults.
    // --------------------------------------------------------------------------

    public AdRequest(
            String requestId, RequestOptions options,
            ArrayList<String> tags, HashMap<String, Double> scores,
            HashMap<String, String> extras) {
        // Non-null arguments are kept by reference, not copied, so later changes by the caller
        // show through; only null arguments get fresh empty defaults.
        if (requestId != null) {
            this.requestId = requestId;
        } else {
            this.requestId = "";
        }
        if (options != null) {
            this.options = options;
        } else {
            this.options = new RequestOptions();
        }
        if (tags != null) {
            this.tags = tags;
        } else {
            this.tags = new ArrayList<String>();
        }
        if (scores != null) {
            this.scores = scores;
        } else {
            this.scores = new HashMap<String, Double>();
        }
        if (extras != null) {
            this.extras = extras;
        } else {
            this.extras = new HashMap<String, String>();
        }
    }

    public String getRequestId() {
        return this.requestId;
    }

    public RequestOptions getOptions() {
        return this.options;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public HashMap<String, Double> getScores() {
        return this.scores;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }
}
