/*
 * Request body for one batched app upload. sendAppInfo fills in the ticket, a random 12-digit uid
 * and the list of applications in the batch, and AppDetailsCallback matches that uid against the
 * reply. A separate single-application field has its own accessors.
 */
package com.zenrivio.advisory.application;

import java.util.ArrayList;

public class AppDetails 
{
	private String ticket;
	private String uid;

	private ArrayList<Application> applications;

	private Application application;

	public Application getApplication() {
		return application;
	}

	public ArrayList<Application> getApplications() {
		return applications;
	}

	public String getTicket() {
		return ticket;
	}

	public String getUid() {
		return uid;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setApplications(ArrayList<Application> applications) {
		this.applications = applications;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}	
}
