/*
 * Lets the module's provide method be used as a Factory: get and provideInstance both end in
 * proxyProvideFontScalePercents, which calls the module and rejects null. The component wraps the
 * factory from create in DoubleCheck, so there the module method runs at most once.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsAppViewFontModule_ProvideFontScalePercentsFactory
    implements Factory<int[]> {
  private final SettingsAppViewFontModule module;

  public SettingsAppViewFontModule_ProvideFontScalePercentsFactory(
      SettingsAppViewFontModule module) {
    this.module = module;
  }

  @Override
  public int[] get() {
    return provideInstance(module);
  }

  public static int[] provideInstance(SettingsAppViewFontModule module) {
    return proxyProvideFontScalePercents(module);
  }

  public static SettingsAppViewFontModule_ProvideFontScalePercentsFactory create(
      SettingsAppViewFontModule module) {
    return new SettingsAppViewFontModule_ProvideFontScalePercentsFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with this message, so a null array never
   * reaches the presenter, which reads the array length in its checks.
   */
  public static int[] proxyProvideFontScalePercents(SettingsAppViewFontModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFontScalePercents(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
