package tech.almevio.webview.errors;

/**
 * A failed page load, sorted by the engine's net error code (a negative number).
 */
public class PageLoadingError {

    public enum ErrorType {
        /** Certificate and TLS handshake errors. */
        SSL_ERROR,
        /** Connection, name resolution and network errors. */
        CONNECTION_ERROR,
        OTHER_ERROR
    }

    private final ErrorType errorType;

    public PageLoadingError(int errorCode) {
        this.errorType = typeOf(errorCode);
    }

    /**
     * Net error ranges: -100 to -199 connection errors (a few of them TLS handshake errors),
     * -200 to -299 certificate errors, -800 to -899 name resolution errors.
     */
    private static ErrorType typeOf(int code) {
        if (code <= -200 && code > -300) return ErrorType.SSL_ERROR;
        switch (code) {
            case -107: // SSL_PROTOCOL_ERROR
            case -110: // SSL_CLIENT_AUTH_CERT_NEEDED
            case -113: // SSL_VERSION_OR_CIPHER_MISMATCH
            case -114: // SSL_RENEGOTIATION_REQUESTED
            case -117: // BAD_SSL_CLIENT_AUTH_CERT
            case -125: // CERT_ERROR_IN_SSL_RENEGOTIATION
            case -129: // SSL_WEAK_SERVER_EPHEMERAL_DH_KEY
            case -150: // SSL_PINNED_KEY_NOT_IN_CERT_CHAIN
                return ErrorType.SSL_ERROR;
            case -7:   // TIMED_OUT
            case -21:  // NETWORK_CHANGED
                return ErrorType.CONNECTION_ERROR;
        }
        if ((code <= -100 && code > -200) || (code <= -800 && code > -900)) {
            return ErrorType.CONNECTION_ERROR;
        }
        return ErrorType.OTHER_ERROR;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
