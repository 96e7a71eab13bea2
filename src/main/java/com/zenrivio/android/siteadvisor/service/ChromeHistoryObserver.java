/*
 * Watches a browser's history content provider and, on each change, hands a HistoryChangeTask to
 * the notify executor. That task queries and filters recent history and dispatches URLs on the
 * processing executor. The observer keeps the state the task reads: lastVisitTime, the earliest
 * visit date still reported, and recentWindowMillis, how far before now a visit may lie. Column
 * names are read by reflection from the platform's Browser.BookmarkColumns once, when the class
 * loads.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.zenrivio.android.common.BrowserInfo;
import com.zenrivio.android.common.Tracer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

public class ChromeHistoryObserver extends ContentObserver 	
{
	/**
	 * Starts at 0, or at construction time for the com.android.chrome package. HistoryChangeTask
	 * moves it to each dispatched entry's date, so rows dated earlier are skipped afterwards.
	 */
	protected final AtomicLong	lastVisitTime	= new AtomicLong(0);
	protected final ContentResolver		contentResolver;
    final BrowserInfo				browserInfo;
    final ExecutorService		processingExecutor;
    private final ExecutorService		notifyExecutor;	
    /**
     * Ten seconds. Entries older than now minus this are ignored even when they are newer than
     * lastVisitTime.
     */
    int							recentWindowMillis = 10 * 1000;
    
    private static String	urlColumn = null;
    private static String	dateColumn = null;
    private static String	visitsColumn = null;
    
    /**
     * historyProjection is declared after this block, so it is built from the values set here. If
     * the class or a field is missing, the catch leaves the remaining names null, and the
     * projection carries those nulls.
     */
    static
    {
    	try
    	{
	    	Class<?> clazz;
	    	
	    	clazz = Class.forName("android.provider.Browser$BookmarkColumns");
			Field field = clazz.getField("URL");
			urlColumn = (String) field.get(null);
			field = clazz.getField("DATE");
			dateColumn = (String) field.get(null);			
			field = clazz.getField("VISITS");
			visitsColumn = (String) field.get(null);			
    	}
    	catch (Exception e)
    	{
    	}
    }
        
 	private static final String[] historyProjection        
		= { urlColumn, dateColumn, visitsColumn
    	};
    
    
	public ChromeHistoryObserver(Handler handler, Context context,
			BrowserInfo info, ExecutorService processingExecutor, ExecutorService notifyExecutor)
	{
		super(handler);
		browserInfo = info;
		contentResolver = context.getContentResolver(); 
		this.processingExecutor = processingExecutor;
		this.notifyExecutor = notifyExecutor;

        // For the com.android.chrome package, the cutoff starts at construction time, so visits
        // from before the observer existed are not reported.
        if (isChrome())
        {
        	Tracer.info("Setting timestamp for Chrome first time ");
			updateTimestamp();
        }		
	}
	
	/**
	 * Collects the leading run of rows whose compareWith against the first row returns 0 and stops
	 * at the first row that does not match. It returns null for a null or empty cursor. Column
	 * indexes are read once, and the cursor is rewound to -1 so the loop's moveToNext starts at
	 * row 0.
	 */
	final ArrayList<HistoryEntry> readEntries(Cursor cursor)
	{
		ArrayList<HistoryEntry> entries = null;
		
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				int urlIndex = cursor.getColumnIndex(urlColumn);
				int dateIndex = cursor.getColumnIndex(dateColumn);
				int visitsIndex = cursor.getColumnIndex(visitsColumn);
				
				cursor.moveToPosition(-1);
				
				entries = new ArrayList<HistoryEntry>(4);
				
				boolean normalMode = true;
				
				while (cursor.moveToNext() && normalMode)
				{ 				        
			        String url = cursor.getString(urlIndex);
			        long date = cursor.getLong(dateIndex);
			        int visits = cursor.getInt(visitsIndex);
			        
			        HistoryEntry entry = new HistoryEntry(url, date, visits);
			        if (entries.isEmpty() || (entries.get(0).compareWith(entry) == 0))
			        {
			        	entries.add(entry);
			        }
			        else
			        {
			        	normalMode = false;
			        }
				}				
			}
		}		
		return entries;
	}
	
	/**
	 * Asks for rows dated no later than now, newest first, so readEntries starts from the most
	 * recent visit. Returns null when there is no resolver.
	 */
	final Cursor queryRecentHistory() 
	{
		Cursor cursor = null;
		if (contentResolver != null)
		{
			cursor = contentResolver.query(browserInfo.historyUri,
					historyProjection, dateColumn + " <= " + System.currentTimeMillis(), null,
					dateColumn + " DESC");
		}
		return cursor;
	}
   
	public void updateTimestamp()
    {
		long time = System.currentTimeMillis();
		lastVisitTime.set(time);
    }
           
    public boolean isChrome()
    {
    	return ((browserInfo.componentName.getPackageName() != null) &&
    			(browserInfo.componentName.getPackageName().compareTo("com.android.chrome") == 0));
    }
          
	protected BrowserInfo getBrowserInfo()
	{
		return browserInfo;
	}
	
    @Override
    public boolean deliverSelfNotifications()
    {
        return false;
    }

    /**
     * Two observers are equal when their browsers have the same package name, so a hash-based set
     * holds at most one observer per package. Either side lacking browserInfo or componentName
     * makes them unequal.
     */
    @Override
    public boolean equals(Object observer)
    {
    	boolean equal = false;
    	if (observer != null)
    	{
	    	if (observer instanceof ChromeHistoryObserver)
	    	{
	    		if ((this.browserInfo != null) && (this.browserInfo.componentName != null))
	    		{
		    		ChromeHistoryObserver monitor = (ChromeHistoryObserver) observer;
		    		if ((monitor.browserInfo != null) && (monitor.browserInfo.componentName != null))
		    		{
		    			equal = monitor.browserInfo.componentName.getPackageName().equals(this.browserInfo.componentName.getPackageName());
		    		}
	    		}
	    	}
    	}
    	return equal;
    }
    
    /**
     * Uses the same package name as equals, and -1 when browserInfo or componentName is missing.
     */
    @Override
    public int hashCode()
    {
    	return (((this.browserInfo == null) || (this.browserInfo.componentName == null)) ? -1 
    			: this.browserInfo.componentName.getPackageName().hashCode());
    }

    /**
     * Does no work on the handler's thread; each notification becomes a separate HistoryChangeTask
     * on the notify executor.
     */
    @Override
	public void onChange(boolean selfChange)
    {
		HistoryChangeTask task = new HistoryChangeTask(this);
		notifyExecutor.execute(task);
    }
}
