package tech.almevio.interactor.common.network;

import com.google.a.f;

import dagger.a.b_2;
import dagger.a.d_2;

/**
 * Holds only the module, so every get() calls provideGson again and nothing is cached.
 */
public final class NetworkModule_ProvideGsonFactory implements b_2<f> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvideGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonFactory(module);
  }

  public static f provideInstance(NetworkModule module) {
    return proxyProvideGson(module);
  }

  public static f proxyProvideGson(NetworkModule instance) {
    // The message covers the case where provideGson returns null.
    return d_2.a(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public f get() {
    return provideInstance(module);
  }
}
