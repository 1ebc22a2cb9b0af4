/*
 * Provider for the edited entry's index, which reads the value from the module's provideIndex on
 * each get.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.internal.Factory;

public final class SettingsPasswordEditModule_ProvidePasswordIndexFactory
    implements Factory<Integer> {
  private final SettingsPasswordEditModule module;

  public SettingsPasswordEditModule_ProvidePasswordIndexFactory(
      SettingsPasswordEditModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideInstance(module);
  }

  public static Integer provideInstance(SettingsPasswordEditModule module) {
    // The int from proxyProvidePasswordIndex is autoboxed to Integer here, and no null check is
    // needed because the source is a primitive.
    return proxyProvidePasswordIndex(module);
  }

  public static SettingsPasswordEditModule_ProvidePasswordIndexFactory create(
      SettingsPasswordEditModule module) {
    return new SettingsPasswordEditModule_ProvidePasswordIndexFactory(module);
  }

  public static int proxyProvidePasswordIndex(SettingsPasswordEditModule instance) {
    return instance.provideIndex();
  }
}
