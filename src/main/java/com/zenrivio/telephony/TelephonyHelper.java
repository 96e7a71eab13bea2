package com.zenrivio.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixsarix.utils.EncryptionKeyHelper;

/**
 * Reads telephony values by key: "device_id", "sim_op_conuntry" (SIM country ISO), "net_op_id"
 * (network operator MCC+MNC) and "net_op_name" (network operator name). An unknown key gives
 * null.
 */
public final class TelephonyHelper {

    private TelephonyHelper() {
    }

    public static String getValue(Context context, String key) {
        if ("device_id".equals(key)) {
            return EncryptionKeyHelper.getDeviceId(context);
        }
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        if ("sim_op_conuntry".equals(key)) {
            return tm.getSimCountryIso();
        } else if ("net_op_id".equals(key)) {
            return tm.getNetworkOperator();
        } else if ("net_op_name".equals(key)) {
            return tm.getNetworkOperatorName();
        }
        return null;
    }
}
