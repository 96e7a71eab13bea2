/*
 * Singleton that reacts to browser page events. URLs are checked with the SiteAdvisor SDK; when
 * the SDK returns a redirect, the browser is sent to a rebuilt block page, the history entry may
 * be removed, and a delayed history clean is posted. processUrl is the shared path for onPageLoad,
 * onNavigationStart and onPageFinished, which differ only in the option bits they pass. It also
 * maintains lastKnownSafeUrl, which is sent with each redirect. Work is spread over the
 * main-looper handler, a Timer thread, a daemon thread and the caller's thread; processUrl and the
 * setters are synchronized. initialize must run after SiteAdvisorClient has an instance.
 */
package com.zenrivio.android.siteadvisor.service;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Browser;
import android.util.Base64;
import android.util.Log;

import com.zenrivio.android.config.ConfigManager2;
import com.zenrivio.android.config.RuntimeConfig;
import com.zenrivio.android.salive.SDKClient;
import com.zenrivio.android.salive.SDKQueryResponse;
import com.zenrivio.android.util.BrowserUtils;
import com.zenrivio.android.util.Logger;
import com.zenrivio.android.util.NavigationTracker;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.PackageUtils;
import com.ixsarix.utils.QuaveVexIntents;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * SiteAdvisorManager manages the page navigation.
 * onPageLoad: This is called whenever a page is loaded. The manager submits the URL for lookup to the SA library
 * and redirects the browser when the SA library returns a redirect URL.
 * onNetworkStateChanged: Records whether the network is available; URLs are only processed while it is.
 */
public class SiteAdvisorManager
{
    private static final Pattern URL_PATTERN = Pattern.compile("https?://(.*)", Pattern.CASE_INSENSITIVE);

    private static final Pattern PROT_PATTERN = Pattern.compile("https?://(.*/m?prot\\.html).*", Pattern.CASE_INSENSITIVE);

    private static SiteAdvisorManager instance = null;

    private Handler handler;
    private ContentResolver resolver;
    /**
     * Lower-cased protectionServerUrl, cached on first use by processUrl; shouldCheckUrl rejects
     * hosts that start with it.
     */
    private String ownHostPrefix;

    /**
     * Sent with every redirect, either encrypted or Base64-encoded; holds a fixed default until a
     * checked page replaces it.
     */
    private String lastKnownSafeUrl;
    private boolean chromeSession;
    private String sessionParams;
    private boolean redirectEnabled;
    private boolean networkEnabled;

    private String scheme;
    /**
     * Browser component of the last redirect, reused by onNavigationStart; null until the first
     * redirect.
     */
    private ComponentName lastComponent;

    /**
     * Holds only URL_COLUMN, which is null when the reflective lookup fails.
     */
    static final String[] bookmarkProjection;

    static String URL_COLUMN;
    static String DATE_COLUMN;
    /**
     * All three stay null where the Browser bookmark constants can't be read; HistoryCleanTask
     * checks BOOKMARKS_URI before it uses them.
     */
    static Uri BOOKMARKS_URI;



    public static SiteAdvisorManager getInstance()
    {
        return instance;
    }

    /**
     * Needs SiteAdvisorClient.getInstance() to be non-null, since the context and resolver are
     * read from it.
     */
    private SiteAdvisorManager()
    {
        this.lastKnownSafeUrl = "http://www.google.com/";
        this.chromeSession = false;
        this.sessionParams = null;
        this.redirectEnabled = true;
        this.networkEnabled = true;
        this.scheme = null;
        this.lastComponent = null;

        Context context = SiteAdvisorClient.getInstance().getContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.resolver = SiteAdvisorClient.getInstance().getContext().getContentResolver();
        this.timer = new Timer("Manager");

        ConfigManager2 config = ConfigManager2.getInstance();
        if (config != null) {
            // The viewer scheme comes from the OEM config, or from the package URI when no config
            // exists; it is sent as the vascheme parameter.
            scheme = config.oemConfig.viewerScheme;

        } else {
            Uri uri = PackageUtils.getPackageUri(context);
            scheme = uri.getScheme();
        }
    }

    /**
     * Unwraps a block-page URL. When the configured pattern matches the whole URL and group 1
     * equals the literal host, group 2 is URL-decoded and returned, so "a%2Fb" becomes "a/b". A
     * null pattern, a mismatch, a different host or a decoding error returns the input unchanged.
     */
    private String stripRedirect(String url, Pattern redirectUrlMatcher)
    {
        try {
            if (redirectUrlMatcher != null) {
                Matcher matcher = redirectUrlMatcher.matcher(url);
                if (matcher.matches()) {
                    if (matcher.group(1).equalsIgnoreCase("acmesoft.example")) {
                        url = URLDecoder.decode(matcher.group(2), "UTF-8");
                    }
                }
            }

        } catch (Exception exc) {
            Logger.error("Error while attempting to check acmesoft redirect", exc);
        }

        return url;
    }

    /**
     * Shared path for page events. In activeOptions, value 1 reopens the URL in the browser, value
     * 2 deletes its history entry after a redirect, and 0x800 marks a bookmark load. onPageLoad
     * passes 1026 (1024 + 2), onNavigationStart 257 (256 + 1) and onPageFinished 0. It is
     * synchronized, so callers on different threads don't interleave their updates to
     * lastKnownSafeUrl and ownHostPrefix.
     */
    private synchronized void processUrl(String url, int activeOptions, ComponentName componentName)
    {
        // Nothing is done while offline or for a null or empty URL.
        if (!networkEnabled || (url == null) || url.equals("")) {
            return;
        }

        ConfigManager2 config = ConfigManager2.getInstance();
        if (config == null) {
            Logger.error("Configuration was null while attempting execute processUrl.");
            return;
        }

        if (!config.runtimeConfig.isSaUserPrefEnabled()) {
            return;
        }

        // When it launches the toast, showSafeBrowsingToast clears redirectEnabled, so later URLs
        // show no toast until setRedirectEnabled(true) is called.
        if (redirectEnabled) {
            showSafeBrowsingToast();
        }

        // The history entry is deleted for the URL as received
        String originalUrl = url;

        //  Discover redirect URL and get underlying URL query parameter
        url = stripRedirect(url, config.oemConfig.blockPagePattern);

        // Query the SA SDK for the URL
        try {
            // A null response or any Throwable ends processing here, with no safe-URL update and
            // no reopen.
            SDKQueryResponse response = SDKClient.query(url);
            if (response == null) {
                if (DebugLog.isLoggable("SiteAdvisorManager", Log.DEBUG)) {
                    Logger.debug("SiteAdvisorManager, invalid response recieved for url: " + url);
                }
                return;
            }

            if (response.redirectUrl != null && response.redirectUrl.length() > 0) {
                // The unwrapped URL is the one encrypted into the redirect.
                navigateToDetectedUrl(url, url, response.redirectUrl, activeOptions, componentName);

                // With 1026 the value-2 bit is set, so the history entry for originalUrl is
                // removed on the main thread. Because of the return, a detected URL never becomes
                // the last known safe URL.
                if ((activeOptions & 2) != 0) {
                    handler.post(new NavigationTask(this, componentName, originalUrl));
                }
                return;
            }
        } catch (Throwable exc) {
            Logger.error("singleURLQuery failed: ", exc);
            return;
        }

        boolean isBookmark = (activeOptions & 0x800) == 0x800;

        // Only this line assigns it, so later changes to protectionServerUrl are not picked up.
        if (ownHostPrefix == null) {
            ownHostPrefix = config.oemConfig.protectionServerUrl.toLowerCase();
        }

        // Only http(s) URLs outside the protection host and the literal host can become the last
        // known safe URL.
        if (shouldCheckUrl(url)) {
            // In a chrome session, only bookmark loads (0x800) update the safe URL.
            if (chromeSession) {
                if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                    Logger.verbose("Inside onPageLoad call to set Last KnowSafeURL" + url);
                }
                if (isBookmark) {
                    lastKnownSafeUrl = url;
                    if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                        Logger.verbose("Setting Last KnowSafeURL onPageLoad : " + lastKnownSafeUrl);
                    }
                }

            } else if (!config.oemConfig.resolveLastKnownGood) {
                // Without resolveLastKnownGood, every checked URL becomes the safe URL at once.
                lastKnownSafeUrl = url;
                if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                    Logger.verbose("Setting Last KnowSafeURL directly : " + lastKnownSafeUrl);
                }

            } else {
                // In resolve mode, a URL that differs from the current one is handed to
                // LookupExecutor instead of being stored here.
                if (!url.equals(lastKnownSafeUrl)) {
                    if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                        Logger.verbose("Calling ResolveLastKnownSafeURL to set Last KnowSafeURL" + url);
                    }
                    LookupExecutor.submitLookup(url);

                }
            }
        }

        // Only the value-1 bit reopens the page, as with 257 from onNavigationStart; 1026 and 0
        // leave the browser alone.
        if ((activeOptions & 1) == 1) {
            try {
                // Uses the unwrapped URL, so a matched block-page URL is reopened as its decoded
                // target.
                BrowserUtils.openUrl(config.runtimeConfig.context, url, componentName);

            } catch (Exception exp) {
                Logger.error("Unable to send intent to browser in process url", exp);
            }
        }
    }

    /**
     * If either argument is null there is nothing to do. For the package com.android.chrome, rows
     * are deleted from its history provider by exact URL; for other packages the hidden
     * Browser.deleteFromHistory is called by reflection. Failures are swallowed and only logged.
     */
    void deleteHistoryEntry(String dataString, String strPackage)
    {
        if ((dataString == null) || (strPackage == null)) {
            return;
        }

        try {
            if (strPackage.compareTo("com.android.chrome") == 0) {
                String where = "url = ?";

                resolver.delete(Uri.parse("content://com.android.chrome.browser/history"), where, new String[] { dataString });

            } else {
                Method deleteFromHistory = Browser.class.getDeclaredMethod("deleteFromHistory", ContentResolver.class, String.class);
                deleteFromHistory.invoke(null, resolver, dataString);
            }

        } catch (Exception e) {
            if (DebugLog.isLoggable("SiteAdvisorManager", Log.ERROR)) {
                Logger.error("Deleting History Failed for " + dataString);
            }
        }
    }


    /**
     * Timer thread named "Manager", used by scheduleBackgroundCheck and MemoryCheckTask.
     */
    Timer timer;
    /**
     * Non-null while a memory check is scheduled or retrying; MemoryCheckTask sets it back to
     * null.
     */
    TimerTask backgroundTask;

    /*
     *Static Initialization method so that we can control when the first Manager is created
     */
    public synchronized static void initialize()
    {
        // Each call replaces the singleton, with a new Timer and handler, and queues one more
        // CacheCleanTask on the client.
        instance = new SiteAdvisorManager();
        SiteAdvisorClient.getInstance().addPendingTask(new CacheCleanTask());
    }

    static {
        // Each constant is read by reflection. The first failure ends the try, leaving that value
        // and any later ones null.
        URL_COLUMN = null;
        DATE_COLUMN = null;
        BOOKMARKS_URI = null;

        try {
            final Class<?> bookmarkColumns = Class.forName("android.provider.Browser$BookmarkColumns");
            URL_COLUMN = (String) bookmarkColumns.getField("URL").get(null);
            DATE_COLUMN = (String) bookmarkColumns.getField("DATE").get(null);

            final Class<?> browserClass = Class.forName("android.provider.Browser");
            BOOKMARKS_URI = (Uri) browserClass.getField("BOOKMARKS_URI").get(null);

        } catch (Exception exc) {
            // discard... URL_COLUMN/DATE_COLUMN/BOOKMARKS_URI stay null
        }

        // Built after the try, so it exists even when URL_COLUMN is null.
        bookmarkProjection = new String[] { URL_COLUMN };
    }

    // Whether the URL may be taken as the last known safe URL
    private boolean shouldCheckUrl(String url)
    {
        boolean shouldCheck = true;

        try {
            String urlHost = null;
            Matcher urlMatch = URL_PATTERN.matcher(url);
            if (urlMatch.matches() && (urlMatch.group(1) != null)) {
                urlHost = urlMatch.group(1).toLowerCase();
            }

            // Before processUrl has cached ownHostPrefix, startsWith(null) throws, and the catch
            // returns false.
            if ((urlHost == null) ||
                    urlHost.startsWith(ownHostPrefix)     ||
                    urlHost.startsWith("acmesoft.example")) {
                shouldCheck = false;
            }
        } catch (Exception e) {
            shouldCheck = false;
        }

        return shouldCheck;
    }

    /*
     *Deletes the .js files older than a minute from the cache folder.
     */
    static void clearOldScripts()
    {
        // Needs the client singleton. The filter takes the current time, so only scripts last
        // modified more than a minute ago are deleted; delete results are ignored.
        final SiteAdvisorClient client = SiteAdvisorClient.getInstance();
        final Context context = client.getContext();

        File[] files = context.getCacheDir().listFiles(new JsFileFilter(System.currentTimeMillis()));
        for (File fileToDelete : files) {
            fileToDelete.delete();
        }
    }

    private void scheduleHistoryClean()
    {
        // HistoryCleanTask runs on the main looper 2500 ms after the redirect intent is sent.
        handler.postDelayed(new HistoryCleanTask(this), 2500);
    }

    private void showSafeBrowsingToast()
    {
        ConfigManager2 config = ConfigManager2.getInstance();
        // Both the OEM switch and the user setting must be on.
        if (config.oemConfig.showBrowserToast == true
                && config.runtimeConfig.isBrowserToastEnabled() == true) {
            // The activity is started from a separate daemon thread named
            // showSafeBrowsingActivity.
            Thread thread = new Thread(new ToastLauncher(this), "showSafeBrowsingActivity");
            thread.setDaemon(true);
            thread.start();

            // Cleared here, so processUrl doesn't show the toast again until it is re-enabled.
            setRedirectEnabled(false);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Encrypts an URL using a pre-defined key via a DES:CBC:PKCS5Padding scheme.
     *
     * @param url the URL to encrypt.
     * @return encrypted URL, Base64 and URL encoded, as a string.
     */
    protected String encryptUrl(String url) throws Exception
    {
        // The fixed 8-byte key and IV come from ASCII literals, through getBytes with the platform
        // default charset.
        SecretKeySpec skeySpec = new SecretKeySpec("DES_KEY_".getBytes(), "DES");
        IvParameterSpec ivSpec = new IvParameterSpec("DES_IV__".getBytes());

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

        // PKCS5 pads to whole 8-byte blocks: a 20-byte URL becomes 24 bytes, which Base64 turns
        // into 32 characters.
        byte[] encrypted = cipher.doFinal(url.getBytes());
        String encoded = Base64.encodeToString(encrypted, Base64.NO_WRAP);

        // URL encoding keeps Base64's '+', '/' and '=' intact when the value sits in a query
        // string.
        encoded = URLEncoder.encode(encoded,"UTF-8");

        return encoded;
    }


    /**
     * componentName must be non-null, since its package name is read first.
     */
    public void onPageLoad(String url, ComponentName componentName)
    {
        // Reset chromeSession for pages loaded in Chrome.
        if (componentName.getPackageName().equals("com.android.chrome")) {
            chromeSession = false;
        }

        // 1026 = 1024 + 2: the history entry is deleted after a redirect, the page is not
        // reopened, and no bookmark flag is set.
        processUrl(url, 1026, componentName);

        Context context = SiteAdvisorClient.getInstance().getContext();
        {
            // The session trigger broadcast is sent after processing, whatever the result.
            Intent intent = QuaveVexIntents.BROWSING_SESSION_TRIGGER.getIntentObj(context);
            context.sendBroadcast(intent);
        }
    }

    /// <summary>
    /// Called when a url has been detected by SA SDK and a redirect URL was returned
    /// </summary>
    /// <param name="componentName"></param>
    /// <param name="dataString"></param>
    /// <param name="redirectUrl"></param>
    /// <param name="activeOptions"></param>
    public synchronized void navigateToDetectedUrl(String componentName, String dataString, String redirectUrl, int activeOptions, ComponentName compName)
    {
        // The String parameter componentName carries the detected URL passed by processUrl; it is
        // the value encrypted and case-checked below.
        ConfigManager2 config = ConfigManager2.getInstance();
        if (config == null) {
            Logger.error("Config was null while attempting to execute onDected.");
            return;
        }

        /*
        * Build the session params appended to the redirect URL.
        */
        StringBuilder params = new StringBuilder();
        // Example result: "&vascheme=S&sabp=true&langcode=en&lksu=", with the last known safe URL
        // appended right after lksu= below.
        params.append("&vascheme=");
        params.append(scheme);

        if (config.oemConfig.showBlockNavigationWarning) {
            params.append("&sabp=true");
        }

        //Append the SA language
        String lSALanguage = BrowserUtils.getSaLanguage();
        if (DebugLog.isLoggable("SiteAdvisorManager", Log.DEBUG)) {
            Logger.debug("onDetectedonDected called. lSALanguage:" + lSALanguage);
        }

        if (!(lSALanguage == null || lSALanguage.trim().equals(""))) {
            params.append("&langcode=").append(lSALanguage);
        }

        params.append("&lksu=");

        // Also stored in the field; it is rebuilt on every call.
        sessionParams = params.toString();

        //Encrypt the URL and the last safe url.
        boolean usePrivacyProtectedUrl = true;
        String encryptedUrl = "";
        String encryptedLastSafeUrl = "";

        // If either encryption fails, both the URL and the safe URL take the plain path below.
        try {
            encryptedUrl = encryptUrl(componentName);
            encryptedLastSafeUrl = encryptUrl(lastKnownSafeUrl);

        } catch (Exception exp) {
            usePrivacyProtectedUrl = false;
            Logger.error("Exception while URL encryption", exp);
        }

        if (usePrivacyProtectedUrl && encryptedUrl.length() > 0 && encryptedLastSafeUrl.length() > 0) {
            //Replace everything from "url=" on with the encrypted parameters
            int index = redirectUrl.indexOf("url=");
            String str = redirectUrl.substring(index);
            redirectUrl = redirectUrl.replace(str, "");

            redirectUrl += "url=" + encryptedUrl + sessionParams + encryptedLastSafeUrl + "&enc=t";

        } else {
            try {
                // Replace the lower cased path with the correctly cased one
                String uri_path = new URL(componentName).getPath();

                // Example: the paths "/AbC" and "/abc" encode to "%2FAbC" and "%2Fabc", so each
                // "%2Fabc" in the redirect is replaced with the original casing.
                if (uri_path != null && uri_path.length() > 0) {
                    String loweredFormPath = uri_path.toLowerCase();
                    if (loweredFormPath != null && uri_path.compareTo(loweredFormPath) != 0) {
                        String newUrlParam = URLEncoder.encode(uri_path, "UTF-8");
                        String oldUrlParam = URLEncoder.encode(loweredFormPath, "UTF-8");
                        redirectUrl = redirectUrl.replace(oldUrlParam, newUrlParam);
                    }
                }
            } catch (Exception exp) {
                Logger.error("Exception handling URL for case change ");
            }
            byte[] lastSafeUrlBinary = lastKnownSafeUrl.getBytes();
            // The plain path appends the safe URL Base64-encoded and then URI-escaped, rather than
            // encrypted.
            redirectUrl = redirectUrl + sessionParams + Uri.encode(Base64.encodeToString(lastSafeUrlBinary, Base64.NO_WRAP));

            if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                Logger.verbose("Last Known safe URL : " + lastKnownSafeUrl);
                Logger.verbose("Bytes : " + lastSafeUrlBinary);
                Logger.verbose("Encoded to Base 64 : " + Base64.encodeToString(lastSafeUrlBinary, Base64.NO_WRAP));
            }
        }

        redirectUrl = redirectUrl.replace("http://", "https://");
        Matcher qrIndex = PROT_PATTERN.matcher(redirectUrl);
        if (qrIndex.matches()) {
            // Replace:
            //   (.*prot.html) -> (protectionServerUrl) if match
            redirectUrl = redirectUrl.replace(qrIndex.group(1), config.oemConfig.protectionServerUrl);

            if (DebugLog.isLoggable("SiteAdvisorManager", Log.INFO)) {
                Logger.info("Navigating to: " + redirectUrl);
            }

            if (!RuntimeConfig.isModernSdk()) {
                // On older SDKs the URL is wrapped in a javascript: location.replace unless
                // activeOptions is 16896 or 4096; the 1026 passed by processUrl is wrapped.
                if ((activeOptions != 16896)
                        && (activeOptions != 4096)) {
                    redirectUrl = "javascript:(function(){eval(decodeURI(\"location.replace('" + redirectUrl + "');\"))})();";
                }
            }
        }

        // Launch the redirect URL as an ACTION_VIEW intent in the browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));

        try {
            // BrowserUtils targets the given component. A failure is only logged, and the method
            // still records the component and schedules the history clean.
            BrowserUtils.startBrowserIntent(config.runtimeConfig.context, intent, compName);

            // Track Navigation
            if (compName.getPackageName().equals("com.android.chrome")) {
                NavigationTracker.track(redirectUrl);
            }

        } catch (Exception exp) {
            Logger.error("Unable to send intent to browser in onDetected", exp);
        }

        // Kept for onNavigationStart, which has no component of its own.
        lastComponent = compName;
        scheduleHistoryClean();
    }


    public synchronized void onNavigationStart(String activeUrl, boolean isHistory, boolean isSBM)
    {
        if (activeUrl != null) {
            // Option 257 = 256 + 1 reopens the page in lastComponent once it passes the checks.
            processUrl(activeUrl, 257, lastComponent);
        }
    }

    /// <summary>
    /// Enables or disables showing the safe browsing toast for the next processed URL.
    /// It is disabled once the toast has been shown.
    /// </summary>
    public synchronized void setRedirectEnabled(boolean value)
    {
        redirectEnabled = value;
    }

    public synchronized void openViewerDelayed(String activeUrl)
    {
        if (activeUrl != null) {
            // ViewerLauncher runs on the main looper 300 ms later.
            handler.postDelayed(new ViewerLauncher(this, activeUrl), 300);
        }
    }

    public void onPageFinished(String url, ComponentName compName)
    {
        // Option 0 means no reopen, no history deletion and no bookmark flag: only the SDK check
        // and the safe-URL update.
        processUrl(url, 0, compName);
    }

    /// <summary>
    /// Records whether the network is available
    /// </summary>
    /// <param name="enabled"></param>
    public synchronized void onNetworkStateChanged(boolean enabled)
    {
        networkEnabled = enabled;
        if (DebugLog.isLoggable("SiteAdvisorManager", Log.DEBUG)) {
            Logger.debug("Manager notification: network state changed isNetworkEnabled: " + enabled);
        }
    }

    /**
     * Not synchronized. While backgroundTask is set, further calls do nothing; the first check
     * runs 60000 ms (one minute) later.
     */
    public void scheduleBackgroundCheck()
    {
        if (backgroundTask == null) {
            backgroundTask = new MemoryCheckTask(this);
            timer.schedule(backgroundTask, (1 * 60 * 1000));
        }
    }

    public synchronized void setLastKnownSafeUrl(String url)
    {
        // Uses the same filter as processUrl, so block-page and non-http URLs are ignored. A call
        // made before processUrl has cached ownHostPrefix is ignored too.
        if (url != null && shouldCheckUrl(url)) {
            lastKnownSafeUrl = url;
            if (DebugLog.isLoggable("SiteAdvisorManager", Log.VERBOSE)) {
                Logger.verbose("Setting Last KnowSafeURL : " + lastKnownSafeUrl);
            }
        }
    }

    public synchronized void onIdle()
    {
    }

    public String getScheme()
    {
        return scheme;
    }

}
