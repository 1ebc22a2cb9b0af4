/*
 * Serializes as a single field named after the parse-date key whose value is the direction;
 * descDate is the only way to build one, and it always gives "DESC".
 */
package tech.almevio.domain.parser.streams.request;

import com.google.gson.annotations.SerializedName;

public class SortCriteria {
    private static final String DEFAULT_SORT = "_dateParsed";
    @SerializedName(DEFAULT_SORT)
    private String direction;

    private SortCriteria(String direction) {
        this.direction = direction;
    }

    public static SortCriteria descDate() {
        return new SortCriteria("DESC");
    }
}
