/*
 * Integer codes for throttle check results, under a source-only annotation so they compile to
 * plain int constants.
 */
package tech.almevio.webview.tab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Possible results from the throttles
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ThrottleCheckResult {

    int PROCEED = 0;
    int DEFER = 1;
    int CANCEL = 2;
    int CANCEL_AND_IGNORE = 3;
    int BLOCK_REQUEST = 4;
    int BLOCK_REQUEST_AND_COLLAPSE = 5;
    int BLOCK_RESPONSE = 6;
}
