package com.zenrivio.attributes;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.StringConstants;

import java.util.prefs.Preferences;

/**
 * {@link java.util.prefs.Preferences} 를 사용하는 Attributes 구현.
 */
final class PreferencesAttributes implements Attributes {
    final private Preferences preferences;
    /**
     * Preferences 객체 생성자 
     * @param name Preferences 이름 
     */
    public PreferencesAttributes(String name) {
        // node creates the node if it is missing, so an unknown name yields empty attributes, not
        // an error.
        this.preferences = Preferences.userRoot().node(name);
    }
    
    /**
     * key에 해당하는 String 값을 반환한다.<br>
     * 값이 없는 경우 def value를 반환한다.
     *
     * @param key 스트링 key
     * @param def 디폴트 값
     * @return String 객체
     */
    @Override
    public String getString(String key, String def) {
        return preferences.get(key, def); 
    }

    /**
     * key에 해당하는 boolean 값을 반환한다.
     *
     * @param key attribute에 해당하는 이름
     * @param def 디폴트 값
     * @return boolean 값
     */
    @Override
    public boolean getBoolean(String key, boolean def) {
        // A stored value other than "true" or "false" (case-insensitive) gives def.
        return preferences.getBoolean(key, def); 
    }

    /**
     * 본 preferences node 밑에 있는 key의 배열을 반환한다.
     * @return key 배열 객체
     */
    @Override
    public String [] getKeys() {
        String [] keys;
        try {
            keys = preferences.keys();
        } catch (Exception e) {
            DebugLog.warnWithThrowable("AttributesImpl", preferences.absolutePath(), e);
            // A failure while reading keys gives an empty array instead of an exception.
            keys = StringConstants.EMPTY_STRINGS;
        }
        return keys;
    }
}
