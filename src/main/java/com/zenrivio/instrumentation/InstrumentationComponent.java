/*
 * Configures instrumentation from inflated XML: the constructor reads styled attributes into
 * fields that start with defaults, addItem2 collects InstrumentationGroup children while the
 * inflater parses nested tags, and initialize pushes every setting and the collected groups to the
 * InstrumentationManager and starts it. Groups added after initialize stay in the list but never
 * reach the manager, so initialize has to run after the children are inflated. finish does
 * nothing, so nothing is handed over when the inflater closes this element.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.component.ComponentItem;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.resources.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class InstrumentationComponent implements ComponentItem, InflateGroup<Inflatable> {
    /**
     * Children in the order they were inflated; initialize registers them in that order.
     */
    private final LinkedList<InstrumentationGroup> items = new LinkedList<InstrumentationGroup>();
    private final Context appContext;
    private String instrumqUrl = "http://instrumq.vendor.example";
    private String vilUrl = "http://vil.vendor.example";
    private int historySize = 100;
    /**
     * Time settings are held in milliseconds; this default is 86,400,000, one day.
     */
    private long sendIntervalMillis = 24 * 60 * 60 * 1000;
    private int historyDays = 14;
    /**
     * Time of day in milliseconds past midnight; stays 0 unless the send-time attribute parses.
     */
    private long sendTimeMillis = 0;
    /**
     * Set like the send interval, from a whole number scaled by 1000; the default equals one day
     * in milliseconds.
     */
    private long randomIntervalSeconds = 24 * 60 * 60 * 1000;
    
    public InstrumentationComponent(Context context, AttributeSet atts) {
        appContext = context.getApplicationContext();
        
        final TypedArray at =
                context.obtainStyledAttributes(atts, ResourceIds.Instrumentation);
        
        // Only attributes present in the XML are visited, so any absent one keeps its field
        // default.
        final int count = at.getIndexCount();
        
        for (int i = 0; i < count; ++i) {
            int attr = at.getIndex(i);
    
            if (attr == ResourceIds.Instrumentation_url_instrumq) {
                instrumqUrl = at.getString(attr);
            } else if (attr == ResourceIds.Instrumentation_url_vil) {
                vilUrl = at.getString(attr);
            } else if(attr == ResourceIds.Instrumentation_size_history){
                historySize = at.getInteger(attr, historySize);
            } else if(attr == ResourceIds.Instrumentation_days_history){
                historyDays = at.getInteger(attr, (int)historyDays);
            } else if(attr == ResourceIds.Instrumentation_interval_send){
                // The attribute is a number of seconds scaled to milliseconds, so 3600 becomes
                // 3,600,000; the current value divided by 1000 is the fallback, so a missing
                // number keeps the default.
                sendIntervalMillis = at.getInteger(attr, (int)(sendIntervalMillis / 1000));
                sendIntervalMillis *= 1000;
            } else if(attr == ResourceIds.Instrumentation_time_random){
                randomIntervalSeconds = at.getInteger(attr, (int)(randomIntervalSeconds / 1000));
                randomIntervalSeconds *= 1000;
            } else if(attr == ResourceIds.Instrumentation_time_send){
            	String time = at.getString(attr);
                try{
                	// The kk pattern takes hours 1 to 24. The parsed date lies on the epoch day in
                	// the default time zone, and the remainder by one day keeps the time of day;
                	// in UTC, "02:30" gives 9,000,000 ms. On a parse failure the error is only
                	// logged and sendTimeMillis keeps its value.
                	Date date = new SimpleDateFormat("kk:mm").parse(at.getString(attr));
                	sendTimeMillis = date.getTime();
                	sendTimeMillis = sendTimeMillis % (24 * 60 * 60 * 1000);
                }
                catch(ParseException e){
                	if( DebugLog.isLoggable( "InstrumentationComponent", Log.DEBUG )){
                		DebugLog.debugWithThrowable("InstrumentationComponent", "Error time format:" + time, e);
                	}
                }
            }
        }
        
        // The TypedArray must not be read after recycling, which is why every attribute is copied
        // into a field first.
        at.recycle();
        
        if( DebugLog.isLoggable( "InstrumentationComponent", Log.DEBUG )){
        	DebugLog.debug("InstrumentationComponent", "url_instrumq:" + instrumqUrl );
        	DebugLog.debug("InstrumentationComponent", "url_vil:" + vilUrl );
        }
    }
    
    @Override
    public void addItem2(Inflatable item) {
        // Only InstrumentationGroup children are kept; others are logged as a warning and dropped.
        if (item instanceof InstrumentationGroup) {
            items.add((InstrumentationGroup) item);
        } else if (DebugLog.isLoggable("InstrumentationComponent", Log.WARN)) {
            DebugLog.warn("InstrumentationComponent",
                          "addItem() doens't support " + item.getClass().getName());
        }
    }
    
    @Override
    public void initialize() {
        // Every setting is applied before any group is added and before start, so the manager
        // starts with the configured values.
        InstrumentationManager manager = InstrumentationManager.getInstance(appContext);
        
        manager.setInstrumqUrl(this.instrumqUrl);
        manager.setVirusUrl(this.vilUrl);
        manager.setMaxRecords(historySize);
        manager.setInterval(sendIntervalMillis);
        manager.setScheduleTime(sendTimeMillis);
        manager.setRandomRange(randomIntervalSeconds);
        manager.setExpireDays(historyDays);
        
        for (InstrumentationGroup group : items) {
            manager.addAppGroup(group);
        }
        
        manager.start();
    }
    
    @Override
    public void finish() {
    }
}
