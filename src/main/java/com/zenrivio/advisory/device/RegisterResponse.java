/*
 * Response body of the register call, passed to registerCallback: a success flag, a failure code
 * and reason, and the ticket issued for the device.
 */
package com.zenrivio.advisory.device;

public class RegisterResponse {
    private String failureCode;
    private String failureReason;
    /**
     * A primitive field, so it reads false when the reply leaves it out.
     */
    private boolean success;
    private String ticket;

    public String getFailureCode() {
        return this.failureCode;
    }

    public String getFailureReason() {
        return this.failureReason;
    }

    public String getTicket() {
        return this.ticket;
    }

    public boolean isSuccess() {
        return this.success;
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

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
