/*
 * Requests app recommendations over HTTP and turns the JSON reply into an AppTapResponse. fetchAds
 * drives the flow: it builds the id-list parameters, writes the full query URL into the appTapUrl
 * field, reads the body with fetchResponseBody (which reads that field, so buildUrl must run
 * first), and passes the parsed JSON to AppTapParser. The response field is shared state: it keeps
 * the last parsed result and is returned unchanged when a request has an empty request id.
 */
package app.tap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import config.AdDefaults;
import app.model.AdRequest;

public class AppTapClient {

	/**
	 * Starts as an empty response so that the early exit in fetchAds has a non-null object to
	 * return.
	 */
	private AppTapResponse response = new AppTapResponse();
	private String appTapUrl = "";

	private String fetchResponseBody() throws Exception {
		String responseBody;
		String buffer;
		BufferedReader reader;
		buffer = new String("");
		// Lines are appended without their line terminators, so a body spread over several lines
		// is joined into one string.
		StringBuilder bufferBuilder = new StringBuilder(buffer);
		try {
			URL url = new URL(this.appTapUrl);

			HttpURLConnection tapConnection = (HttpURLConnection) url
					.openConnection();
			if (tapConnection != null) {
				try {

				if (AdDefaults.useUserAgent)
					tapConnection.setRequestProperty(
							"User-Agent", AdDefaults.userAgent);

				tapConnection.setAllowUserInteraction(false);

				tapConnection.connect();

				// check response code
				int HttpRespCode = tapConnection.getResponseCode();

				// Only 200 and 201 have their body read; any other status ends in an exception
				// that names the URL.
				switch (HttpRespCode) {

				case HttpURLConnection.HTTP_CREATED:
				case HttpURLConnection.HTTP_OK: {
					InputStream inStream = tapConnection.getInputStream();
					if (inStream == null) {
						throw new Exception(
								"inputStream could not be obtained for AppTap Request");
					}
					// -- read through the buffer
					reader = new BufferedReader(new InputStreamReader(inStream));
					if (reader == null) {
						throw new Exception(
								"Buffer could not be linked with inStream for AppTap Request");
					}

					try {
						while ((buffer = reader.readLine()) != null) {
							bufferBuilder.append(buffer);
						}
					} finally {
						// Closing in finally releases the reader even when readLine throws partway
						// through the body.
						reader.close();
					}
				}
					break;
				default: {
					throw new Exception(
							"Request could not complete or got rejected from App Tap ----"
									+ this.appTapUrl);
				}
				}
				} finally {
					// Disconnects on every exit from the request block, including the exception
					// thrown for a rejected status.
					tapConnection.disconnect();
				}

			} else
				throw new Exception(
						"Connection could not be made for AppTap request");

		} catch (Exception ioe) {
			// Every failure, including the status error above, is rethrown as one Exception whose
			// message carries the original's toString.
			throw new Exception("AppTap request error -- " + ioe.toString());
		}

		responseBody = bufferBuilder.toString();
		return responseBody;
	}

	/**
	 * Returns an empty string when scores is empty. Otherwise it writes the keys of scores into
	 * two comma-separated lists, extraAppIDs and excludeAppIDs, which hold the same ids in HashMap
	 * iteration order. Keys also found in tags add no id. The lists are then joined and followed
	 * by the configured suffix. Example: keys a and b, with neither in tags, give
	 * "&extraAppIDs=a,b&excludeAppIDs=a,b" plus the suffix.
	 */
	private String buildAppIdParams(HashMap<String, Double> scores,
			ArrayList<String> tags) {
		String urlParams = "";
		String extraAppIdParams = "";
		String excludeAppIDParams = "";
		boolean bfirst = true;
		if (!scores.isEmpty()) {
			extraAppIdParams = "&extraAppIDs=";
			excludeAppIDParams = "&excludeAppIDs=";
			Iterator<String> it = scores.keySet().iterator();

			while (it.hasNext()) {
				String id = it.next();
				if (!bfirst) {
					extraAppIdParams += ",";
					excludeAppIDParams += ",";
				}

				if (!tags.contains(id)) {
					extraAppIdParams += id;
					excludeAppIDParams += id;
				}
				bfirst = false;
			}

			extraAppIdParams += excludeAppIDParams;
			extraAppIdParams += AdDefaults.appIdParamsSuffix;

			urlParams = extraAppIdParams;
		}
		return urlParams;
	}

	private void buildUrl(String srcApp, int spnsored, String maturity,
			int noOfAds, int numIcons, String appCategory, String params) {

		// noOfAds fills both maxOrganic and max, spnsored is sent as minRating, and srcApp as
		// similarSrcAppID; the other values come from AdDefaults.
		this.appTapUrl = AdDefaults.baseUrl + "?pubID="
				+ AdDefaults.pubId + "&siteID="
				+ AdDefaults.siteId + "&didAndroidADID="
				+ AdDefaults.advertisingId + "&partnerUID="
				+ AdDefaults.partnerUid
			+ "&maxOrganic=" + noOfAds + "&maturity=" + maturity
				+ "&max=" + noOfAds + "&sponsoredOnly=" + AdDefaults.sponsoredOnly
				+ "&from=" + AdDefaults.source
				+ "&iconSize=" + numIcons + "&similarSrcAppID="
				+ srcApp + "&minRating=" + spnsored + "&platform="
				+ AdDefaults.platform + "&device="
				+ AdDefaults.device + "&cc="
				+ AdDefaults.countryCode + "&appCategory="
				+ appCategory;
		
		// Non-empty params already begin with their own ampersand, so they are appended directly.
		if(!params.isEmpty())
			this.appTapUrl = this.appTapUrl + params; 

	}

	public AppTapResponse fetchAds(AdRequest adRequest) throws Exception {

		// An empty request id skips the network call entirely and returns whatever the response
		// field currently holds.
		if (adRequest.getRequestId().isEmpty())
			return this.response;
		String params = this.buildAppIdParams(adRequest.getScores(),
				adRequest.getTags());

		this.buildUrl(adRequest.getRequestId(), adRequest.getOptions().getMinRating(),
				adRequest.getOptions().getMaturity(), adRequest.getOptions().getMaxAds(),
				adRequest.getOptions().getIconSize(), adRequest.getOptions()
						.getAppCategory(), params);
		
		// try and generate rsult
		String tapResponse = new String();
		try {
			tapResponse = this.fetchResponseBody();

			try {
				JSONObject jsonObject = new JSONObject(tapResponse);
				if (jsonObject != null)
					this.response = new AppTapParser()
							.parseResponse(jsonObject);
			} catch (Exception e) {
				// Text that is not valid JSON makes the JSONObject constructor throw. That error
				// is reported here and then wrapped again by the outer catch, so callers see both
				// message prefixes.
				throw new Exception(
						"Error while parsing result from app tap & creating JSON Object -- "
								+ e.toString());
			}

		} catch (Exception e1) {
			throw new Exception(
					"Error  while doing sending App Tap Http Request -- "
							+ e1.toString());
		}
		// On success the field now holds the new result, and later calls with an empty request id
		// will return it again.
		return this.response;
	}

}
