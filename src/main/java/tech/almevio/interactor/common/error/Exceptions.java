/*
 * Logs a throwable through Timber and reports it to Crashlytics as a non-fatal exception, all from
 * one static helper.
 */
package tech.almevio.interactor.common.error;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public final class Exceptions {
  private Exceptions() {
    // No instances.
  }

  public static void throwIfDebug(Throwable t) {
    Timber.e(t);
    Crashlytics.logException(t);
  }
}
