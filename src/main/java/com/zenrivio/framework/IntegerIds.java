/*
 * Holds int ids for the framework's integer entries. Most fields are constants copied into callers
 * at compile time. screenOrientation and ws_ntf_buy_id are instead read from this class at run
 * time, after its static block has run.
 */
package com.zenrivio.framework;

/**
 * Integer resource ids used by the framework.
 */
public final class IntegerIds {
    public static final int menu_about = 0x7f0d0009;
    public static final int menu_help = 0x7f0d000a;
    public static final int menu_notifications = 0x7f0d000b;
    public static final int menu_security_report = 0x7f0d000c;
    public static final int menu_settings = 0x7f0d000d;
    public static final int menu_tutorial = 0x7f0d000e;
    public static final int ntf_high_prior = 0x7f0d000f;
    public static final int ntf_low_prior = 0x7f0d0010;
    public static final int ntf_normal_prior = 0x7f0d0011;
    public static final int ntf_urgent_prior = 0x7f0d0012;
    /**
     * Fields are not in value order: command_sequence_number_threshold (0x7f0d0006) and
     * ap_ntf_new_app_id (0x7f0d0004) come after ntf_urgent_prior (0x7f0d0012).
     */
    public static final int command_sequence_number_threshold = 0x7f0d0006;
    public static final int ga_dispatchPeriod = 0x7f0d0007;
    public static final int ap_ntf_new_app_id = 0x7f0d0004;
// These identifiers are assigned in the static initializer, so they are not compile-time constants
   public static final int screenOrientation;
   public static final int ws_ntf_buy_id;

   static {
       screenOrientation = 0x7f0d0000;
       ws_ntf_buy_id = 0x7f0d0014;
   }
}
