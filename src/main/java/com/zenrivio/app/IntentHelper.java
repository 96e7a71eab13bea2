package com.zenrivio.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.attributes.AttributesProvider;

/**
 * Send / Activity Intent를 관리한다.
 * Scheme Filter 기능을 제공한다.
 */
public class IntentHelper {
    /**
     * Scheme Filter 기능 enable 설정값 
     */
    private static Boolean schemeFilterEnabled = null;
    /**
     * Scheme Filter가 enable 있는 경우의 data uri 객체 
     */
    private static Uri packageDataUri = null;

    /**
     * clz 값을 받아서 Intent를 생성하는 Helper 메소드. 
     * @param context 컨텍스트 객체
     * @param clz 컴포넌트 객체 (Activity / Service) 등의 클래스 
     * @return Intent 객체를 돌려준다.
     */
    public static Intent createIntent(Context context, Class<?> clz) {
        return new Intent(context, clz);
    }

    /**
     * Action Intent 생성 Helper 메소드. Intent Filter기능이 Enable 인경우에는
     * data uri를 함께 붙여서 생성한다.
     * @param context 컨텍스트 객체
     * @param action Intent Action 값에 해당하는 문자열
     * @return Intent 객체를 돌려준다.
     */
    public static Intent createActionIntent(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // A null flag means the attribute has not been read yet. Once it is known to be false,
        // scheme filter setup is skipped entirely.
        if (schemeFilterEnabled == null || schemeFilterEnabled) {
            initSchemeFilter(context, intent);
        }
        return intent;
    }

    /**
     * Inent Filter 기능에 필요한 초기화 작업을 한다. 
     * @param context 컨텍스트 객체
     * @param intent Intent 객체
     */
    private  static void initSchemeFilter(Context context, Intent intent) {
        synchronized(IntentHelper.class) {
            // The attribute is read only once per process. Later calls reuse the cached flag and
            // uri.
            if (schemeFilterEnabled == null) {
                AttributesProvider provider = new AttributesManagerDelegate(context);                
                Attributes attributes = provider.getAttributes("com.zenrivio.framework");
                // Set default value to false.
                schemeFilterEnabled = attributes.getBoolean("IntentFilterByScheme", false);
                // The uri is built only when the flag is true, so packageDataUri stays null
                // otherwise.
                if (schemeFilterEnabled) {
                    // 패키지 이름을 scheme으로 하는 data uri
                    packageDataUri = Uri.fromParts(context.getPackageName(), "", null);
                }
            }
        }
        
        // With data set, only intent filters that declare the package name as their scheme match
        // this intent.
        if (packageDataUri != null) {
            intent.setData(packageDataUri);
        }
    }
}
