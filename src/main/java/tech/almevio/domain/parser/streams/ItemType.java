/*
 * Maps the element names found in parsed page bodies onto a fixed set of content kinds, folding
 * h4, h5 and h6 into one heading level and sending any unrecognised name to UNKNOWN.
 */
package tech.almevio.domain.parser.streams;

public enum ItemType {
    H1_TITLE,
    H2_TITLE,
    H3_TITLE,
    H4_TITLE,
    TEXT,
    IMAGE,
    LIST,
    CODE,
    VIDEO,
    TWITTER,
    INSTAGRAM,
    UNKNOWN;

    /**
     * Matching is exact and case-sensitive, so "H1" or "h7" yields UNKNOWN; a null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static ItemType fromName(String type) {
        switch (type) {
            case "h1":
                return H1_TITLE;
            case "h2":
                return H2_TITLE;
            case "h3":
                return H3_TITLE;
            case "h4":
            case "h5":
            case "h6":
                return H4_TITLE;
            case "p":
                return TEXT;
            case "img":
                return IMAGE;
            case "ul":
                return LIST;
            case "pre":
                return CODE;
            case "videoYoutube":
                return VIDEO;
            case "twitter":
                return TWITTER;
            case "instagram":
                return INSTAGRAM;
            default:
                break;
        }

        return UNKNOWN;
    }
}
