/*
 * Dagger Factory that obtains an InstantWebRepository from an InstantWebModule. Both get and
 * provideInstance route to proxyProvideInstantWebRepository, which calls the module's provider
 * method and rejects a null result.
 */
package tech.almevio.interactor.instantweb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstantWebModule_ProvideInstantWebRepositoryFactory implements Factory<InstantWebRepository> {
  private final InstantWebModule module;

  public InstantWebModule_ProvideInstantWebRepositoryFactory(InstantWebModule module) {
    this.module = module;
  }

  @Override
  public InstantWebRepository get() {
    return provideInstance(module);
  }

  public static InstantWebModule_ProvideInstantWebRepositoryFactory create(InstantWebModule module) {
    return new InstantWebModule_ProvideInstantWebRepositoryFactory(module);
  }

  public static InstantWebRepository provideInstance(InstantWebModule module) {
    return proxyProvideInstantWebRepository(module);
  }

  public static InstantWebRepository proxyProvideInstantWebRepository(InstantWebModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so no caller ever receives null here.
    return Preconditions.checkNotNull(instance.provideInstantWebRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
