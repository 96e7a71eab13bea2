/*
 * Serializable trigger for an advice: a type code string, an optional Value and an
 * applicationLaunch string, each with a getter and setter.
 */
package com.zenrivio.advisory.advice;

import java.io.Serializable;

public class Triggers implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Type codes are strings compared with equals, as AdviceManager.isAppLaunchAdvice does for
     * code 0. Because they are non-final statics, they are not compile-time constants and cannot
     * serve as switch labels.
     */
    public static String TRIGGER_TYPE_APPLICATION_LAUNCH = "0";
    public static String TRIGGER_TYPE_WIFI_CONNECT = "1";
    public static String TRIGGER_TYPE_BATTERY_DRAIN_QUICKLY = "2";
    public static String TRIGGER_TYPE_GPS_ON = "3";
    public static String TRIGGER_TYPE_CAMERA_ON = "4";

    private String type;
    private Value value;
    /**
     * Public, and also reachable through its getter and setter.
     */
    public String applicationLaunch;

    public String getApplicationLaunch() {
        return applicationLaunch;
    }

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public void setApplicationLaunch(final String applicationLaunch) {
        this.applicationLaunch = applicationLaunch;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setValue(final Value value) {
        this.value = value;
    }
}
