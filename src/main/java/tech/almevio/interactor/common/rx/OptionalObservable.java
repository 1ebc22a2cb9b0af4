package tech.almevio.interactor.common.rx;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public final class OptionalObservable {
    private OptionalObservable() {}

    public static <T> Observable<T> fromCallable(Callable<T> callable) {
        return Observable.fromCallable((Callable<OptionalValue<T>>) () -> new OptionalValue<>(callable.call()))
            .flatMap(optional -> {
                // A null result takes the Observable.empty() branch, so Observable.just is only ever given a non-null
                // value.
                if (optional.value == null) {
                    return Observable.empty();
                } else {
                    return Observable.just(optional.value);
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
