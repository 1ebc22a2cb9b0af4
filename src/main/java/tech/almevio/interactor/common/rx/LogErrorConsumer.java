package tech.almevio.interactor.common.rx;

import timber.log.Timber;

import io.reactivex.functions.Consumer;

import tech.almevio.interactor.common.error.Exceptions;

/**
 * Error handler for Rx subscriptions that logs the throwable's message at debug level through
 * Timber, then passes the throwable to Exceptions.throwIfDebug.
 */
public class LogErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        Timber.d("FUCK OFF!!! And handle all errors and not ignore them bro! Message: %s", throwable.getMessage());
        Exceptions.throwIfDebug(throwable);
    }

}
