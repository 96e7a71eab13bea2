package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;

import java.io.InputStream;
import java.util.prefs.Preferences;

/**
 * 특정  Properties 파일(res/raw 리소스)을 읽어서
 * Attributes 정보를 로딩한다.
 */
public final class RawAttributesLoader implements AttributesLoader {
    private final static String TAG = "RawAttributesLoader";
    private int resourceId = 0;
    /**
     * 생성자를 통해서 XMl Properties 파일이 위치한 raw 리소스 아이디 값을
     * 가져온다.
     * @param context    컨텍스트 객체
     * @param attrs      생성시 전달된 파라미터 
     */
    public RawAttributesLoader(Context context, AttributeSet attrs) {
        // Stays 0 if the file attribute is missing. Opening resource 0 then fails, and load only
        // logs the failure.
        resourceId = attrs.getAttributeResourceValue(null, "file", resourceId);        
    }
    
    /**
     * 속성에서 지정된 raw 리소스의 XML Properties 파일을 읽어서
     * Properties 정보를 Attributes에 업데이트 한다.
     *  
     * @see com.zenrivio.attributes.AttributesLoader#load(Context)
     */
    @Override
    public void load(Context context) {
        try {
            // Failures in opening or importing are logged and never thrown, so startup continues
            // without these values.
            InputStream is = context.getResources().openRawResource(resourceId);
            try {
                Preferences.importPreferences(is);
            } catch (Exception e) {
                if (DebugLog.isLoggable(TAG, Log.WARN)) {
                    DebugLog.warnWithThrowable(TAG, "importPreferences(" + resourceId + ")", e);
                }
            }
            is.close();
        } catch (Exception e) {
            if (DebugLog.isLoggable(TAG, Log.WARN)) {
                DebugLog.warnWithThrowable(TAG, "load(" + resourceId + ")", e);
            }
        }
    }
}
