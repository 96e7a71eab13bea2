/*
 * Plain holder for the pull reply. The pull callback reads the success flag and adviceIds, which
 * is a comma-separated ID string such as "1,2,3" that AdvicePullManager.parseAdviceIds splits; the
 * failure code and reason are stored alongside them.
 */
package com.zenrivio.advisory.pull;

public class ListOfAdvicesPullResponse {
    private String adviceIds;
    private String failureCode;
    private String failureReason;
    private boolean success;

    public ListOfAdvicesPullResponse() {
    }

    public String getAdviceIds() {
        return this.adviceIds;
    }

    public String getFailureCode() {
        return this.failureCode;
    }

    public String getFailureReason() {
        return this.failureReason;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setAdviceIds(String adviceIds) {
        this.adviceIds = adviceIds;
    }

    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
