/*
 * Sends the analytics parameter maps to Google Analytics. configure reads the string settings from
 * AnalyticsConfig and applies them to the shared GoogleAnalytics instance. It then creates a
 * Tracker for the configured tracking id and applies the per-tracker settings. track then
 * translates each parameter map through HitMapper and passes the result to that Tracker. The three
 * fields are set only by configure, and track drops every call until configure has found a
 * tracking id.
 */
package elmetor.analytics.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import elmetor.analytics.api.constants.Keys;
import elmetor.analytics.config.AnalyticsConfig;
import elmetor.analytics.options.Options;
import elmetor.analytics.registry.Tracker2;
import elmetor.analytics.registry.Transformer;

import java.util.Map;

/**
 * Implements the communication with GA libraries
 */
public class EventTracker extends Tracker2 {

    /**
     * Stays null when configure returns early, for example when the config is null, empty or has
     * no tracking id.
     */
    private Tracker tracker;
    private Transformer hitMapper;
    /**
     * True only when the config value is exactly "true"; the comparison is case-sensitive, so
     * "TRUE" leaves it false.
     */
    private boolean debugEnabled;

    public EventTracker(Context context, AnalyticsConfig config, Options options) {
        super(context, config, options);
    }

    /**
     * The previous default handler is passed into the ExceptionReporter, so crashes are reported
     * through the tracker and then still reach that handler.
     */
    private void installExceptionReporter(Context context, Tracker tracker) {
        if (tracker != null && context != null) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                    tracker, Thread.getDefaultUncaughtExceptionHandler(), context));
        }
    }

    /**
     * A missing or empty setting leaves the library default untouched. parseBoolean treats every
     * value except "true" (in any case) as false, so "yes" turns opt-out off.
     */
    private void applyOptOut(AnalyticsConfig config, GoogleAnalytics instance){

        String optOutFlag = config.get(Keys.GA_CONFIG_APP_LEVEL_OPT_OUT.value);
        if(!TextUtils.isEmpty(optOutFlag)){
            boolean flag = Boolean.parseBoolean(optOutFlag);
            instance.setAppOptOut(flag);
        }
    }

    /**
     * A numeric string such as "300" is passed to setSessionTimeout as 300. A non-numeric value is
     * only logged, and the timeout keeps its default.
     */
    private void applySessionTimeout(AnalyticsConfig config, Tracker tracker){

        String timeoutCfg = config.get(Keys.GA_CONFIG_SESSION_TIMEOUT.value);
        if(!TextUtils.isEmpty(timeoutCfg)){
            try {
                tracker.setSessionTimeout(Long.parseLong(timeoutCfg));
            }
            catch(NumberFormatException errorException){
                Log.e("GASinkPlugin", Keys.LibraryMessages.LOG_MSG_SESSION_TIMEOUT_PARSE_ERROR.value);
            }
        }
    }

    /**
     * Names are matched ignoring case, so "Verbose" works. Any other name, such as "debug", leaves
     * the logger level unchanged.
     */
    private void setLogLevel(String logLevel, GoogleAnalytics instance){

        if(logLevel == null) return;
        if(instance == null) return;

        if(logLevel.equalsIgnoreCase("verbose"))
            instance.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        else if(logLevel.equalsIgnoreCase("error"))
            instance.getLogger().setLogLevel(Logger.LogLevel.ERROR);
        else if(logLevel.equalsIgnoreCase("info"))
            instance.getLogger().setLogLevel(Logger.LogLevel.INFO);
        else if(logLevel.equalsIgnoreCase("warning"))
            instance.getLogger().setLogLevel(Logger.LogLevel.WARNING);
    }

    private void applyDryRun(AnalyticsConfig config, GoogleAnalytics instance){

        String dryCfg = config.get(Keys.GA_CONFIG_DRY_RUN.value);
        if(!TextUtils.isEmpty(dryCfg)){
            boolean isDryRun = Boolean.parseBoolean(dryCfg);
            instance.setDryRun(isDryRun);
        }
    }

    /**
     * Only a value parsing as true installs the reporter. "false" does nothing; it does not remove
     * a reporter that is already installed.
     */
    private void applyReportUncaughtExceptions(AnalyticsConfig config, Tracker instance){

        String uncaught = config.get(Keys.GA_CONFIG_REPORT_UNCAUGHT_EXCEPTIONS.value);
        if(!TextUtils.isEmpty(uncaught)){

            boolean uncaugthExceptions = Boolean.parseBoolean(uncaught);
            if(uncaugthExceptions){
               installExceptionReporter(this.context, instance);
            }
        }
    }

    private void sendHit(Map<String, String> hitParams) {

        // HitMapper can return null or an empty map, and neither is sent.
        if (hitParams == null || hitParams.size() == 0) return;

        this.tracker.send(hitParams);
    }

    private void configureLogLevel(AnalyticsConfig config, GoogleAnalytics instance){

        String logLevel = config.get(Keys.GA_CONFIG_LOG_LEVEL.value);
        if(!TextUtils.isEmpty(logLevel))
            setLogLevel(logLevel, instance);
    }

    private void applyAnonymizeIp(AnalyticsConfig config, Tracker instance){

        String anonymizeIp = config.get(Keys.GA_CONFIG_ANONYMIZE_IP.value);
        if(!TextUtils.isEmpty(anonymizeIp)){
            boolean flag = Boolean.parseBoolean(anonymizeIp);
            instance.setAnonymizeIp(flag);
        }
    }

    /**
     * The value must be an integer string: "30" sets 30, while "30.5" fails to parse and is only
     * logged.
     */
    private void applyDispatchPeriod(AnalyticsConfig config, GoogleAnalytics instance){

        String dispPeriod = config.get(Keys.GA_CONFIG_DISPATCH_PERIOD.value);
        if(!TextUtils.isEmpty(dispPeriod)){
            try {
                int period = Integer.parseInt(dispPeriod);
                instance.setLocalDispatchPeriod(period);
            }
            catch(NumberFormatException dispIEx){
                Log.e("GASinkPlugin", Keys.LibraryMessages.LOG_MSG_DISPATCHER_INTERVAL_PARSE_ERROR.value);
            }
        }
    }

    /**
     * Parsed as a double, so both "50" and "12.5" are accepted. A parse failure is only logged,
     * and the rate stays unchanged.
     */
    private void applySampleRate(AnalyticsConfig config, Tracker instance){

        String sampleRate = config.get(Keys.GA_CONFIG_SAMPLE_FREQUENCY.value);
        if(!TextUtils.isEmpty(sampleRate)){

            try {
                double sampleFreq = Double.parseDouble(sampleRate);
                instance.setSampleRate(sampleFreq);
            }
            catch(NumberFormatException sampleEx){
                Log.e("GASinkPlugin", Keys.LibraryMessages.LOG_MSG_SAMPLE_FREQ_PARSE_ERROR.value);
            }
        }
    }

    private void applyAppVersion(AnalyticsConfig config, Tracker instance){

        String appVersion = config.get(Keys.GA_CONFIG_APP_VERSION.value);
        if(!TextUtils.isEmpty(appVersion)){
            instance.setAppVersion(appVersion);
        }
    }

    private void applyAppName(AnalyticsConfig config, Tracker instance){

        String appName = config.get(Keys.GA_CONFIG_APP_NAME.value);
        if(!TextUtils.isEmpty(appName)){
            instance.setAppName(appName);
        }
    }

    @Override
    protected void configure(AnalyticsConfig config, Options options) {

        // These early returns leave tracker and hitMapper null, so later track calls do nothing.
        if (config == null) return;
        if (config.size() <= 0) return;

        // The settings applied here go to the process-wide GoogleAnalytics instance, so they are
        // applied before the Tracker is created.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);
        String analyticId = config.get(Keys.GA_CONFIG_TRACKING_ID.value);
        if (TextUtils.isEmpty(analyticId)) {
            Log.e("GASinkPlugin", Keys.LibraryMessages.LOG_MSG_TRACKER_ID_MISSING.value);
            return;
        }
        applyDispatchPeriod(config, analytics);
        configureLogLevel(config, analytics);
        applyDryRun(config, analytics);
        applyOptOut(config, analytics);

        // Only the settings applied from here on belong to this Tracker.
        this.tracker = analytics.newTracker(analyticId);
        this.tracker.enableAdvertisingIdCollection(true);
        applyAppName(config, this.tracker);
        applyAppVersion(config, this.tracker);
        applySampleRate(config, this.tracker);
        applyAnonymizeIp(config,this.tracker);
        applyReportUncaughtExceptions(config, this.tracker);
        applySessionTimeout(config, this.tracker);
        this.tracker.enableAdvertisingIdCollection(true);
        this.hitMapper = new HitMapper();
        this.debugEnabled = "true".equals(config.get(Keys.CONFIG_APPLICATION_DEBUG.value));
    }


    /**
     * Returns silently on empty input or before a successful configure. Otherwise it maps the keys
     * and sends one hit.
     */
    @Override
    public void track(Map<String, String> parameters) {

        if (parameters == null || parameters.size() == 0) return;
        if (this.tracker == null) return;
        if(this.hitMapper == null) return;

        // The debug marker is written into the caller's own map, so that map must be mutable.
        if(this.debugEnabled) parameters.put(Keys.CONFIG_APPLICATION_DEBUG.value, "debug");

        Map<String, String> hitParams = this.hitMapper.transform(parameters);
        this.sendHit(hitParams);
    }
}
