package tech.almevio.interactor.common.rx;

import io.b.k;

import java.util.concurrent.Callable;

public final class OptionalObservable {
    private OptionalObservable() {}

    public static <T> k<T> fromCallable(Callable<T> callable) {
        return k.a((Callable<OptionalValue<T>>) () -> new OptionalValue<>(callable.call()))
            .a(optional -> {
                // A null result takes the k.b() branch, so k.a is only ever given a non-null
                // value.
                if (optional.value == null) {
                    return k.b();
                } else {
                    return k.a(optional.value);
                }
            });
    }

    // Wraps a possibly null result so that the callable never hands null on.
    private static class OptionalValue<T> {
        private final T value;

        OptionalValue(T value) {
            this.value = value;
        }
    }
}
