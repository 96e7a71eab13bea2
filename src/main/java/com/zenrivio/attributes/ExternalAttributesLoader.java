package com.zenrivio.attributes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.utils.CertificateUtils;

import java.io.File;
import java.io.InputStream;
import java.util.prefs.Preferences;

/**
 * 외부 패키지의 asset(&lt;패키지명&gt;/attributes)에 정의된 Attributes 데이터를 읽어 들인다.<br>
 * 다음 attribute를 사용한다.<br>
 *  - "pkg" : 외부어플리케이션 패키지 명 / "sys" : 외부 어플리케이션이 System 앱일때만 로딩하는 속성.
 *     <attribute pkg="..." sys="true"/>
 */
public final class ExternalAttributesLoader implements AttributesLoader {
	private final static String TAG = "ExternalAttributesLoader";
	private boolean systemOnly;
	private String packageName;

	/**
	 * 외부 Attributes를 정의하고 있는 Package의 이름과
	 * 대상 application이 system 앱이어야 하는지에 대한 여부값을
	 * 가져온다.
	 * 
	 * @param context 컨턱스트 객체
	 * @param attrs 생성시 전달된 파라미터 
	 */
	public ExternalAttributesLoader(Context context, AttributeSet attrs) {
		// May be null. In that case getExternalResources returns null and nothing is loaded.
		packageName = attrs.getAttributeValue(null, "pkg");
		// Defaults to true, so the system-app check applies unless sys is explicitly false.
		systemOnly = attrs.getAttributeBooleanValue(null, "sys", true);
	}

	/**
	 * asset 폴더에 해당 파일이 있을때만 Attributes 정보를 로딩한다.
	 *
	 * @param resources  외부 리소스 객체
	 * @param name Attributes xml 파일명
	 */
	private void loadAssetFile(Resources resources, String name) {
		try {
			InputStream is = resources.getAssets().open(name);
			try {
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
	 * 지정된 패키지 명에 해당하는 외부 리소스 객체를 가져온다.
	 *
	 * @param context 컨텍스트 객체
	 * @return 외부 리소스 객체
	 */
	private final Resources getExternalResources(Context context) {
		if (TextUtils.isEmpty(packageName) == false) {
			try {
				PackageManager pm = context.getPackageManager();
				// Signatures are requested because they are verified below.
				PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

				// Skip non system application
				if (systemOnly && ((info.applicationInfo.flags &
					(ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0)) {
					// A non-system package yields null even if its signature would pass.
					if (DebugLog.isLoggable(TAG, Log.WARN)) {
						DebugLog.debug(TAG, "Application: " + packageName + " is not a system application.");
					}
				}
				// Token verification
				else if (CertificateUtils.isCertificatedSignature(context, info.signatures)) {
					// Resources are returned only for a package that passes both the system check
					// and the signature check.
					return pm.getResourcesForApplication(info.applicationInfo);
				}
				else {
					if (DebugLog.isLoggable(TAG, Log.WARN)) {
						DebugLog.debug(TAG, "Application: " + packageName + " is not a certificated application.");
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is not installed is only logged.
				if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
					DebugLog.debug(TAG, "Application: " + packageName + " not found.");
				}
			} catch (Exception e) {
				DebugLog.warnWithThrowable(TAG, "getExternalResources()", e);
			}
		}
		// Null means skip: the package name is empty, the package is not installed, it is not a
		// system app, or its signature is rejected.
		return null;
	}

	/**
	 * external resource에서 attributes 파일 리스트를 가져온다.
	 * asset 경로에서 파일 목록을 구해서 해당 파일에 정의된 Attributes
	 * 정보를 업데이트 한다.
	 *
	 * @see com.zenrivio.attributes.AttributesLoader#load(Context)
	 */
	@Override
	public void load(Context context) {
		Resources resources = getExternalResources(context);
		if (resources != null) {
			try {
				// The directory is named after this app's package. For example, package a.b reads
				// a.b/attributes, so one external package can serve several apps.
				String xmldir = new StringBuilder(context.getPackageName())
						.append(File.separatorChar).append("attributes").toString();
				// An absent directory gives an empty list, so nothing is loaded.
				String[] files = resources.getAssets().list(xmldir);
				StringBuilder sb = new StringBuilder();
				for (String name : files) {
					sb.setLength(0);
					sb.append(xmldir);
					sb.append(File.separatorChar);
					sb.append(name);
					loadAssetFile(resources, sb.toString());
				}
			} catch (Exception e) {
				if (DebugLog.isLoggable(TAG, Log.WARN)) {
					DebugLog.warnWithThrowable(TAG, "load()", e);
				}
			}
		}
	}
}
