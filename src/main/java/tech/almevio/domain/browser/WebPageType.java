package tech.almevio.domain.browser;

import e.a.a_2;

public enum WebPageType {
    FAVOURITES,
    UNKNOWN;

    /**
     * Names that match no constant are logged and mapped to UNKNOWN.
     */
    public static WebPageType fromName(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException ignored) {
            a_2.c("Failed to parse WebPageType for name %s", name);
            return UNKNOWN;
        }
    }
}
