package errors.handling;

import timber.log.Timber;

/**
 * Error consumer for streams whose failure must not reach the caller: the error is only logged.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void onError(Throwable throwable) {
        Timber.e(throwable);
    }
}
