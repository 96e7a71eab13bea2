package com.zenrivio.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.StatefulBase;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflateGroup;

import java.util.LinkedList;

/**
 * 전역 Attributes 객체 관리를 제공한다. 초기화 과정에 등록된
 * AttributesLoader 객체를 통해서 초기에 로딩이 되며
 * 이후에 기존 로딩된 Attributes 정보를 반환하는 역할을 한다.
 */
public class AttributesManagerImpl 
    extends StatefulBase implements AttributesProvider, InflateGroup<Inflatable> {
    /**
     * 컨테이너에 등록될 컴포넌트 명
     */
    public static final String MFW_ATTRIBUTES = "mfe.attributes";
    private final static String TAG = "AttributesManagerImpl";

    /**
     * Attributes 로딩에 사용될 AttributesLoader 객체
     */
    private final LinkedList<AttributesLoader> loaders 
        = new LinkedList<AttributesLoader>();
    private final Context appContext;

    /**
     * 제공된 context를 통해서 application context를 얻고 초기화 한다.
     * @param context 컨텍스트 객체
     */
    public AttributesManagerImpl(Context context) {
        this(context, null);
    }
    
    /**
     * context와 attrs parameter를 전달 받는다.
     * @param context 컨텍스트 객체
     * @param attrs 생성 파라미터
     */
    public AttributesManagerImpl(Context context, AttributeSet attrs) {
        // Only the application context is kept, so a short-lived context passed in is not
        // retained.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 초기화 상태를 확인한 후 인자값과 동일한 이름의
     * Attributes 노드를 가져온다.
     * @param name Attributes 노드 값의 이름
     * @return Attributes 객체
     */
    @Override
    public Attributes getAttributes(String name) {
        // Attributes are meaningful only after the loaders have run in onInitialize, hence the
        // state check.
        checkInitialized();
        // A new wrapper is made on each call. The data lives in the shared preferences tree, so
        // wrappers with the same name see the same values.
        return new PreferencesAttributes(name);
    }

    /**
     * AttributesLoader 인 경우에만 내부 list에 추가되고 이외에 모든 객체는
     * 무시된다. (warning message를 보여준다.)
     * @param item Inflatable 객체 
     */
    @Override
    public void addItem2(Inflatable item) {
        // Only loaders added before onInitialize are run, because the list is cleared afterwards.
        if (item instanceof AttributesLoader) {
            loaders.add((AttributesLoader)item);
        } else {
            if (DebugLog.isLoggable(TAG, Log.WARN)) {
                DebugLog.warn(TAG, "addItem() doens't support " + item.getClass());
            }
        }
    }

    /**
     * Empty method.
     */
    @Override
    public void finish() { }

    /**
     * getName2() 구현 
     */
    @Override
    public String getName2() { return MFW_ATTRIBUTES; }

    /**
     * initialize 과정, 현재 로딩된 모든 AttributesLoader를 이용해서
     * Attributes 정보를 로딩한다.
     * 
     * @see com.zenrivio.framework.StatefulBase#onInitialize()
     */
    @Override
    public void onInitialize() {
        // Loaders run in the order they were added, so a later loader overrides keys set by an
        // earlier one.
        for(AttributesLoader loader : loaders) {
            loader.load(appContext);
        }
        // Releases the loaders. They are never run again.
        loaders.clear();
        // Called after loading, so the initialized state is reached only once every loader has
        // run.
        super.onInitialize();
    }
}
