/*
 * Supplies SchedulersProvider objects to the injector from a held SchedulerModule. get() goes
 * through provideInstance() and proxyProvideSchedulerProvider() to the module's provider method,
 * and a null result is rejected with a NullPointerException. Nothing is cached, so each get()
 * yields a new SchedulersProvider with its own single-thread executor.
 */
package tech.almevio.interactor.common.rx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerModule_ProvideSchedulerProviderFactory implements Factory<SchedulersProvider> {
    private final SchedulerModule module;

    public SchedulerModule_ProvideSchedulerProviderFactory(SchedulerModule module) {

        this.module = module;
    }

    public static SchedulerModule_ProvideSchedulerProviderFactory create(SchedulerModule module) {
        return new SchedulerModule_ProvideSchedulerProviderFactory(module);
    }

    public static SchedulersProvider provideInstance(SchedulerModule module) {
        return proxyProvideSchedulerProvider(module);
    }

    public static SchedulersProvider proxyProvideSchedulerProvider(SchedulerModule instance) {
        return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SchedulersProvider get() {
        return provideInstance(module);
    }
}
