/*
 * Keeps a single status-bar notification under the fixed id 4369 that summarises a set of tracked
 * entries. Priority splits entries into a visible list and a recommended list; the visible count
 * and its highest-priority member set the notification text and click intent. Cancels and clears
 * change the lists under the tray's lock, then post an observer notification and, if needed, start
 * a refresh loop on a handler. Each refresh takes one pending ticker and rewrites or cancels the
 * notification. It reschedules itself about three seconds after the last change while tickers
 * remain or a ticker-only notification still has to go. Ids the user cancelled are persisted in
 * shared preferences and reloaded by the constructor.
 */
package com.zenrivio.notificationtray;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.config.ConfigStore;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.DrawableIds;
import com.zenrivio.framework.IntegerIds;
import com.zenrivio.framework.StringIds;
import com.zenrivio.notificationtray.callback.ProgressCallback;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.StateManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;

/**
 * Combine all implicitily added notifications to a single notification in the form
 * of a priority list.
 * Derived from Observable to provide event listener services.
 * A correct cancel operation will trigger an Observed event.
 */
public class NotificationTray extends Observable {
    @SuppressWarnings("unused")
    private static final String TAG = "NotificationTray";

    private static NotificationTray instance = null;
    /**
     * These intents are static, so all instances share them; eventIntent is rebuilt on each update
     * that shows events, while clearIntent and tickerIntent are built once and reused.
     */
    private static PendingIntent eventIntent = null, clearIntent = null,
            tickerIntent = null;

    /*
     * ! A map between unique notification ID and NotificationEntry instance.
     */
    private final SparseArray<NotificationEntry> notificationsById = new SparseArray<NotificationEntry>();
    /**
     * Keys are ids the user cancelled; each value is -1, and only the key set is persisted.
     */
    private final HashMap<Integer, Integer> cancelledIds = new HashMap<Integer, Integer>();
    /**
     * Held weakly so a listener can still be collected; removed when its entry leaves the lists.
     */
    private final HashMap<Integer, WeakReference<ProgressCallback>> callbacksById = 
            new HashMap<Integer, WeakReference<ProgressCallback>>();
    /*
     * ! A priority list contains currently visible notifications.
     */
    private final LinkedList<NotificationEntry> visibleList = new LinkedList<NotificationEntry>(), 
            recommendedList = new LinkedList<NotificationEntry>();
    /*
     * ! A queue contains pending tickers to be shown.
     */
    private final LinkedList<PendingTicker> pendingTickers = new LinkedList<PendingTicker>();
    private final TrayState trayState = new TrayState();

    private final Runnable notifyTask = new NotifyObserversTask(this);

    /**
     * Entries and tickers below minLevel are skipped by removal and refresh; highPriorityLevel,
     * read from config in the constructor, splits entries between the visible and recommended
     * lists.
     */
    private int minLevel = Integer.MIN_VALUE, highPriorityLevel = 0;
    
    private final Context context;
    private final Handler handler;
    
    /**
     * Stays set while a refresh chain is posted, so startRefreshLoop starts only one chain at a
     * time.
     */
    private boolean refreshScheduled = false;
    /**
     * nanoTime of the last refresh that changed the tray; zero until one happens.
     */
    private long lastRefreshTime = 0;
    private final Runnable refreshTask = new RefreshTask(this);

    private NotificationTray(final Context context) {
        super();
        this.context = context.getApplicationContext();
        handler = BackgroundExecutor.nextHandler();
        
        // ! Remove all remaining
        final NotificationManager manager = (NotificationManager) 
                this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes what an earlier instance may have left: the tray notification and the shared
        // click PendingIntent, which any SHOW_UI intent matches because they all share one action.
        manager.cancel(4369);

        (new NotificationActionBuilder(this.context, 
            NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI)).buildPendingIntent().cancel();

        final ConfigManager configMgr = ConfigManager.getInstance(context);
        highPriorityLevel = configMgr.getIntConfig(ConfigManager.Configuration.MIN_HIGH_PRIORITY_NOTIFICATION_LEVEL);
        
        final SharedPreferences prefs = this.context.getSharedPreferences("nt_prefs", Context.MODE_PRIVATE);
        // Stored as the key set's toString, e.g. "[3, 17]"; brackets and spaces are stripped and
        // the rest is split on commas, giving 3 and 17.
        final String map = prefs.getString("user_cancel_map", null);
        
        if (map != null) {
        	final String entries = map.replaceAll("[\\[\\] ]", "");
        	if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
        		DebugLog.d(TAG, "Cancelled Entries = " + entries);
        	}
        	final String[] ids = entries.split(",");
        	// An empty saved set leaves one empty string after splitting; it fails to parse and is
        	// skipped like any non-numeric piece.
        	for (int i = 0; i < ids.length; i++) {
        		try {
        			cancelledIds.put(Integer.parseInt(ids[i]), -1);
        		} catch (final NumberFormatException e) {
        			// Not a valid number, skip.
        		}
        	}
        }
        
        DebugLog.d(TAG, "New instance for NotificationTray :: Constructor");

    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore their
     * context.
     */
    public static synchronized NotificationTray getInstance(
            final Context context) {
        if (instance == null) {
            instance = new NotificationTray(context);
        }

        return instance;
    }
    
    /**
     * Only type 0, the user-requested cancel, records the id, rewrites the persisted list and
     * calls the entry's callback if it is still alive; other types do nothing.
     */
    private void dispatchCancelEvent(final int id, final int type) {
        boolean shouldDispatch = false;
        switch (type) {
            case 0:
                shouldDispatch = true;
                cancelledIds.put(id, -1);

                final SharedPreferences prefs = context.getSharedPreferences("nt_prefs", Context.MODE_PRIVATE);
                // commit writes synchronously, so the saved list is current before the callback
                // runs.
                prefs.edit().putString("user_cancel_map", cancelledIds.keySet().toString()).commit();
                break;
            default:
                break;
        }
        
        if (shouldDispatch && callbacksById.get(id) != null) {
            final ProgressCallback cb = callbacksById.get(id).get();
            if (cb != null) {
                cb.onProgress(type, id);
            }
        }
    }
    
    /**
     * Rebuilds the shared eventIntent for the top event; for the configured buy id it also adds
     * the cancel extra, so the helper service removes that entry once it is clicked. The latest
     * build's extras replace earlier ones.
     */
    private static synchronized void showEventTicker(final Context context, final int mid) {
        final int eventId = context.getResources().getInteger(IntegerIds.ws_ntf_buy_id);
        if (mid == eventId) {
            // The upsell notification is cancelled once it is clicked.
            eventIntent = (new NotificationActionBuilder(
                    context, NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI, mid).enableCancel()).buildPendingIntent();
        } else {
            eventIntent = (new NotificationActionBuilder(
                    context, NotificationActionBuilder.NOTIFICATION_CMD_SHOW_UI, mid)).buildPendingIntent();
        }
    }

    /**
     * Only entries at or above minLevel are taken out of the lists; entries with flag bit 4 skip
     * the ticker scan, and otherwise only the first ticker pointing at the entry is dropped.
     */
    private void removeEntry(final NotificationEntry n) {
        if (n.priority >= minLevel) {
            removeFromLists(n);
        }

        if (!n.hasFlag(4)) {
            final Iterator<PendingTicker> iterator = pendingTickers.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().entry == n) {
                    iterator.remove();
                    DebugLog.d(TAG, "Removed from pending ticker list.");
                    break;
                }
            }
        }
    }

    /**
     * Posts ticker, text and visible count to the single notification, or cancels it, and returns
     * false only when nothing changed. A positive number needs a non-null notification, whose id
     * and content text are read.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    private boolean updateTrayContent(final CharSequence ticker, final CharSequence text, 
            final int number, final NotificationEntry notification) {
        final StateManager stateManager = StateManager.getInstance(context);
        
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
        	DebugLog.d(TAG, "updateTrayContent: " + 
            "ticker = " + ((ticker == null) ? "null" : ticker) + ", " +
            "number = " + Integer.toString(number) + ", " + 
            "event = " + ((notification == null) ? "null" : notification.toString()));

        // Last update
        	DebugLog.d(TAG, "old status: " + 
            "showing = " + Boolean.toString(trayState.showing) + ", " +
            "ticker = " + ((trayState.ticker == null) ? "null" : trayState.ticker) + ", " + 
            "number = " + Integer.toString(trayState.number) + ", " + 
            "event = " + ((trayState.event == null) ? "null" : trayState.event.toString()));
        }
        
        /*
         * If the ticker and number is same as last one, the UI is assumed not changed, except
         * it shows empty tray and no ticker.
         */
        if ((ticker == null) 
                && (number == trayState.number)
                && (notification == trayState.event)
                && ((trayState.showing == false) || (number != 0))) {
            // ! No change in status bar
            return false;
        }

        // State is recorded before posting, so later comparisons see this update even when posting
        // is skipped.
        trayState.ticker = ticker;
        trayState.contentText = text;
        trayState.number = number;
        trayState.event = notification;

        final NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // clearAll reaches this branch: because it sets showing, a null ticker with count 0 passes
        // the no-change check and the notification is removed.
        if ((ticker == null) && (number == 0)) {
            // - Cancel the notification from the status bar.
            trayState.showing = false;
            notificationManager.cancel(4369);
            DebugLog.d(TAG, "Cancled tray icon.");
        } else {
            // Every posted notification carries the clear intent, which the helper service turns
            // into resetShowing.
            ensureClearIntent(context);

            final Notification.Builder bld = new Notification.Builder(context);
            bld.setSmallIcon(DrawableIds.shell);

            bld.setTicker(trayState.ticker);

            // - Content intent depends on the number of visible events.
            switch (number) {
            case 0:
            	/**
            	 * 0- Ticker
            	 */
                ensureTickerIntent(context);

                bld.setContentIntent(tickerIntent);
                bld.setContentTitle(ConfigStore.getString(context, "product_name"));
                bld.setContentText(trayState.ticker);
                DebugLog.d(TAG, "To show ticker tray icon.");
                break;

            case 1:
            	/**
            	 * 1- Show a single event
            	 */
                showEventTicker(context, notification.mid);
                bld.setContentIntent(eventIntent);
                bld.setContentTitle(context
                        .getString(StringIds.notification_one));
                bld.setContentText(notification.contentText);
                DebugLog.d(TAG, "To show single event tray icon.");
                break;

            default:
                /*
                 * Default (non-explicit)- shows the multiple events present.
                 */
                showEventTicker(context, notification.mid);
                bld.setContentIntent(eventIntent);
                // The count fills the title's format argument, e.g. three visible events put 3 in
                // the multiple-events title.
                bld.setContentTitle(context.getString(
                        StringIds.notification_multiple, number));
                bld.setContentText(notification.contentText);
                DebugLog.d(TAG, "To show multi event tray icon.");
                break;
            }

            // - Fired when the user clears the notification from the status bar.
            bld.setDeleteIntent(clearIntent);

            // Marked as showing even when notifications are disabled.
            trayState.showing = true;
            if (stateManager.isManageNotificationsEnabled()) {
				notificationManager.notify(4369, bld.getNotification());
            }
        }

        return true;
    }

    private static synchronized void ensureClearIntent(final Context context) {
        if (clearIntent == null) {
            clearIntent = (new NotificationActionBuilder(
                    context, NotificationActionBuilder.NOTIFICATION_CMD_CLEAR_EVENT)).buildPendingIntent();
        }
    }
    
    /**
     * Uses the same priority split as the lists, so the entry is removed from the list it belongs
     * to; its callback is removed either way.
     */
    private void removeFromLists(final NotificationEntry entry) {
        callbacksById.remove(entry.mid);
        if (entry != null) {
            if (entry.priority >= highPriorityLevel) {
                visibleList.remove(entry);
                if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog.d(TAG, "Removed from visible list: " + entry.tickerText);
                }
            } else {
                recommendedList.remove(entry);
                if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                    DebugLog.d(TAG, "Removed from recommended list: " + entry.tickerText);
                }
            }
        }
    }
    
    /**
     * Observable clears its changed flag inside notifyObservers, so changes made before the posted
     * task runs collapse into one observer call.
     */
    private void signalChange() {
        if (!hasChanged()) {
            setChanged();
            handler.post(notifyTask);
        }
    }
    
    private static synchronized void ensureTickerIntent(final Context context) {
        if (tickerIntent == null) {
            tickerIntent = (new NotificationActionBuilder(
                    context, NotificationActionBuilder.NOTIFICATION_CMD_SHOW_TICKER)).buildPendingIntent();
        }
    }
    
    /**
     * Only the first caller posts a refresh; later calls return until refreshTray clears the flag.
     */
    private void startRefreshLoop() {
        if (!refreshScheduled) {
            // ! Start one time flag
            refreshScheduled = true;
            scheduleRefresh();
        }
    }
    
    private void scheduleRefresh() {
        // ! Refresh tray 3 seconds after the last refresh.
        final long delay = 3000 - ((System.nanoTime() - lastRefreshTime) / 1000000);
        // The delay is 3000 ms minus the time since the last refresh, e.g. 1200 ms elapsed gives
        // 1800 ms. After 3 s or more, or before any refresh, it is negative and Handler treats it
        // as zero.
        handler.postDelayed(refreshTask, delay);
        if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
            DebugLog.d(TAG, "Scheduled next refresh action, delay = " + 
                    Long.toString(delay));
        }
    }
    
    /**
     * Runs on the handler through RefreshTask and takes the same lock as cancelNotification and
     * clearAll, so a pass works on consistent lists.
     */
    final void refreshTray() {
        synchronized (this) {
            PendingTicker ticker = null;
            /*
             * Fetch a next ticker matching current min level filter.
             * Non-matching tickers will just be consumed and dropped.
             */
            while (!pendingTickers.isEmpty()) {
                ticker = pendingTickers.removeFirst();
                if (ticker.priority >= minLevel) {
                    break;
                }
                
                ticker = null; // ! Reset if no matching ticker
            }
            
            // The count is the visible list's size and the event is its top entry, so a non-zero
            // count always comes with a non-null event.
            if (updateTrayContent((ticker != null) ? ticker.ticker : null,
                    (ticker != null) ? ticker.text : null,
                    visibleList.size(), findTopVisible())) {
                lastRefreshTime = System.nanoTime();
                DebugLog.d(TAG, "Updated refresh time stamp.");
            }
            
            if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
                DebugLog.d(TAG, "Number of pending tickers = " + 
                    Integer.toString(pendingTickers.size()) + ", " +
                    "number of visible ntofications = " +
                    Integer.toString(visibleList.size()));
            }
            
            // A ticker shown with no visible events triggers one more pass, whose null ticker and
            // count 0 remove that ticker-only notification.
            if (!pendingTickers.isEmpty()
                    || (visibleList.isEmpty() && (ticker != null))) {
                // ! Another loop until all tickers consumed.
                scheduleRefresh();
            } else {
                refreshScheduled = false;
            }
        }
    }

    /**
     * Returns the highest-priority visible entry, or null if there is none; on equal priorities
     * the earliest entry wins because the comparison is strict.
     */
    @TargetApi(9)
    private NotificationEntry findTopVisible() {
        NotificationEntry top = null;
        if (visibleList != null && visibleList.size() > 0) {
            top = visibleList.peekFirst();
            for (NotificationEntry n : visibleList) {
                if (n.priority > top.priority) {
                    top = n;
                }
            }
        }
        return top;
    }

    /**
     * The helper service calls this after the user clears the notification, so later cancels stop
     * starting refreshes for a notification that is gone.
     */
    void resetShowing() {
        synchronized (this) {
            trayState.showing = false;
        }
    }
    
    /**
     * A program-side cancel: the id is not recorded as user-cancelled and no callback fires.
     */
    public void cancel(final int mid) {
        cancelNotification(mid, false);
    }

    /**
     * An unknown id still records a user cancel when one is requested, but changes nothing else.
     */
    public void cancelNotification(final int mid, final boolean userRequested) {
        synchronized (this) {
            if (userRequested) {
                dispatchCancelEvent(mid, 0);
            }
            
            final NotificationEntry notification = notificationsById.get(mid);
            notificationsById.remove(mid);
            if (notification != null) {
                removeEntry(notification);

                // ! Update icons only if high/middle priority item present.
                if (notification.priority >= minLevel) {
                    signalChange();

                    if (trayState.showing) {
                        // ! Schedule to refresh visual at next turn
                        startRefreshLoop(); 
                    }
                }
            }
        }
    }
    
    /**
     * Drops every entry and queued ticker but keeps cancelled ids and callbacks.
     */
    public void clearAll() {
        synchronized (this) {
            notificationsById.clear();
            visibleList.clear();
            recommendedList.clear();
            pendingTickers.clear();
            
            signalChange(); // ! Force redraw
            
            // Forcing showing makes the next pass see a change and cancel the notification even
            // when the stored count is already 0.
            trayState.showing = true;
            startRefreshLoop();
        }
    }
 
}
