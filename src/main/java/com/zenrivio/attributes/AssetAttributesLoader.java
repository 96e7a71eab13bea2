package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.io.File;
import java.io.InputStream;
import java.util.prefs.Preferences;

/**
 * 어플리케이션 내부 Assets의 attributes 디렉토리에 존재하는 Preferences 파일을 읽어서
 * Attributes 정보를 로딩한다.
 */
public final class AssetAttributesLoader implements AttributesLoader {
    private final static String TAG = "AssetAttributesLoader";

    /**
     * @param context    컨텍스트 객체
     * @param attrs      생성 파라미터
     */
    public AssetAttributesLoader(Context context, AttributeSet attrs) {
        // Do nothing.
    }
    
    /**
     * Asset 디렉토리에 해당 파일이 존재하는경우 해당 파일의 내용을 읽어서 Attributes에
     * 그 정보를 업데이트 한다.
     * @param context 컨텍스트 객체
     * @param name Asset 파일 이름
     */
    private void loadAssetFile(Context context, String name) {
        // A failure to open or import is only logged, so one missing or malformed file does not
        // stop the other files from loading.
        try {
            InputStream is = context.getAssets().open(name);
            try {
                // Imported values go into the java.util.prefs tree, where PreferencesAttributes
                // reads them by node name.
                Preferences.importPreferences(is);
            } catch (Exception e) {
                if (DebugLog.isLoggable(TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(TAG, "importPreferences(" + name + ")", e);
                }
            }
            is.close();
        } catch (Exception e) {
            if (DebugLog.isLoggable(TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(TAG, "loadFromAssetFile(" + name + ")", e);
            }
        }
    }
    
    /**
     * attributes 디렉토리에 존재하는 모든 파일을 읽어서 Attributes 정보를 로딩한다.
     *  
     * @see com.zenrivio.attributes.AttributesLoader#load(android.content.Context)
     */
    @Override
    public void load(Context context) {
        try {
            String xmldir = "attributes";
            // Files are imported in the order list returns them. A key defined in two files keeps
            // the value from the later import.
            String [] files = context.getAssets().list(xmldir);
            StringBuffer sb = new StringBuffer();
            // If list throws, the outer catch logs it and nothing is loaded.
            for(String name : files) {
                sb.setLength(0);
                sb.append(xmldir);
                sb.append(File.separatorChar);
                sb.append(name);
                loadAssetFile(context, sb.toString()); 
            }
        } catch (Exception e) {
            if (DebugLog.isLoggable(TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(TAG, "load()", e);
            }
        }
    }
}
