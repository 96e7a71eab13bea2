package com.zenrivio.framework;

/**
 * Build configuration resource id used by the framework.
 */
public final class BuildConfigIds {
// This identifier is assigned in the static initializer, so it is not a compile-time constant
   public static final int build_config;

   static {
       // build_config has resource type 0x07, entry 0x0002.
       build_config = 0x7f070002;
   }
}
