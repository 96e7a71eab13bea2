/*
 * Checks the running package's signing signatures against a required set, fetching them through
 * the package manager and looking each one up by linear search.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zenrivio.debug.DebugLog;

public final class CertificateUtils {

  public static boolean isCertificatedSignature(final Context ctx, final Signature[] requiredSignatures) {
    boolean retVal = false;

    try {
      final PackageInfo pi;

      pi = ctx.getPackageManager()
            .getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
      // True only when every signature of this package appears in requiredSignatures; an empty
      // package list gives true, and any exception, such as a missing package or a null signature
      // array, leaves false.
      retVal = containsAllSignatures(pi.signatures, requiredSignatures);
    }
    catch (final Exception e) {
      DebugLog.warnWithThrowable(CertificateUtils.class.getSimpleName(),
                        "isCertificatedSignature()",
                        e);
    }
    return retVal;
  }
  private static final boolean containsSignature(final Signature[] haystack,
                                              final Signature needle) {
    for (final Signature sig : haystack) {
      if (needle.equals(sig)) {
        return true;
      }
    }
    return false;
  }
  /**
   * Each haystack entry must be found among the needles, so the cost is the haystack length times
   * the needle count.
   */
  private static final boolean containsAllSignatures(final Signature[] haystack,
  final Signature[] needles) {
    for (final Signature sig : haystack) {
      if (!containsSignature(needles,
                             sig)) {
        return false;
      }
    }
    return true;
  }
}
