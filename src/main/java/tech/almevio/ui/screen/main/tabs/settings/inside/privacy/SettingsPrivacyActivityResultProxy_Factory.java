/*
 * Supplies SettingsPrivacyActivityResultProxy instances through one shared, stateless factory
 * object.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.internal.Factory;

public final class SettingsPrivacyActivityResultProxy_Factory implements Factory<SettingsPrivacyActivityResultProxy> {
  /**
   * The factory holds no state, so create always hands back this single instance.
   */
  private static final SettingsPrivacyActivityResultProxy_Factory INSTANCE = new SettingsPrivacyActivityResultProxy_Factory();

  public static SettingsPrivacyActivityResultProxy_Factory create() {
    return INSTANCE;
  }

  public static SettingsPrivacyActivityResultProxy newSettingsPrivacyActivityResultProxy() {
    return new SettingsPrivacyActivityResultProxy();
  }

  public static SettingsPrivacyActivityResultProxy provideInstance() {
    return new SettingsPrivacyActivityResultProxy();
  }

  @Override
  public SettingsPrivacyActivityResultProxy get() {
    // Each get builds a new proxy; no instance is shared between callers.
    return provideInstance();
  }
}
