package com.zenrivio.attributes;

import android.content.Context;

import com.zenrivio.inflater.Inflatable;

/**
 * Application에서 Attributes 정보를 읽어들이기 위한 로더 인터페이스.
 */
public interface AttributesLoader extends Inflatable {
    /**
     * Attributes 값을 로딩하기 위한 메소드 
     * 
     * @param context Context 객체 
     */
    public void load(Context context);
}
