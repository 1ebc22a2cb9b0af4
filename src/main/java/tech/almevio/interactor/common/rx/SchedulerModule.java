/*
 * Dagger module whose provider method builds a new SchedulersProvider on each call.
 */
package tech.almevio.interactor.common.rx;

import dagger.Module;
import dagger.Provides;

@Module
public class SchedulerModule {

    @Provides
    SchedulersProvider provideSchedulerProvider() {
        return new SchedulersProvider();
    }

}
