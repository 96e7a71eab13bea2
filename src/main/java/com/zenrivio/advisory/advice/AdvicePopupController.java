/*
 * Picks which advice to surface for an installed app and starts the asynchronous validity check
 * that may turn it into a notification. showAdvice gathers the stored advice ids for the package,
 * its installed version and the trigger, and moves any id already recorded for the app to the
 * front. It then chooses the first id, or with a trigger the first whose first trigger type
 * matches. The chosen id, id list, trigger and retry count live in fields of this single
 * process-wide instance, which AdviceValidityChecker reads and advances when the result arrives.
 */
package com.zenrivio.advisory.advice;

import android.content.Context;

import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.application.AppIdStore;
import com.zenrivio.advisory.ui.AdviceNotification;
import com.zenrivio.cloudscan.reporting.AppInfo;
import com.zenrivio.cloudscan.reporting.AppInfoGenerator;
import com.zenrivio.debug.DebugLog;

import java.util.List;

public class AdvicePopupController {
    final static String TAG = AdvicePopupController.class.getSimpleName();
    private static AdvicePopupController instance;
    /**
     * Upper bound on extra ids tried after one is reported inactive; AdviceValidityChecker also
     * caps it at the list size minus one.
     */
    static int maxRetries = 2;
    Context context;
    /**
     * -1 means no advice was chosen.
     */
    int currentAdviceId;
    List<Integer> adviceIds;
    String packageName;
    String triggerType;
    int retryCount;
    AdviceManager adviceManager;

    /**
     * Built with this instance so validity results can read and advance the fields above.
     */
    AdviceValidityListener listener = new AdviceValidityChecker(this);

    /**
     * Only the application context from the first getInstance call is kept. Later callers'
     * contexts are ignored.
     */
    private AdvicePopupController(Context context) {
        this.context = context.getApplicationContext();
        adviceManager = AdviceManager.getInstance(this.context);
    }

    public static AdvicePopupController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdvicePopupController.class) {
                if (instance == null) {
                    instance = new AdvicePopupController(context);
                }
            }
        }

        return instance;
    }

    public AdviceManager.PopupError showAdvice(String packageName, String trigger) {
        // Null or empty package names return before any stored state is touched.
        if (packageName == null || packageName.length() == 0) {
            return AdviceManager.PopupError.Other;
        }

        DebugLog.debug(TAG, "Show advice for " + packageName + " with trigger type " + trigger);
        this.packageName = packageName;
        triggerType = trigger;

        String version;

        AppInfoGenerator generator = AppInfoGenerator.getInstance(context.getApplicationContext());
        generator.open();
        AppInfo appInfo = generator.getAppInfo(packageName);
        if (appInfo == null) {
            return AdviceManager.PopupError.Other;
        }

        version = appInfo.version;

        adviceIds = AdviceDatabase.getInstance(context.getApplicationContext()).getAdviceIds(packageName, version, trigger);

        AppIdStore appIdStore = AppIdStore.getInstance(context);
        Integer adviceId = appIdStore.getAppValue(packageName);

        // -1 is treated as no recorded id; otherwise that id's notification is cancelled before
        // the list is reordered.
        if (adviceId != -1) {
            AdviceNotification.cancelNotification(context, adviceId.intValue());
            // adviceId is an Integer, so remove takes the object overload and deletes the value,
            // not an index. With [7, 12, 30] and a recorded 12 the list becomes [12, 7, 30]; an id
            // not in the list is not added.
            if(adviceIds != null && adviceIds.remove(adviceId)) {
                adviceIds.add(0, adviceId);
            }
        }

        // Nothing to show: state is cleared and None is returned, so an empty result is not an
        // error.
        if (adviceIds == null || adviceIds.size() == 0) {
            this.packageName = null;
            this.triggerType = null;
            adviceIds = null;
            this.currentAdviceId = -1;
            return AdviceManager.PopupError.None;
        } else {
            // A popup error from the manager is returned as is, leaving packageName, triggerType
            // and adviceIds at their new values.
            AdviceManager.PopupError error = adviceManager.getPopupError(packageName);

            if (error != AdviceManager.PopupError.None) {
                return error;
            }

            if (triggerType == null || triggerType.length() == 0) {
                currentAdviceId = adviceIds.get(0).intValue();
            } else {
                // The first id whose advice's first trigger type matches, ignoring case, wins. Ids
                // with no stored advice or no triggers are skipped, and if nothing matches
                // currentAdviceId stays -1.
                AdviceDatabase adviceDatabase = AdviceDatabase.getInstance(context.getApplicationContext());
                currentAdviceId = -1;
                for (int i = 0; i < adviceIds.size(); ++i) {
                    int id = adviceIds.get(i).intValue();
                    List<Advice> found = adviceDatabase.getAdvicesById(id);
                    Advice advice = found.isEmpty() ? null : found.get(0);
                    if (advice == null) {
                        DebugLog.debug(TAG, "can't find advice with id " + id);
                        continue;
                    }
                    List<Triggers> triggers = advice.getTriggers();
                    if (triggers == null || triggers.size() == 0) {
                        DebugLog.debug(TAG, "can't load trigger for advice with id " + id);
                        continue;
                    }

                    DebugLog.debug(TAG, "the trigger of advice is " + triggers.get(0).getType());
                    if (triggerType.equalsIgnoreCase(triggers.get(0).getType())) {
                        currentAdviceId = id;
                        break;
                    }
                }
            }

            // Retries restart at zero for each new selection; AdviceValidityChecker increments
            // this once per fallback.
            retryCount = 0;
            if (-1 != currentAdviceId) {
                DebugLog.debug(TAG, "Show advice for " + this.packageName + " with mAdviceId " + currentAdviceId);
                // Asynchronous: the result arrives later in listener.onValidityResponse, which
                // shows the notification or moves on to another id.
                adviceManager.checkAdviceValidity(currentAdviceId, listener);
            }

            return AdviceManager.PopupError.None;
        }
    }
}
