/*
 * Dagger factory that serves ActivityProvider instances from a FragmentModule. The get method
 * delegates to provideInstance, which delegates to proxyGetActivityProvider, which calls the
 * module's provides method and rejects a null result.
 */
package tech.almevio.ui.base.fragment;

import com.app.inject.module.ActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_GetActivityProviderFactory  implements Factory<ActivityProvider> {
    private final FragmentModule module;

    public FragmentModule_GetActivityProviderFactory(FragmentModule module) {
        this.module = module;
    }

    public static FragmentModule_GetActivityProviderFactory create(FragmentModule module) {
        return new FragmentModule_GetActivityProviderFactory(module);
    }

    @Override
    public ActivityProvider get() {
        return provideInstance(module);
    }

    public static ActivityProvider provideInstance(FragmentModule module) {
        return proxyGetActivityProvider(module);
    }


    public static ActivityProvider proxyGetActivityProvider(FragmentModule instance) {
        // checkNotNull throws a NullPointerException with this message if getActivityProvider
        // returns null, because that method is not marked @Nullable.
        return Preconditions.checkNotNull(instance.getActivityProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }


}
