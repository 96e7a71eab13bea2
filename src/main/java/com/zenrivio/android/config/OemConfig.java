/*
 * Loads product settings from the sa_oem.txt asset once, when ConfigManager2 builds it, into final
 * public fields, each read with a default that is used when the asset or key is missing. It also
 * compiles the block-page URL pattern and takes the default viewer scheme from the package URI.
 * Finally it writes a copy of the same asset into the app's files directory, under the name held
 * in sdkConfigFilePath, which is itself read from the asset.
 */
package com.zenrivio.android.config;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.core.Logger;
import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.PackageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * This class manages configuration properties which are static at runtime.
 * The source data is provided in the assets directory.
 */
public class OemConfig {

    public final String  sku;
    public final String  affId;
    public final boolean licensingEnabled;

    public final String  protectionServerUrl;
    public final boolean resolveLastKnownGood;
    public final String  sdkConfigFilePath;

    public final boolean showBrowserToast;
    public final boolean showBlockNavigationWarning;
    public final Pattern blockPagePattern;
    public final String viewerScheme;

    OemConfig( Context context ) {

        Properties properties = new Properties();

        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream( context.getAssets().open( "sa_oem.txt" )  ) ;
            properties.load( inputStream );
        } catch (Exception e) {
            if (DebugLog.isLoggable("Configuration", Log.VERBOSE)){
                Logger.verbose(  "File Read Fails - sa_oem.txt"  );
            }

        }

        sku                         = getString ( properties, "SKU"                            , ""        );
        affId                       = getString ( properties, "AffID"                          , "0"       );
        licensingEnabled            = getBoolean( properties, "EnableLicensing"                , true      );
        protectionServerUrl         = getString ( properties, "SALiveBlockURL"                 , "www.sa-live.com/mprot2.html" );
        resolveLastKnownGood        = getBoolean( properties, "ResolveLastKnownGoodUrl"        , false     );
        // The asset's own name is the default, so without this key the copy below lands in the
        // files directory as sa_oem.txt.
        sdkConfigFilePath           = getString ( properties, "SALiveSDKConfigFilePath"        , "sa_oem.txt");
        showBrowserToast            = getBoolean( properties, "ShowBrowserToastNotification"   , true      );
        showBlockNavigationWarning  = getBoolean( properties, "ShowBlockNavigationWarning"     , true        );
        String patternStr           = getString ( properties, "McafeeBlockPageUrlPattern"      ,
                "https?://www.sa-live.com/mprot.html?.*spid=(mcaf\\.ee).*url=(.*)");
        // An invalid pattern, whether from the asset or the default, is ignored and leaves
        // blockPagePattern null, so users of the field must check for null.
        Pattern blockUrlPattern = null;
        try
        {
            blockUrlPattern = Pattern.compile( patternStr );
        }
        catch( Exception ignored )
        {
        }
        blockPagePattern = blockUrlPattern;

        // The scheme of the package URI from PackageUtils is used only when the asset sets no
        // ViewerScheme.
        viewerScheme = getString( properties, "ViewerScheme", PackageUtils.getPackageUri( context ).getScheme() );

        // Copy the sa_oem.txt file from the assets folder to the application files directory.
        PrintWriter out = null;
        BufferedReader in = null;
        // sdkConfigFilePath is resolved under the files directory; a value containing slashes
        // names a subpath there.
        File   file   = new File( context.getFilesDir(), sdkConfigFilePath );
        try
        {
            String line;
            // FileWriter truncates an existing file, so each construction rewrites the copy from
            // the current asset.
            file.createNewFile();
            out = new PrintWriter( new FileWriter(file) );
            in  = new BufferedReader( new InputStreamReader( context.getAssets().open( "sa_oem.txt" ) ) );

            // The asset is opened a second time through its own reader; println writes the
            // platform line separator after every line, including the last.
            while(( line = in.readLine() ) != null )
                out.println( line );
            out.flush();
            out.close();
        }
        catch( Exception e )
        {
            Logger.error( "Unable to copy asset file during initialization." , e );
        }
        finally
        {
            if( out != null ) try{ out.close(); } catch( Exception ignored ){}
            if( in  != null ) try{ in.close(); } catch( Exception ignored ){}
            // The stream from the first read stays open until here, after the copy has finished.
            if( inputStream != null ) try{ inputStream.close(); } catch( Exception ignored ){}
        }
    }

    private String getString( Properties p, String key, String defaultIfMissing )
    {
        return p.getProperty( key, defaultIfMissing );
    }

    /**
     * Only "true" in any case is true; any other text, such as "yes", gives false, and the default
     * applies only when the key is absent.
     */
    private boolean getBoolean( Properties p, String key, boolean defaultIfMissing )
    {
        return p.getProperty( key, Boolean.toString( defaultIfMissing ) ).equalsIgnoreCase( "true" );
    }

}
