package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.util.Xml;

import com.zenrivio.debug.DebugLog;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

/**
 * Infection cloud report builder; the twin of ActionReportRequestGenerator for the infect_rep
 * rows, sent to the infection server (API name "INF").
 */
class InfectionReportBuilder extends PostRequestFactory
{
	/**
	 * Consumes the caller's list in batches of at most 32 reports. A batch whose request cannot be
	 * built is dropped without being sent, so its reports stay in the store.
	 */
	static List<InfectionReportBatch> buildBatches(Context context, List<InfectionReport> reports)
	{
		List<InfectionReportBatch> batches = new ArrayList<InfectionReportBatch>();
		while (reports.size() > 0) {
			InfectionReportBatch batch = new InfectionReportBatch();
			batch.reports = new ArrayList<InfectionReport>();
			while (batch.reports.size() < 32 && reports.size() > 0) {
				batch.reports.add(reports.remove(0));
			}
			batch.request = createRequest(context, batch.reports);
			if (batch.request != null) {
				batches.add(batch);
			}
		}
		return batches;
	}

	private static void writeTag(XmlSerializer serializer, String tag, Object value) throws Exception {
		// Unknown (null) values are left out.
		if (value != null) {
			serializer.startTag("", tag);
			serializer.text(value.toString());
			serializer.endTag("", tag);
		}
	}

	private static void writeProp(XmlSerializer serializer, String name, String value) throws Exception {
		serializer.startTag("", "prop");
		serializer.attribute("", "name", name);
		serializer.text(value);
		serializer.endTag("", "prop");
	}

	private static String buildXml(Context context, List<InfectionReport> reports) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "request");
			writeProp(serializer, "uuid", NetworkUtils.getUuid(context));
			writeProp(serializer, "client_name", NetworkUtils.getClientName(context));
			writeProp(serializer, "client_ver", NetworkUtils.getClientVersion(context));
			for (InfectionReport report : reports) {
				serializer.startTag("", "app");
				writeTag(serializer, "hash", report.hash);
				writeTag(serializer, "name", report.name);
				writeTag(serializer, "type", report.type);
				writeTag(serializer, "size", report.size);
				writeTag(serializer, "ver", report.versionCode);
				writeTag(serializer, "src", report.source);
				writeTag(serializer, "scan_type", report.scanType);
				writeTag(serializer, "mal_type", report.malwareType);
				writeTag(serializer, "mal_name", report.malwareName);
				writeTag(serializer, "dat_mal_type", report.datMalwareType);
				writeTag(serializer, "dat_mal_name", report.datMalwareName);
				writeTag(serializer, "dat_id", report.datId);
				writeTag(serializer, "dat_ver", report.datVersion);
				serializer.endTag("", "app");
			}
			serializer.endTag("", "request");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			DebugLog.debugWithThrowable("InfectionReportBuilder", "Exception creating request XML: ", e);
			return null;
		}
	}

	private static HttpUriRequest createRequest(Context context, List<InfectionReport> reports) {
		String xml = buildXml(context, reports);
		if (xml == null) {
			return null;
		}
		ScanKey key = CloudScanSettingsProvider.getInstance(context).getInfectionServerKey();
		// Like the action reports: a missing part of the key gives the built-in defaults.
		if (key.serverUrl == null || key.serverKey == null) {
			key.serverUrl = "https://appcloud.example/ac";
			key.serverKey = "APP_KEY_PLACEHOLDER";
		}
		HttpPost post = createPost(key, "X-AC-APINAME", "INF", "X-AC-API", "1");
		try {
			StringEntity entity = new StringEntity(xml, "UTF-8");
			entity.setContentType("text/xml");
			post.setEntity(entity);
			return post;
		} catch (Exception e) {
			DebugLog.infoWithThrowable("InfectionReportBuilder", "createRequest()", e);
			return null;
		}
	}
}
