package com.zenrivio.cloudscan.reporting;

import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Data structure representing one infection report request to cloud
 */
class InfectionReportBatch {
	/**
	 * The request is built from exactly these reports, and a successful send removes all of them
	 * from the store.
	 */
	public HttpUriRequest request;
	public List<InfectionReport> reports;
}
