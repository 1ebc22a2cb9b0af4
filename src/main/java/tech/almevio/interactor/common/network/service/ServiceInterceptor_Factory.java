package tech.almevio.interactor.common.network.service;

import dagger.internal.Factory;

/**
 * Supplies ServiceInterceptor objects to the injector through one shared factory instance. Each
 * get(), provideInstance() or newServiceInterceptor() call builds a fresh interceptor, so nothing
 * is cached between calls.
 */
public final class ServiceInterceptor_Factory implements Factory<ServiceInterceptor> {
    private static final ServiceInterceptor_Factory INSTANCE = new ServiceInterceptor_Factory();

    public static ServiceInterceptor_Factory create() {
        return INSTANCE;
    }

    public static ServiceInterceptor newServiceInterceptor() {
        return new ServiceInterceptor();
    }

    public static ServiceInterceptor provideInstance() {
        return new ServiceInterceptor();
    }

    @Override
    public ServiceInterceptor get() {
        return provideInstance();
    }
}
