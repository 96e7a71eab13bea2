/*
 * Static helpers for configuration data: typed reads from a Properties object, loading properties
 * from a path or from the app's private files, reading a text file into a string, and copying an
 * asset to a file. getInt, getLong and getBoolean fall back to the given default on a missing or
 * malformed value. The file helpers let I/O errors reach the caller and close their streams in
 * finally blocks.
 */
package com.zenrivio.android.config;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ConfigUtils {

    /**
     * The default is used both when the key is absent and when the value is not a decimal int:
     * "42" gives 42, while "4x" or "3000000000" give defaultIfMissing.
     */
    public static int getInt( Properties p, String key, int defaultIfMissing ) {
        int value;
        try {
            value = Integer.parseInt( p.getProperty( key, Integer.toString( defaultIfMissing ) ) );
        } catch (NumberFormatException e) {
            value = defaultIfMissing;
        }
        return value;
    }

    /**
     * Same fallback rule as getInt, for long values.
     */
    public static long getLong( Properties p, String key, long defaultIfMissing ) {
        long value;
        try {
            value = Long.parseLong( p.getProperty( key, Long.toString( defaultIfMissing ) ) );
        } catch (NumberFormatException e) {
            value = defaultIfMissing;
        }
        return value;
    }

    /**
     * Reads the file line by line in the platform default charset. Line terminators are dropped
     * and, unless ignoreLineBreaks is set, a '\n' is appended after every line including the last,
     * so a file holding "a\nb" reads as "a\nb\n", or as "ab" when line breaks are ignored.
     */
    public static String readFile(File fconfig, boolean ignoreLineBreaks)
            throws Exception
    {
        BufferedReader in = null;
        StringBuilder  sb = null;
        try
        {
            in = new BufferedReader( new InputStreamReader( new FileInputStream( fconfig ) ), 8192 );
            sb = new StringBuilder();
            String line;
            while( null != ( line = in.readLine() ) )
            {
                sb.append( line );
                if(!ignoreLineBreaks)
                    sb.append( '\n' );
            }
        }
        finally
        {
            // Close errors are ignored so they do not hide an exception from the read.
            if(null!=in) try{in.close();} catch(Exception e) {}
        }
        return sb != null ? sb.toString() : null;
    }


    /**
     * Loads properties from an absolute path, or from the application files directory
     * when the name contains no slash.
     */
    public static Properties loadProperties(Context context, String filepath )
            throws Exception
    {
        // A null path yields null rather than an exception.
        if( filepath == null ) {
            return null;
        }

        BufferedInputStream bin = null;
        try {
            // Any slash sends the name to the file system as given; a bare name is opened with
            // openFileInput, which accepts only names without separators.
            if( filepath.contains( "/" ) ) {
                bin = new BufferedInputStream( new FileInputStream(new File(filepath)), 8192 ) ;
            } else {
                bin = new BufferedInputStream(context.openFileInput(filepath));
            }
            Properties p = new Properties();
            p.load( bin );
            return p;
        }
        finally {
            if( bin != null ) bin.close();
        }
    }


    /**
     * Returns false only when an argument is null; a missing asset or a write failure throws
     * instead, and an existing dst is overwritten.
     */
    public static boolean copyAsset( Context context, String src, File dst ) throws Exception
    {
        boolean success = ( context != null && src != null && dst != null );
        if( !success ) return success;
       BufferedInputStream bin=null;
         FileOutputStream bout=null;
         try {
            byte[] buffer = new byte[8*1024];
            bin  = new BufferedInputStream( context.getAssets().open( src ), 8192 );
            bout = new FileOutputStream( dst );
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while( 0 < ( read = bin.read( buffer ) ) ) {
                bout.write( buffer, 0, read );
            }
        } finally {
            try{ if(null!=bout) bout.close(); if(null!=bin) bin.close(); }
            catch( Exception ignored ) {}
        }
        return success;
    }

    /**
     * Only a value equal to "true", ignoring case, is true; "yes" or "1" read as false, and the
     * default applies only when the key is absent.
     */
    public static boolean getBoolean( Properties p, String key, boolean defaultIfMissing )
    {
        return p.getProperty( key, Boolean.toString( defaultIfMissing ) ).equalsIgnoreCase( "true" );
    }

    /**
     * The splitter is a regular expression, as String.split takes it. An absent key gives an empty
     * array, an empty value gives null, and trailing empty parts are dropped: "a,b," split on ","
     * gives [a, b].
     */
    public static String[] getSplitProperty( Properties p, String key, String splitter ) throws Exception
    {
        String value =  p.getProperty( key );
        String[] values = value != null ? value.split( splitter ) : new String[0];
        return values.length == 1 && values[0].length() == 0 ? null : values;
    }


}
