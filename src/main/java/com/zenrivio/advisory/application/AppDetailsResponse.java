/*
 * Holds the server's reply to an app upload: the ticket, the uid of the request it answers, a
 * success flag, and a failure code and reason. AppDetailsCallback uses the uid to find the batch
 * to save.
 */
package com.zenrivio.advisory.application;

public class AppDetailsResponse 
{
	private String ticket;
	private String uid;
	private boolean success;
	private String failureCode;
	private String failureReason;

	public String getFailureCode() {
		return failureCode;
	}
	public String getFailureReason() {
		return failureReason;
	}
	public String getTicket() {
		return ticket;
	}
	public String getUid() {
		return uid;
	}
	public boolean isSuccess() {
		return success;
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
	public void setUid(String uid) {
		this.uid = uid;
	}

}
