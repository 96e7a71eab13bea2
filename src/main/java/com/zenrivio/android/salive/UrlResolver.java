/*
 * Turns a URL into the address it finally leads to. Search-engine redirect links are unwrapped
 * with regex patterns, and network resolution through redirects is used when both bypass flags are
 * set. The regexes come from a JSON patterns file kept in app storage and seeded from a bundled
 * asset. Once init has run, the file can be reloaded through the update component it registers.
 * The constructor does the pattern work and run() does the network work. Callers then read the
 * result through isResolved or getResolvedUrl, which report any stored exception.
 */
package com.zenrivio.android.salive;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenrivio.android.config.ConfigUtils;
import com.zenrivio.debug.DebugLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>Resolve the true URL directly behind the URL supplied.
 * <p>The URL returned by this method may be potentially malicious.
 *
 */
public class UrlResolver implements Runnable {
    /**
     * Atomic holders let a pattern reload on one thread replace patterns that constructors on
     * other threads read.
     */
    private static final AtomicReference<Pattern> multiUrlPattern = new AtomicReference<Pattern>();
    private static final AtomicReference<Pattern> extractUrlPattern = new AtomicReference<Pattern>();
    private static final AtomicReference<Pattern> searchEnginePattern = new AtomicReference<Pattern>();
    private static final AtomicReference<Pattern> yahooB64Pattern = new AtomicReference<Pattern>();
    private static Context appContext = null;
    
    private String sourceUrl = null;
    private String resolvedUrl = null;
    private Exception error = null;
    private int timeoutMillis = 2000;
    
    /**
     * Create UrlResolver object
     * @param url String
     * @param bypassCheck boolean
     */
    public UrlResolver(String url, boolean bypassCheck, boolean bypassPatterns) {
        sourceUrl = url;
        // With both bypass flags set, resolvedUrl stays null, which is the only case in which
        // run() contacts the network.
        if (bypassCheck && bypassPatterns) {
            return;
        } else {
            // Starting from the raw URL means a link that matches no pattern still resolves to
            // itself.
            resolvedUrl = url;
        }
        //ResolvedUrl could be the raw val if it doesn't extract
        try {
        // Both the search-engine and multi-URL patterns must match the whole source URL, and unset
        // patterns disable extraction.
        if ((searchEnginePattern.get() != null) && searchEnginePattern.get().matcher(sourceUrl).matches() &&
            (multiUrlPattern.get() != null) && multiUrlPattern.get().matcher(sourceUrl).matches()) {
            if (extractUrlPattern.get() != null) {
                Matcher extractMatch = extractUrlPattern.get().matcher(sourceUrl.substring(7));
                if (extractMatch.find(0)) {
                    if (extractMatch.group(1) != null) {
                        resolvedUrl = extractMatch.group(1);
                        if (resolvedUrl != null) {
                            // The replacements run before URL decoding: "a%20b!" becomes "a+b%21",
                            // which decodes to "a b!".
                            resolvedUrl = resolvedUrl.replaceAll("\\%20", "+");
                            resolvedUrl = resolvedUrl.replaceAll("!", "%21");
                            resolvedUrl = resolvedUrl.replaceAll("'", "%27");
                            resolvedUrl = resolvedUrl.replaceAll("\\(", "%28");
                            resolvedUrl = resolvedUrl.replaceAll("\\)", "%29");
                            resolvedUrl = resolvedUrl.replaceAll("~", "%7E");
                            resolvedUrl = URLDecoder.decode(resolvedUrl, "UTF-8");
                        }
                    }
                }
            }
        }
        } catch (Exception e) {
            // Any exception, including an unsupported encoding or a URL shorter than seven
            // characters, is kept and later makes getResolvedUrl throw UNEXPECTED_EXCEPTION.
            error = e;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        try {
            if ((resolvedUrl == null) && (resolvedUrl == null)) {
                resolvedUrl = resolveUrl(sourceUrl, timeoutMillis);
                if (resolvedUrl != null) {
                    resolvedUrl = Uri.decode(resolvedUrl);
                }
            }
        } catch (Exception e) {
            // Exceptions other than IOException from resolveUrl land here, for example a URL whose
            // connection is not an HttpURLConnection.
            error = e;
        }
    }
    
    private String resolveUrl(String url, int timeoutMillis) {
        HttpURLConnection httpConn = null;
        try {
            final URL urlObj = new URL(url);
            httpConn = (HttpURLConnection)urlObj.openConnection();
            // The budget is split between connect and read, so 2000 gives 1000 ms each, while zero
            // or a negative value gives 2000 ms each.
            int to = timeoutMillis > 0 ? timeoutMillis / 2 : 2000;
            httpConn.setConnectTimeout(to);
            httpConn.setReadTimeout(to);
            final int statusCode = httpConn.getResponseCode();
            // Only an HTTP 200 response takes the connection's final URL, which reflects any
            // redirects HttpURLConnection followed; other codes return the input URL unchanged.
            if(statusCode == HttpURLConnection.HTTP_OK){
                url = httpConn.getURL().toString();
            }
            return url;
        } catch (IOException e) {
            Logger.error("getDestinationUrl", e);
            return url;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * Determine if this UrlResolver object was created successfully.
     * @return <code>true</code> if this UrlResolver object was created successfully or
     * <code>false</code> if there was an error in creating the UrlResolver object
     */
    public boolean isResolved() {
        // A URL can be non-null yet unresolved when an exception was stored alongside it.
        return ((resolvedUrl != null) && (error == null));
    }
    
    /**
     * Get the true URL to which the <code>sourceUrl</code> resolves.
     * @return true resolved URL
     * @throws SDKException if an error occurred.
     */
    public String getResolvedUrl() throws SDKException {
        if (error != null) {
            throw new SDKException(SDKException.SDKFault.UNEXPECTED_EXCEPTION, error);
        }
        if (resolvedUrl == null) {
            throw new SDKException(SDKException.SDKFault.COULD_NOT_RESOLVE_URL_TARGET);
        }
        return resolvedUrl;
    }
    
    /**
     * Get the original URL pass into this object.
     * @return the original URL
     */
    public String getSourceUrl() {
        return sourceUrl;
    }
    
    static File patternsFile = null;

    
    
    /**
     * Needs SDKClient.appContext to be set first; without it nothing is registered or loaded, and
     * later loadPatterns calls will fail on the null context.
     */
    protected static synchronized void init() {
        appContext = SDKClient.appContext;
        if (appContext != null) {
            UpdateManager.getInstance().registerComponent("urlresolver", new UrlPatternHandler());
            loadPatterns(false);
        }
    }
    
    static boolean loadPatterns( boolean update) {
        // Patterns live in the "urlresolver" folder under the app's files directory, which is
        // created if missing.
        File dir = new File(appContext.getFilesDir(), "urlresolver");
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        patternsFile = new File(dir, "sa_urlresolverpatterns.txt");
        
        boolean b = false;
        // An existing file is parsed as is unless update is true. Otherwise the bundled asset is
        // copied over it first, and a failed copy returns false.
        if (patternsFile.exists() && !update) {
            b = parsePatternsFile();
        } else try {
            if (ConfigUtils.copyAsset(appContext, "sa_urlresolverpatterns.txt", patternsFile)) {
                b = parsePatternsFile();
            }
        } catch (Exception e) {
            if (DebugLog.isLoggable("UrlResolver", Log.ERROR))
                 Logger.error("UrlResolver asset file extraction failed for file: " + 
                        patternsFile.getAbsolutePath(), e);
        }
        return b;
    }
    
    /**
     * Expects a JSON array of objects with name, pattern and flags. Any entry lacking one of these
     * makes getString throw, and the parse ends with false while patterns already set stay in
     * place.
     */
    static boolean parsePatternsFile() {
        boolean updated = false;
        try {
            String jsonStr = ConfigUtils.readFile(patternsFile, true);
            
            JSONTokener tok = new JSONTokener(jsonStr);
            JSONArray jarr = (JSONArray) tok.nextValue();
            
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                String patternName = jobj.getString("name");
                String pat = jobj.getString("pattern");
                if (patternName == null || pat == null) {
                    continue;
                }
                int f = 0;
                String flags = jobj.getString("flags");
                // Only the exact flag string "i" enables case-insensitive matching; any other
                // value compiles with no flags.
                if (flags.equals("i")) {
                    f = Pattern.CASE_INSENSITIVE;
                }
                Pattern p = null;
                try {
                    p = Pattern.compile(pat, f);
                    // Names other than these four are compiled but kept nowhere.
                    if (patternName.equals("multiUrlPattern")) {
                        multiUrlPattern.set(p);
                    } else if (patternName.equals("extractUrlPattern")) {
                        extractUrlPattern.set(p);
                    } else if (patternName.equals("isSearchEnginePattern")) {
                        searchEnginePattern.set(p);
                    } else if (patternName.equals("extractYahooB64Pattern")) {
                        yahooB64Pattern.set(p);
                    }
                } catch (Exception e) {
                    // A regex that fails to compile is logged and skipped, leaving the previously
                    // loaded pattern of that name active.
                    if (DebugLog.isLoggable("UrlResolver", Log.ERROR)) {
                        Logger.error("Unable to compile UrlResolverPattern: " +  pat, e);
                    }
                }
            }
            // True once every entry has been read, even when some patterns failed to compile.
            updated = true;
        } catch (Exception e) {
            Logger.error("Unable to update UrlResolver patterns, error while fetching JSON string for update", e);
        }
        return updated;
    }
    
    /**
     * Set the timeout value.
     * @param timeoutMillis timeout for communicate with a server, in milliseconds
     */
    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
