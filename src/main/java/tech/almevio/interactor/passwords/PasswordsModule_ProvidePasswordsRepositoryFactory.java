/*
 * Dagger factory for the PasswordsRepository binding: get and provideInstance both go through
 * proxyProvidePasswordsRepository, which calls the module method on the held module instance, so
 * every get returns whatever that method builds.
 */
package tech.almevio.interactor.passwords;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PasswordsModule_ProvidePasswordsRepositoryFactory implements Factory<PasswordsRepository> {
  private final PasswordsModule module;

  public PasswordsModule_ProvidePasswordsRepositoryFactory(PasswordsModule module) {
    this.module = module;
  }

  @Override
  public PasswordsRepository get() {
    return provideInstance(module);
  }

  public static PasswordsRepository provideInstance(PasswordsModule module) {
    return proxyProvidePasswordsRepository(module);
  }

  public static PasswordsModule_ProvidePasswordsRepositoryFactory create(PasswordsModule module) {
    return new PasswordsModule_ProvidePasswordsRepositoryFactory(module);
  }

  public static PasswordsRepository proxyProvidePasswordsRepository(PasswordsModule instance) {
    // A null return from the module method is rejected here with a NullPointerException carrying
    // the message below, because the binding is not marked nullable.
    return Preconditions.checkNotNull(instance.providePasswordsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
