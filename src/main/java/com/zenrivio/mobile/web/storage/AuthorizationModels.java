package com.zenrivio.mobile.web.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Models sent with authorized requests.
 */
public final class AuthorizationModels {

    private AuthorizationModels() {
    }

    /**
     * The device and app context of a challenge; Gson writes its fields as the challenge JSON.
     */
    public static class ChallengeContext {
        String appId;
        String appVersion;
        String osVersion;
        String device;
        long timestamp;
        String idsi;

        public ChallengeContext(Context context) {
            appId = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(appId, 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                appVersion = "";
            }
            osVersion = Build.VERSION.RELEASE;
            device = Build.MODEL;
            timestamp = System.currentTimeMillis();
        }

        public void setIdsi(String idsi) {
            this.idsi = idsi;
        }

        /**
         * The context without the id, as it goes into the id's digest.
         */
        @Override
        public String toString() {
            return appId + appVersion + osVersion + device + timestamp;
        }
    }
}
