/*
 * Factory that calls provideSearchServiceData on the module each time get() runs, so it reads the
 * resource arrays on every call. Caching comes from the DoubleCheck wrapper in the component. A
 * null result fails in proxyProvideSearchServiceData with the message given.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.almevio.ui.screen.main.tabs.settings.data.SearchServicesData;

public final class SettingsSearchModule_ProvideSearchServiceDataFactory implements Factory<SearchServicesData> {
  private final SettingsSearchModule module;

  public SettingsSearchModule_ProvideSearchServiceDataFactory(SettingsSearchModule module) {
    this.module = module;
  }

  @Override
  public SearchServicesData get() {
    return provideInstance(module);
  }

  public static SearchServicesData provideInstance(SettingsSearchModule module) {
    return proxyProvideSearchServiceData(module);
  }

  public static SettingsSearchModule_ProvideSearchServiceDataFactory create(
      SettingsSearchModule module) {
    return new SettingsSearchModule_ProvideSearchServiceDataFactory(module);
  }

  public static SearchServicesData proxyProvideSearchServiceData(
      SettingsSearchModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSearchServiceData(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
