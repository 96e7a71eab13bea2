package com.zenrivio.attributes;

import com.zenrivio.utils.StringConstants;

/**
 * Attributes 더미 구현객체 
 *
 */
class DummyAttributes implements Attributes {
    /**
     * default value 리턴 
     * @param key 키값 
     * @param def 디폴트 값 
     * @return 디폴트 값을 반환한다.
     * @see com.zenrivio.attributes.Attributes#getString(String, String)
     */
    @Override
    public String getString(String key, String def) { return def; }
    /**
     * default value 리턴 
     * @param key 키값 
     * @param def 디폴트 값 
     * @return 디폴트 boolean 값을 반환한다.
     * @see com.zenrivio.attributes.Attributes#getBoolean(String, boolean)
     */
    @Override
    public boolean getBoolean(String key, boolean def) { return def; }
    /**
     * 빈 String 배열 객체 반환. 
     * @return 빈 String 배열 
     * @see com.zenrivio.attributes.Attributes#getKeys()
     */
    @Override
    public String [] getKeys() { return StringConstants.EMPTY_STRINGS; }
}
