/*
 * Dagger factory that serves ActivityProvider instances from an ActivityModule. The get method
 * delegates to provideInstance, which delegates to proxyGetActivityProvider, which calls the
 * module's provides method and rejects a null result.
 */
package tech.almevio.ui.base.activity;

import com.app.inject.module.ActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetActivityProviderFactory  implements Factory<ActivityProvider> {
    private final ActivityModule module;

    public ActivityModule_GetActivityProviderFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityModule_GetActivityProviderFactory create(ActivityModule module) {
        return new ActivityModule_GetActivityProviderFactory(module);
    }

    @Override
    public ActivityProvider get() {
        return provideInstance(module);
    }

    public static ActivityProvider provideInstance(ActivityModule module) {
        return proxyGetActivityProvider(module);
    }


    public static ActivityProvider proxyGetActivityProvider(ActivityModule instance) {
        // checkNotNull throws a NullPointerException with this message if getActivityProvider
        // returns null, because that method is not marked @Nullable.
        return Preconditions.checkNotNull(instance.getActivityProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }


}
