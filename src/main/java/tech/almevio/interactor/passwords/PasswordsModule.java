/*
 * Dagger module that supplies a new PasswordsRepository each time its binding is requested.
 */
package tech.almevio.interactor.passwords;

import dagger.Provides;

@dagger.Module
public class PasswordsModule {

    @Provides
    PasswordsRepository providePasswordsRepository() {
        return new PasswordsRepository();
    }
}
