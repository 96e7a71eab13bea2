/*
 * Turns stored user-action reports into HTTP POST requests for the cloud action service.
 * buildBatches repeatedly cuts up to 32 reports off the head of the caller's list. createRequest
 * then serializes each group through buildXml and writeReports into an XML body and wraps it in a
 * POST carrying the server headers. A group whose XML or entity cannot be built is dropped, so the
 * result may hold fewer batches than groups taken.
 */
package com.zenrivio.cloudscan.reporting;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zenrivio.debug.DebugLog;

import java.io.StringWriter;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlSerializer;

/**
 * User action cloud reputation report builder
 *
 */
class ActionReportRequestGenerator extends PostRequestFactory
{
	/**
	 * Consumes the given list: on return it is empty, because each pass removes the reports it
	 * batches. For 70 reports the loop makes groups of 32, 32 and 6; an empty list yields an empty
	 * result.
	 */
	static List<ActionReportBatch> buildBatches(Context context, List<ActionReport> reports)
	{
		List<ActionReportBatch> batches = new ArrayList<ActionReportBatch>();

		// Split the reports into batches of at most 32 items.
		while (reports.size() > 0) {
			ActionReportBatch batch = new ActionReportBatch();
			batch.reports = takeBatch(reports, 32); // List goes in shrunken
			batch.request = createRequest(context, batch.reports);
			// A null request means building the XML or the entity failed; those reports are left
			// out of every batch.
			if(batch.request != null) {
				batches.add(batch);
			}
		}
		return batches;
	}

	// Take 'length' items from the head of the list
	private static List<ActionReport> takeBatch(List<ActionReport> reports, int length) {
		// Clamps the count to what remains, e.g. with 6 reports left and length 32 it takes 6.
		if (reports.size() <= length) length = reports.size(); // How many do we need to get?
        List<ActionReport> copy = new ArrayList<ActionReport>();
        for (int i=0; i<length; i++) {
            // Removing index 0 each time keeps the original order and shrinks the caller's list,
            // which is what ends the loop in buildBatches.
            copy.add(reports.remove(0));
        }
		return copy;
	}

	// Write the client properties and the reported user actions
    private static void writeReports(Context context, XmlSerializer serializer, List<ActionReport> reports) throws Exception {
		Iterator<ActionReport> iter = reports.iterator();
		
		// Tag these reports
		serializer.startTag("", "prop");
		serializer.attribute("", "name", "uuid");
		serializer.text(NetworkUtils.getUuid(context));
		serializer.endTag("", "prop");

		serializer.startTag("", "prop");
		serializer.attribute("", "name", "client_name");
		serializer.text(NetworkUtils.getClientName(context));
		serializer.endTag("", "prop");

		serializer.startTag("", "prop");
		serializer.attribute("", "name", "client_ver");
		serializer.text(NetworkUtils.getClientVersion(context));
		serializer.endTag("", "prop");

        while (iter.hasNext()) {
            ActionReport report = iter.next();
        	int flag = report.actions;
        	// A report with no action bits set produces no app element at all.
        	if (flag != 0)
        	{
                serializer.startTag("", "app");
                
                serializer.startTag("", "hash");
                serializer.text(report.hash);
                serializer.endTag("", "hash");
                
                serializer.startTag("", "size");
                serializer.text(""+report.size);
                serializer.endTag("", "size");
                
                serializer.startTag("", "name");
                serializer.text(report.name);
                serializer.endTag("", "name");
                
                serializer.startTag("", "ver");
                serializer.text(""+report.version);
                serializer.endTag("", "ver");
                
                // Walks bits 1, 2, 4 and 8 in that order, so bits above 8 are never written. For
                // actions 6, bits 2 and 4 are set, giving uninstall with source privacy, then keep
                // with source trust.
                for (int fixBit = 1; fixBit <= 8;
                		fixBit <<= 1) {
                    String action = "";
                    String category = "";
                    if ((flag & fixBit) == fixBit) {
						switch(fixBit) {
							case 1:
								action = "keep";
								category = "privacy";
								break;
							case 2:
								action = "uninstall";
								category = "privacy";
								break;
							case 4:
								action = "keep";
								category = "trust";
								break;
							case 8:
								action = "uninstall";
								category = "trust";
								break;
							default:
								break;
						}
	                    serializer.startTag("", "action");
	                    serializer.attribute("", "source", category);
	                    serializer.text("" + action);
	                    serializer.endTag("", "action");
                    }
				}
				serializer.endTag("", "app");
			}
		}
	}
    
	// Package the Batch object up into an HttpUriRequest object
    private static HttpUriRequest createRequest(Context context, List<ActionReport> reports) {
        HttpUriRequest request = null;
        String xml = buildXml(context, reports);
        
    	// A null XML means serialization threw, and the method then returns null.
    	if(xml != null) {
    		if (DebugLog.isLoggable("ActionReportRequestGenerator", Log.DEBUG)) 
    		{
    			DebugLog.debug("ActionReportRequestGenerator", "Generate action report request: " + xml);
    		}
        	SettingsAccessor settings =  CloudScanSettingsProvider.getInstance(context);
        	ScanKey key= null;
        	if(settings != null) {
        		key=settings.getActionServerKey();
        	}else{
        		key=new ScanKey();
        	}
        	// If the stored key lacks a URL or a key value, fixed defaults are used so a request
        	// can still be built.
        	if( key.serverUrl == null || key.serverKey == null )
        	{
        		key.serverUrl="https://appcloud.example/ac";
        		key.serverKey="APP_KEY_PLACEHOLDER";
        	}
        	// Per createPost's order, the header pair with value 1 is added first, then the pair
        	// with value ACT, then the server key header.
        	HttpPost post = createPost(key, "X-McAfee-AC-APINAME", "ACT", "X-McAfee-AC-API", "1");

            try {
                StringEntity entity = new StringEntity(xml, "UTF-8");
                entity.setContentType("text/xml");
                post.setEntity(entity);

                request = post;
            } catch(UnsupportedCharsetException e) {
                DebugLog.infoWithThrowable("ActionReportRequestGenerator", "createRequest()", e);
            }
        }
        return request;
    }

	/**
	 * Dump the XML string of the protocol
	 */
    private static String buildXml(Context context, List<ActionReport> reports) {
        String xml = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        // Any exception thrown while writing, here or inside writeReports, is caught and turns
        // into a null result.
        try {
        	// Generate a string representation of the action reports
            serializer.setOutput(writer);
            // The body is a single request root element holding the prop and app elements.
            serializer.startDocument("UTF-8", true);
			serializer.startTag("", "request");
			writeReports(context, serializer, reports);
			serializer.endTag("", "request");
            serializer.endDocument();
            xml = writer.toString();
        } catch(Exception e) {
        	DebugLog.debugWithThrowable("ActionReportRequestGenerator", "Exception creating request XML: ", e);
			xml = null;
        }
        return xml;
    }
}
