/*
 * One stream entry of the domains response, read by Gson from "id", "name" and "tags"; id and name
 * are null when absent.
 */
package tech.almevio.domain.parser.domains.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class DomainStream {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("tags")
    private List<String> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        // Never null, so callers can iterate without a check.
        return tags == null ? Collections.emptyList() : tags;
    }

}
