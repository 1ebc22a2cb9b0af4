/*
 * Page categories parsed from stored names; an unrecognised name is logged as an error and mapped
 * to UNKNOWN.
 */
package tech.almevio.domain.browser;

import timber.log.Timber;

public enum WebPageType {
    FAVOURITES,
    UNKNOWN;

    public static WebPageType fromName(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ignored) {
            Timber.e("Failed to parse WebPageType for name %s", name);
            return UNKNOWN;
        }
    }
}
