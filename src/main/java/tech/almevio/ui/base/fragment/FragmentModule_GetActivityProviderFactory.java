package tech.almevio.ui.base.fragment;

import com.app.inject.module.ActivityModule2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_GetActivityProviderFactory  implements Factory<ActivityModule2> {
    private final FragmentModule module;

    public FragmentModule_GetActivityProviderFactory(FragmentModule module) {
        this.module = module;
    }

    public static FragmentModule_GetActivityProviderFactory create(FragmentModule module) {
        return new FragmentModule_GetActivityProviderFactory(module);
    }

    @Override
    public ActivityModule2 get() {
        return provideInstance(module);
    }

    public static ActivityModule2 provideInstance(FragmentModule module) {
        return proxyGetActivityProvider(module);
    }


    public static ActivityModule2 proxyGetActivityProvider(FragmentModule instance) {
        // If the method returns null, this throws a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.getActivityProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }


}
