/*
 * Builds KeyboardInfoBroadcaster instances for Dagger from a module instance. create wraps the
 * module. get() and provideInstance both delegate to proxyProvideKeyboardInfoBroadcaster, which
 * calls the module's provider method, so each get() yields a new broadcaster.
 */
package tech.almevio.ui.util.keyboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory implements Factory<KeyboardInfoBroadcaster> {
  private final KeyboardBroadcasterModule module;

  public KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory(KeyboardBroadcasterModule module) {
    this.module = module;
  }

  @Override
  public KeyboardInfoBroadcaster get() {
    return provideInstance(module);
  }

  public static KeyboardInfoBroadcaster provideInstance(KeyboardBroadcasterModule module) {
    return proxyProvideKeyboardInfoBroadcaster(module);
  }

  public static KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory create(KeyboardBroadcasterModule module) {
    return new KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory(module);
  }

  public static KeyboardInfoBroadcaster proxyProvideKeyboardInfoBroadcaster(KeyboardBroadcasterModule instance) {
    // checkNotNull throws a NullPointerException with this message if the provider method returns
    // null.
    return Preconditions.checkNotNull(instance.provideKeyboardInfoBroadcaster(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
