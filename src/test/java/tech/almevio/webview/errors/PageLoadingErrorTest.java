package tech.almevio.webview.errors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static tech.almevio.webview.errors.PageLoadingError.ErrorType.CONNECTION_ERROR;
import static tech.almevio.webview.errors.PageLoadingError.ErrorType.OTHER_ERROR;
import static tech.almevio.webview.errors.PageLoadingError.ErrorType.SSL_ERROR;

/** The kinds of load error after which an https page is tried over http (SSL and connection errors). */
public class PageLoadingErrorTest {

    private static PageLoadingError.ErrorType type(int netError) {
        return new PageLoadingError(netError).getErrorType();
    }

    @Test
    public void netErrorsAreSortedIntoSslConnectionAndOther() {
        assertEquals(SSL_ERROR, type(-202));        // CERT_AUTHORITY_INVALID
        assertEquals(SSL_ERROR, type(-107));        // SSL_PROTOCOL_ERROR, among the connection codes
        assertEquals(CONNECTION_ERROR, type(-105)); // NAME_NOT_RESOLVED
        assertEquals(CONNECTION_ERROR, type(-7));   // TIMED_OUT
        assertEquals(CONNECTION_ERROR, type(-800)); // DNS_MALFORMED_RESPONSE
        assertEquals(OTHER_ERROR, type(-3));        // ABORTED
        assertEquals(OTHER_ERROR, type(-300));      // INVALID_URL
    }
}
