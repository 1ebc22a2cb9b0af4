/*
 * Wraps FirebaseRemoteConfigModule's provider method as a Factory. get() passes through
 * provideInstance to the proxy method, which calls the module and rejects a null result.
 */
package tech.almevio.interactor.firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory implements Factory<FirebaseRemoteConfigRepository> {
  /**
   * Every get() call goes back to this same module, and no result is cached, so each call returns
   * a new repository.
   */
  private final FirebaseRemoteConfigModule module;

  public FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory(FirebaseRemoteConfigModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfigRepository get() {
    return provideInstance(module);
  }

  public static FirebaseRemoteConfigRepository provideInstance(FirebaseRemoteConfigModule module) {
    return proxyProvideFirebaseRemoteConfigRepository(module);
  }

  public static FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory create(FirebaseRemoteConfigModule module) {
    return new FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory(module);
  }

  public static FirebaseRemoteConfigRepository proxyProvideFirebaseRemoteConfigRepository(FirebaseRemoteConfigModule instance) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // passing the null on.
    return Preconditions.checkNotNull(instance.provideFirebaseRemoteConfigRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
