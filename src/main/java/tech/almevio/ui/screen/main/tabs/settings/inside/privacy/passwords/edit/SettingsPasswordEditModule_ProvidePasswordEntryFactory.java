/*
 * Provider for the edited PasswordEntry: get delegates to the module's provideEntry and rejects a
 * null result.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.domain.passwords.PasswordEntry;

public final class SettingsPasswordEditModule_ProvidePasswordEntryFactory
    implements Factory<PasswordEntry> {
  private final SettingsPasswordEditModule module;

  public SettingsPasswordEditModule_ProvidePasswordEntryFactory(SettingsPasswordEditModule module) {
    this.module = module;
  }

  @Override
  public PasswordEntry get() {
    return provideInstance(module);
  }

  public static PasswordEntry provideInstance(SettingsPasswordEditModule module) {
    return proxyProvidePasswordEntry(module);
  }

  public static SettingsPasswordEditModule_ProvidePasswordEntryFactory create(
      SettingsPasswordEditModule module) {
    return new SettingsPasswordEditModule_ProvidePasswordEntryFactory(module);
  }

  public static PasswordEntry proxyProvidePasswordEntry(SettingsPasswordEditModule instance) {
    // A null from provideEntry becomes a NullPointerException with this message instead of
    // reaching the presenter.
    return Preconditions.checkNotNull(
        instance.provideEntry(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
