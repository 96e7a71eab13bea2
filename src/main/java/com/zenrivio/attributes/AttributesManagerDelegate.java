package com.zenrivio.attributes;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

/**
 * AttributeProvider 의 구현 delegate 클래스. Framework를 통해서
 * 등록된 어플리케이션 레벨의 AttributeProvider를 얻어서 실제 Attributes
 * 정보를 제공한다.
 */
public final class AttributesManagerDelegate implements AttributesProvider {
    private final AttributesProvider manager;
    /**
     * Framework를 이용해서 등록된 Attributes Provider 객체를 조회한다.
     * @param context Context 객체 
     */
    public AttributesManagerDelegate(Context context) {
        // Looked up once at construction. A component registered later is not seen by this
        // instance.
        manager = (AttributesProvider)Framework
            .getInstance(context).findComponent(AttributesManagerImpl.MFW_ATTRIBUTES);
        
        // A missing component is tolerated. getAttributes then falls back to dummy values.
        if (manager == null) {
            DebugLog.warn("AttriubtesManagerDelegate", "Implementation not found.");
        }
    }
    
    /**
     * Attributes 객체를 반환한다. 구현 메소드로 위임한다.
     * 구현 객체가 없는 경우는 dummy 객체를 반환한다. 
     * @param name Attributes 이름
     * @return Attributes 객체 
     * @see com.zenrivio.attributes.AttributesProvider#getAttributes(String)
     */
    @Override
    public Attributes getAttributes(String name) {
        Attributes attributes;
        if (manager != null) {
            attributes = manager.getAttributes(name);
        } else {
            if (DebugLog.isLoggable("AttriubtesManagerDelegate", Log.WARN)) {
                DebugLog.warn("AttriubtesManagerDelegate", "Returng dummy attributes(" + name + ")");
            }
            // Dummy attributes return every default, so callers behave as if no attribute was set.
            attributes = new DummyAttributes();
        }
        return attributes;
    }
}
