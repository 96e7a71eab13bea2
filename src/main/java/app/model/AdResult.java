package app.model;

import common.ErrorMessages;

import java.util.ArrayList;

public class AdResult {

    private AdRequest request;
    private ArrayList<AdContent> ads;
    private int code;
    private String message;
    private String detail;
    private String requestId;

    // --------------------------------------------------------------------------
    // Ad result linking to a request held within
    // --------------------------------------------------------------------------

    public AdResult(AdRequest request) {
        this.request = request;
        // Starts as code 9 with its message until setError replaces it.
        this.code = 9;
        this.message = ErrorMessages.messages.get(this.code);
        this.detail = new String("");
        // The id is captured once at construction and is empty when the request is null.
        this.requestId = request != null ? request.getRequestId() : "";
        this.ads = new ArrayList<>();
    }

    public AdRequest getRequest() {
        return this.request;
    }

    public void setError(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public ArrayList<AdContent> getAds() {
        return this.ads;
    }

    /**
     * Returns the same list as getAds.
     */
    public ArrayList<AdContent> getAdList() {
        return this.ads;
    }
}
