/*
 * Factory that returns a new SettingsAppViewResultProxy on every get. The factory holds no state,
 * so one static instance is shared.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import dagger.internal.Factory;

public final class SettingsAppViewActivityResultProxy_Factory implements Factory<SettingsAppViewResultProxy> {
  private static final SettingsAppViewActivityResultProxy_Factory INSTANCE =
      new SettingsAppViewActivityResultProxy_Factory();

  public static SettingsAppViewActivityResultProxy_Factory create() {
    return INSTANCE;
  }

  /**
   * Both static methods create a fresh proxy, so no two callers share subjects.
   */
  public static SettingsAppViewResultProxy newSettingsAppViewActivityResultProxy() {
    return new SettingsAppViewResultProxy();
  }

  public static SettingsAppViewResultProxy provideInstance() {
    return new SettingsAppViewResultProxy();
  }

  @Override
  public SettingsAppViewResultProxy get() {
    return provideInstance();
  }
}
