/*
 * Builds a system-level InstrumentationInfo whose fields are filled at construction: a fixed
 * platform value, the OS release, the network operator code and name when non-empty, and a CDMA
 * flag. The operator values come from TelephonyHelper, and each lookup catches its exceptions,
 * logs them and yields null or false, so these lookups never make construction fail.
 * getNetworkOperator and getNetworkOperatorName read mContext, so they rely on the superclass
 * constructor having set it first.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.telephony.TelephonyHelper;

public class InstrumentationSystemInfo extends InstrumentationInfo
{

    private static final long serialVersionUID = 5752539029838921967L;

    private static final String TAG = "Instrumentataion SystemInfo";
    
    public static final String ATTRIBUTE_FIELD_PLATFORM = "os";
    public static final String ATTRIBUTE_FIELD_PLATFORMVERSION = "os-version";
    public static final String ATTRIBUTE_FIELD_OSTELCO = "os_telco";
    public static final String ATTRIBUTE_FIELD_COUNTRY = "mcc_mnc";
    public static final String ATTRIBUTE_FIELD_ISCDMA = "is_cdma";
    
    public InstrumentationSystemInfo(Context context)
    {
        super(context);

        //Set System information
        setStringField(ATTRIBUTE_FIELD_PLATFORM, "23"); //Currently it's fixed as a constant 
        setStringField(ATTRIBUTE_FIELD_PLATFORMVERSION, Build.VERSION.RELEASE);

        //Network operator mcc-mnc
        String strConutryMccMnc = getNetworkOperator();
        // A null or empty operator code leaves the mcc_mnc field out instead of storing an empty
        // value.
        if(strConutryMccMnc != null && strConutryMccMnc.length() != 0)
        {
            setStringField(ATTRIBUTE_FIELD_COUNTRY, strConutryMccMnc);
        }
        
        // is_cdma is written in every case, as "1" or "0".
        if(isCDMA()){
        	setStringField(ATTRIBUTE_FIELD_ISCDMA, "1");
        }
        else{
        	setStringField(ATTRIBUTE_FIELD_ISCDMA, "0");
        }

    	//Network operator name
    	String strTelco = getNetworkOperatorName();
    	// The os_telco field is likewise skipped when the name is null or empty.
    	if(strTelco != null && strTelco.length() != 0)
    	{
    	    setStringField(ATTRIBUTE_FIELD_OSTELCO, strTelco);
    	}
    }

    /**
     * Static, so it takes the context as a parameter instead of mContext; returns null when the
     * lookup throws.
     */
    public static String getNetworkCountryIso(Context context) {
        String countryCode = null;
    	try{
	        countryCode = TelephonyHelper.getValue(context, "sim_op_conuntry");
    	} catch (Exception ex) {
    		DebugLog.errorWithThrowable(TAG, "Exception in finding getSimCountryIso", ex);
    	}

    	return countryCode;
    }
    
    String getNetworkOperator(){
    	String   networkOperator = null;
    	try{
			networkOperator = TelephonyHelper.getValue(mContext, "net_op_id");
			if(DebugLog.isLoggable("Instrumentataion SystemInfo", Log.DEBUG) ){
				DebugLog.debug("Instrumentataion SystemInfo", "networkOperator = " + networkOperator);
			}
	        
	    } catch (Exception ex) {
	        DebugLog.errorWithThrowable(TAG, "Exception in finding getNetworkOperator", ex);
	    }
    	
    	return networkOperator;
    }
    
    String getNetworkOperatorName(){
    	String strOperatorName = null;
    	try{
			strOperatorName = TelephonyHelper.getValue(mContext, "net_op_name");
			if(DebugLog.isLoggable("Instrumentataion SystemInfo", Log.DEBUG) ){
				DebugLog.debug("Instrumentataion SystemInfo", "strTelco = " + strOperatorName);
			}
		} catch (Exception ex) {
		    DebugLog.errorWithThrowable(TAG, "Exception in finding getSimOperatorName", ex);
		}
	    
	    return strOperatorName;
    }

    boolean isCDMA() {
		try{
	    	// Any exception while getting the service or the phone type is logged and reported as
	    	// not CDMA.
	    	return ((TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
	    	
	    }catch (Exception ex) {
			    DebugLog.errorWithThrowable(TAG, "Exception in finding getSimOperatorName", ex);
		}
	    return false;
    }
}
