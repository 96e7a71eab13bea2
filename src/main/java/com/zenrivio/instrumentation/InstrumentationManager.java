/*
 * Gathers usage data from registered groups and device details into one XML document and posts it,
 * and uploads stored report records as form posts, on a timer that repeats every 24 hours by
 * default. One shared instance holds the application context, the groups, the history store and
 * the timing settings. Setters may run before start(); once start() has made the timer, each
 * reschedule() cancels the pending InstrumentationSendTask and schedules a new one, whose every
 * tick calls sendInstrumentation() and then sendPendingReports(). A TimeChangeReceiver registered
 * in start() calls reschedule() again when the clock or time zone changes.
 */
package com.zenrivio.instrumentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.telephony.TelephonyHelper;
import com.zenrivio.network.CommonHttpClient;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.ConfigManager.Configuration;
import com.zenrivio.wsstorage.StateManager;

import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class InstrumentationManager {
	private static final String TAG = "INSTR_MGR";
    /**
     * Created lazily by getInstance, which keeps the application context of the first caller's
     * context.
     */
    static InstrumentationManager instance = null;
    /**
     * Stays null when the history store cannot be opened; setMaxRecords and sendPendingReports
     * both check for that.
     */
    InstrumentationHistory history = null;
    TimerTask sendTask;
    Timer timer;
    Context context = null;
    ArrayList<InstrumentationGroup> appGroups = null;
    String deviceId = null;
    InstrumentationSystemInfo systemInfo = null;
    private String instrumqUrl = "http://instrumentation.example";
    private String virusUrl = "http://reports.example";
    private static HashMap<String, String> extras = null;
    private int maxRecords = -1;
    /**
     * Repeat period in ms for the send task; a new value only takes effect at the next
     * reschedule().
     */
    private long interval = HOUR24;
    /**
     * Target time of day in ms, compared against epoch time modulo 24 hours; 0 means send shortly
     * after scheduling.
     */
    private long scheduleTime = 0;
    private int expireDays = 0;
    /**
     * Width in ms of the random window added to scheduleTime; 0 turns the offset off.
     */
    private long randomRange = 0;
    
    public static InstrumentationManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstrumentationManager(context);
        }
        return instance;
    }

    InstrumentationManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity; start() also
        // registers its receiver on it.
        this.context = context.getApplicationContext();
        // A failure here is ignored and leaves history null, so no stored reports are uploaded and
        // record limits are not applied.
        try {
        	history = new InstrumentationHistory(this.context, "instrumenthistory");
        } catch (Exception ex) {
        	
        }
        appGroups = new ArrayList<InstrumentationGroup>();
    }
    
    private void applyRandomOffset()
    {
        if (randomRange != 0) {
            Random rnd = new Random(System.currentTimeMillis());
            long offset = rnd.nextLong();
            if (offset < 0) {
                offset = - offset;
            }
            // Adds offset % randomRange and wraps into one day, e.g. scheduleTime 3,600,000
            // (01:00), randomRange 1,800,000 and offset 5,000,000 give 1,400,000 extra, so
            // scheduleTime becomes 5,000,000 (01:23:20).
            scheduleTime = (scheduleTime + (offset % randomRange)) % HOUR24;
        }
    }

    String getDeviceId()
    {
        // Cached after the first non-null lookup; a null result is looked up again on the next
        // call.
        if (deviceId == null){
           deviceId = TelephonyHelper.getValue(context, "device_id");
        }
        return deviceId;
    }


    public void setMaxRecords(int maxRecords)
    {
        this.maxRecords = maxRecords;
        if(history != null){
            try{
                // Failures in applying the limit are ignored; the field still keeps the new value.
                history.setHistoryLimit(this.maxRecords);
            }catch (Exception ex){
            }
        }
    }
    
    public void setScheduleTime(long time)
    {
        scheduleTime = time;
        // The offset is applied before reschedule so the timer uses the adjusted time; before
        // start() there is no timer and only the field changes.
        applyRandomOffset();
        
        reschedule();
    }
    
    void addReportParams(InstrumentationInfo info, List<NameValuePair> params)
    {
        // The machine id from getMachineId is sent wrapped in braces.
        params.add(new BasicNameValuePair("machine_id", ("{" + getMachineId() + "}")));
        params.add(new BasicNameValuePair("hardware_id", getDeviceId()));
        params.add(new BasicNameValuePair("virus_source", "mobile"));       
        // The record appends its own fields after these three device fields.
        info.GenerlateVirusReportData(params);
    }
    
    public void addAppGroup(InstrumentationGroup ag)
    {
    	if(appGroups != null ){
    		// contains() compares with equals, so an equal group is added only once.
    		if(!appGroups.contains(ag)){
    			appGroups.add(ag);
    		}
    	}
    }
    
    public void setInstrumqUrl(String url)
    {
    	instrumqUrl = url;
    }
    
    boolean sendVirusReport(List<NameValuePair> params)
    {
    	// Becomes true only on an HTTP 200 reply; any exception leaves it false.
    	boolean res = false;
        CommonHttpClient httpClient = null;
        try {
            httpClient = new CommonHttpClient(context);
            String url = virusUrl;
            if(DebugLog.isLoggable(TAG, Log.DEBUG)){
            	DebugLog.debug(TAG, "Send VirusReport url is:\r\n" + url);
            }
            HttpPost httppost = new HttpPost();
            httppost.setURI(new URI(url));
            for(NameValuePair value : params){
            	if(DebugLog.isLoggable(TAG, Log.DEBUG)){
            		DebugLog.debug(TAG, value.getName() + "=" + value.getValue());
            	}
            }
            // Parameters go out as an application/x-www-form-urlencoded body.
            httppost.setEntity(new  UrlEncodedFormEntity(params));
             
            HttpResponse response = httpClient.execute(httppost);
            if(DebugLog.isLoggable(TAG, Log.DEBUG)){
            	DebugLog.debug(TAG, "http result =" + response.getStatusLine().getStatusCode());
            }
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	res = true;
            }
            httpClient.release();
        } catch (Exception ex) {
        	DebugLog.debugWithThrowable(TAG, "sendHistory Error" , ex);
        } finally {
            if(httpClient != null) {
            	httpClient.release();
            }
        }
        
        return res;
    }

    String getMachineId()
    {
        // Returned unchanged when there is no device id.
        String guidString = "00000000-0000-0000-0000-000000000000";
        String baseKey = getDeviceId();
        if(baseKey != null && baseKey.length() != 0)
        {
        	if(DebugLog.isLoggable(TAG, Log.DEBUG)){
        		DebugLog.debug(TAG, "Hardware ID = " + baseKey);
        	}
            // nameUUIDFromBytes builds a version 3 (MD5) UUID, so the same device id always gives
            // the same machine id; getBytes uses the platform default charset.
            java.util.UUID guid = java.util.UUID.nameUUIDFromBytes(baseKey.getBytes());
            if(guid != null) {
            	guidString = guid.toString();
            }
        }
        if(DebugLog.isLoggable(TAG, Log.DEBUG)){
        	DebugLog.debug(TAG, "MID = " + guidString);
        }
        return guidString;
    }

    public void setExpireDays(int value)
    {
        expireDays = value;
    }

    public void setInterval(long value)
    {
        interval = value;
    }
    
    public void setVirusUrl(String url){
        this.virusUrl = url;
    }


    public void start()
    {
        // The timer has to exist before reschedule(), which only cancels while timer is null.
        timer = new Timer();
        reschedule();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        BroadcastReceiver intentReceiver = new TimeChangeReceiver(this);
        // Clock and time-zone changes shift the next send time, so the receiver calls
        // reschedule().
        context.registerReceiver(intentReceiver, intentFilter);
    }
    
    public void setRandomRange(long value)
    {
        randomRange = value;
        applyRandomOffset();
        
        reschedule();
    }

    void sendXml(String xml) {
    	if(DebugLog.isLoggable(TAG, Log.DEBUG)){
    		DebugLog.debug(TAG, "Send XML:" + xml);
    	}
        CommonHttpClient httpClient = null;
        try {
            httpClient = new CommonHttpClient(context);
            // The XML string is the whole request body, sent with the charset name "UNICODE".
            StringEntity xmlCmdEntity = new StringEntity(xml.toString(), "UNICODE");
            HttpPost httppost = new HttpPost();

            if(DebugLog.isLoggable(TAG, Log.DEBUG)) {
            	DebugLog.debug(TAG, "m_url_instrumq:" + instrumqUrl);
            }
            httppost.setURI(new URI(instrumqUrl));
            httppost.setEntity(xmlCmdEntity);
            httppost.addHeader("Accept", "application/xml");
            httppost.addHeader("Content-Type", "application/xml");
		// Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httppost);
            if(DebugLog.isLoggable(TAG, Log.DEBUG)) {
    	    	DebugLog.debug(TAG, "http result =" + response.getStatusLine().getStatusCode());
            }
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
            	DebugLog.debug(TAG, "Send Instruemntataion succeed");
            	// The engagement count is cleared only after a 200 reply, so failed sends keep it.
            	StateManager.getInstance(context).resetEngagementCount();
            }
        } catch (Exception ex) {
        	DebugLog.debugWithThrowable(TAG,"Error", ex);
	    } finally {
	        if (httpClient != null) {
	           httpClient.release();
	        }
	    }
    }
    
    /**
     * A new task is made on each call because a TimerTask cannot be scheduled again once scheduled
     * or cancelled.
     */
    void reschedule()
    {
        if (sendTask != null) {
            try{
                sendTask.cancel();
            }catch(Exception ex){
            	DebugLog.debugWithThrowable(TAG,"Error", ex);
            }
            sendTask = null;
        }
        
        if (timer != null) {
            sendTask = new InstrumentationSendTask(this);
            
            long firstDelay = 0;
            if(scheduleTime != 0){
                Date now = new Date();
                // Epoch milliseconds modulo one day give the UTC time of day.
                long current = now.getTime() % HOUR24;
                firstDelay = scheduleTime - current;
            }
            if(firstDelay < 0){
                // A time already passed today moves to tomorrow, e.g. scheduleTime 7,200,000
                // (02:00) at 10,800,000 (03:00) gives -3,600,000 + 86,400,000 = 82,800,000, 23
                // hours.
                firstDelay += HOUR24;
            }
            
            // A delay under two minutes, including the scheduleTime 0 case, is raised to
            // MIN_SEND_DELAY.
            if(firstDelay < MIN_SEND_DELAY){
                firstDelay = MIN_SEND_DELAY;
            }
            Date scDate = new Date(scheduleTime);
            if(DebugLog.isLoggable(TAG, Log.DEBUG)){
            	DebugLog.debug(TAG, "Schedule time is: " + DateFormat.getDateTimeInstance().format(scDate));
            	DebugLog.debug(TAG, "Next send in " + (firstDelay / HOUR) + " Hours " + ((firstDelay % HOUR) / MINUTE) + " Minutes " + ((firstDelay % MINUTE) / 1000) + " Seconds");
            }
            try {
                // schedule throws if the timer was cancelled or interval is not positive; the
                // error is only logged.
                timer.schedule(sendTask, firstDelay, interval);
            } catch (Exception ex) {
            	DebugLog.debugWithThrowable(TAG,"Error", ex);
            }
        }
    }

    public void sendInstrumentation()
    {
    	// Once any group is ready, buildXml adds the infos of every group, ready or not.
    	if(hasPendingData()){
	        String instrumentation = buildXml();
	        sendXml(instrumentation);
    	}
    }

    public void sendPendingReports()
    {
        if(history != null){
            try{
                List<InstrumentationInfo> infos = history.loadInfos();
                for(InstrumentationInfo info : infos){
                    // Expired records are dropped without being sent.
                    if(!info.isExpired(expireDays)){
                        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                        addReportParams(info, params);
                        // A record stays in history when the post fails; an exception ends the
                        // loop and leaves later records for the next run.
                        if(sendVirusReport(params)) {
                            history.removeInfo(info);
                        }
                    }
                    else{
                    	history.removeInfo(info);
                    }
                }
            }catch(Exception ex){
            	DebugLog.debugWithThrowable(TAG,"Error",ex);
            }
        }
    }

    String buildXml()
    {
        String instrumentation = "<instrumentation ";
        instrumentation += InstrumentationInfo.GenerlateXml_Field("mid", getMachineId());
        instrumentation += InstrumentationInfo.GenerlateXml_Field("hardware_id", getDeviceId());
        instrumentation += InstrumentationInfo.GenerlateXml_Field("ModelIdentifier", Build.MODEL);
        instrumentation += InstrumentationInfo.GenerlateXml_Field("instru_source", "mobile");
        //add country attribute
        String originCountry = ConfigManager.getInstance(context).getStringConfig(Configuration.ORIGIN_COUNTRY);
        if(!TextUtils.isEmpty(originCountry)){
            // For example, a stored "us" becomes country="iso:US"; an empty or null setting adds
            // no attribute.
            String country = "iso:" + originCountry.toUpperCase(Locale.US);
            instrumentation += InstrumentationInfo.GenerlateXml_Field("country", country);
        }
        // The attribute fields above go inside the opening tag, so this closes it before the child
        // elements.
        instrumentation += ">\r\n";
        instrumentation += getSystemXml();
        instrumentation += getAppsXml();
        instrumentation += "</instrumentation>\r\n";
        return instrumentation;
    }
    
    String getSystemXml() {
        String xml = "";
        // Built once and then reused on every send.
        if(systemInfo == null){
            systemInfo = new InstrumentationSystemInfo(context);
        }
        if(systemInfo != null){
            xml = systemInfo.GenerlateXml(true);
        }
        return xml;
    }
    
    String getAppsXml() {
        String xml = "";
        xml += "<apps>\r\n";
        if(appGroups != null){
            for(InstrumentationGroup group: appGroups) {
                // Infos are written group by group in the order the groups were added; with no
                // groups the result is an empty apps element.
                for(InstrumentationInfo info : group.getInfos()){
                    xml += info.GenerlateXml(false);
                }
            }        
        }
        xml += "</apps>\r\n";
        return xml;
    }
    
    boolean hasPendingData() {
    	boolean hasData = false;
    	if(appGroups != null){
	    	for(InstrumentationGroup group : appGroups) {
	    		if(group.isReady()) {
	    			hasData = true;break;
	    		}
	    	}
    	}  
    	return hasData;
    }
    
    /**
     * 86,400,000 ms; also the modulus used for times of day.
     */
    private static final long HOUR24 = 1000 * 60 * 60 * 24;
    // shortest delay before the first send
    private static final long MIN_SEND_DELAY = 1000 * 60 * 2;
    private static final long HOUR = 1000 * 60 * 60;
    private static final long MINUTE = 1000 * 60;
}
