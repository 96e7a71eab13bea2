package com.zenrivio.attributes;

/**
 * 사용자 설정값을 위한 인터페이스를 제공한다.
 */
public interface Attributes {
	public String getString(String key, String defaultValue);
	public boolean getBoolean(String key, boolean defaultValue);
    /**
     * Both implementations here return an empty array rather than failing.
     */
    public String [] getKeys();
}
