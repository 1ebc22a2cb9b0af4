/*
 * Request body for the domains call, filled through its Builder into two Gson fields: the
 * "criterias" nested lists and the "StreamFieldFilter" field names. A part that is never set is
 * sent as an empty list.
 */
package tech.almevio.domain.parser.domains.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tech.almevio.domain.parser.common.Criteria;

public class DomainsRequestBody {

    @SerializedName("criterias")
    private List<List<String>> criterias = new ArrayList<>();

    @SerializedName("StreamFieldFilter")
    private List<String> streamFieldFilter = new ArrayList<>();

    private DomainsRequestBody() {

    }

    public static class Builder {

        private final DomainsRequestBody body = new DomainsRequestBody();

        public Builder() {
            // Empty constructor
        }

        public Builder addFieldFilters(String... fields) {
            // Appends in order and keeps duplicates, so repeated calls accumulate.
            Collections.addAll(body.streamFieldFilter, fields);
            return this;
        }

        public DomainsRequestBody build() {
            return body;
        }

        public Builder withCriteria(Criteria criteria) {
            // Clearing first makes a second call replace the criteria rather than merge them; the
            // inner lists are the same objects the Criteria holds.
            body.criterias.clear();
            body.criterias.addAll(criteria.getCriteria());
            return this;
        }

    }

}
