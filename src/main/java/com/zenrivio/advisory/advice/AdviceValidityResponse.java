/*
 * Holds the result of an advice validity check: the advice id, whether it is active, and its
 * expiry as an unparsed string. The fields have capitalised names, but the accessors use ordinary
 * bean names.
 */
package com.zenrivio.advisory.advice;

public class AdviceValidityResponse {
    private String ExpiryDate;
    private int AdviceId;
    private boolean IsActive;

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public int getId() {
        return AdviceId;
    }

    public boolean isIsActive() {
        return IsActive;
    }

    public void setExpiryDate(String expiry) {
        this.ExpiryDate = expiry;
    }

    public void setId(int id) {
        this.AdviceId = id;
    }

    public void setIsActive(boolean isActive) {
        this.IsActive = isActive;
    }
}
