package tech.almevio.ui.base.activity;

import com.app.inject.module.ActivityModule2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetActivityProviderFactory  implements Factory<ActivityModule2> {
    private final ActivityModule module;

    public ActivityModule_GetActivityProviderFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityModule_GetActivityProviderFactory create(ActivityModule module) {
        return new ActivityModule_GetActivityProviderFactory(module);
    }

    @Override
    public ActivityModule2 get() {
        return provideInstance(module);
    }

    public static ActivityModule2 provideInstance(ActivityModule module) {
        return proxyGetActivityProvider(module);
    }


    public static ActivityModule2 proxyGetActivityProvider(ActivityModule instance) {
        // If the method returns null, this throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.getActivityProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }


}
