package tech.almevio.interactor.common.error;

import com.crashlytics.android.Crashlytics;

import e.a.a_2;

public final class Exceptions {
  private Exceptions() {
    // No instances.
  }

  /**
   * This method has no throw of its own; t is also recorded through Crashlytics.logException.
   */
  public static void throwIfDebug(Throwable t) {
    a_2.a(t);
    Crashlytics.logException(t);
  }
}
