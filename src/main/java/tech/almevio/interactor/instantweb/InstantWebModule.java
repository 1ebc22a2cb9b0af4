/*
 * Dagger module whose provider method builds a new InstantWebRepository per call.
 */
package tech.almevio.interactor.instantweb;

import dagger.Provides;

@dagger.Module
public class InstantWebModule {

    @Provides
    InstantWebRepository provideInstantWebRepository() {
        return new InstantWebRepository();
    }
}
