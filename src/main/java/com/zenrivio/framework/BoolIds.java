package com.zenrivio.framework;

/**
 * Resource ids of the framework's configuration entries.
 */
public final class BoolIds {
   /**
    * These ids use resource type 0x06. framework (entry 0x02) is assigned at runtime below.
    */
   public static final int compressed_strings = 0x7f060001;

   // Assigned in the static initializer so that it is not a compile-time constant
   public static final int framework;
   public static final int string_overrides = 0x7f060008;

   static {
       framework = 0x7f060002;
   }
}
