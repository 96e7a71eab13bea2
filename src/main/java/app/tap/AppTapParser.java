/*
 * Converts the decoded JSON reply into an AppTapResponse. Top-level strings are copied when
 * present. Each object in the required apps array, and in the optional extra array, then becomes
 * an AppTapApp added to the matching list. An entry is dropped when it lacks trackingLink, id or
 * title; the other fields are optional and keep their defaults when absent. Any error, including a
 * missing apps array, is rethrown as one Exception with a fixed prefix.
 */
package app.tap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppTapParser {

	/**
	 * Returns null for a null argument; otherwise it builds a fresh response on each call.
	 */
	public AppTapResponse parseResponse(JSONObject jObj) throws Exception {

		AppTapResponse response;
		try {
			if (jObj != null) {
				response = new AppTapResponse();

				if (jObj.has("imprID"))
					response.setImpressionId(jObj.getString("imprID"));

				if (jObj.has("uid"))
					response.setUid(jObj.getString("uid"));

				if (jObj.has("imprURL"))
					response.setImpressionUrl(jObj.getString("imprURL"));

				if (jObj.has("requestID"))
					response.setRequestId(jObj.getString("requestID"));

				JSONArray jApps = null, jExtra = null;

				if (jObj.has("apps"))
					jApps = jObj.getJSONArray("apps");

				// A missing apps key is an error, while a missing extra key is allowed and leaves
				// the extra list empty.
				if (jApps == null)
					throw new Exception(
							"json object parsing error -- couldn't parse apps");

				for (int i = 0; i < jApps.length(); i++) {
					if (jApps.getJSONObject(i) != null) {
						JSONObject jApp = jApps.getJSONObject(i);
						AppTapApp app = new AppTapApp();
						if (jApp.has("imageLink"))
							app.setImageLink(jApp.getString("imageLink"));

						// continue skips the add at the end of the loop, so an entry that is
						// already partly filled is discarded.
						if (jApp.has("trackingLink")) {
							app.setTrackingLink(jApp.getString("trackingLink"));
						} else
							continue;

						if (jApp.has("price"))
							app.setPrice(jApp.getString("price"));

						if (jApp.has("tagLine"))
							app.setTagLine(jApp.getString("tagLine"));

						if (jApp.has("vendor"))
							app.setVendor(jApp.getString("vendor"));

						// getInt throws if rating cannot be read as an integer, which aborts the
						// whole parse rather than only this entry.
						if (jApp.has("rating"))
							app.setRating(jApp.getInt("rating"));

						if (jApp.has("id"))
							app.setId(jApp.getString("id"));
						else
							continue;

						if (jApp.has("shortTitle"))
							app.setShortTitle(jApp.getString("shortTitle"));
						if (jApp.has("title"))
							app.setTitle(jApp.getString("title"));
						else
							continue;

						if (jApp.has("category"))
							app.setCategory(jApp.getString("category"));
						
						
						// minInstalls is read as text and then parsed. An empty or non-numeric
						// value leaves it at 0 instead of failing the parse. Example: "5000" gives
						// 5000, while "5,000" stays 0.
						if (jApp.has("minInstalls")) {
							String value = jApp.getString("minInstalls");
							if(value != null && !value.isEmpty()){
							
							try{
							  app.setMinInstalls(Long.parseLong(value));
							}catch(Exception e){}
							}
							
							
						}
						
							
						// add to apps list
						response.getApps().add(app);
					}

				}

				// parse the extra
				if (jObj.has("extra"))
					jExtra = jObj.getJSONArray("extra");

				// Extra entries follow the same field rules as apps but go into the separate extra
				// list.
				if (jExtra != null) {
					for (int i = 0; i < jExtra.length(); i++) {
						if (jExtra.getJSONObject(i) != null) {
							JSONObject jApp = jExtra.getJSONObject(i);
							AppTapApp app = new AppTapApp();
							if (jApp.has("imageLink"))
								app.setImageLink(jApp.getString("imageLink"));

							if (jApp.has("trackingLink")) {
								app.setTrackingLink(jApp
										.getString("trackingLink"));
							} else
								continue;

							if (jApp.has("price"))
								app.setPrice(jApp.getString("price"));

							if (jApp.has("tagLine"))
								app.setTagLine(jApp.getString("tagLine"));

							if (jApp.has("vendor"))
								app.setVendor(jApp.getString("vendor"));

							if (jApp.has("rating"))
								app.setRating(jApp.getInt("rating"));

							if (jApp.has("id"))
								app.setId(jApp.getString("id"));
							else
								continue;

							if (jApp.has("shortTitle"))
								app.setShortTitle(jApp.getString("shortTitle"));
							if (jApp.has("title"))
								app.setTitle(jApp.getString("title"));
							else
								continue;
							if (jApp.has("category"))
								app.setCategory(jApp.getString("category"));
							
							
							if (jApp.has("minInstalls")) {
								String value = jApp.getString("minInstalls");
								if(value != null && !value.isEmpty()){
								try{
								  app.setMinInstalls(Long.parseLong(value));
								 }catch(Exception e){}
								}
								
							}

							// add to extra apps list
							response.getExtraApps().add(app);

						}

					}
				}

			} else
				response = null;

		} catch (Exception e) {
			// The caller then wraps this message again, so "JSON PARSING EXCEPTION" appears inside
			// its own prefixed text.
			throw new Exception("JSON PARSING EXCEPTION -- " + e.toString());
		}

		return response;
	}

}
