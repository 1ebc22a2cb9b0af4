/*
 * Gson wrapper for the "streams" array; getDomainStreams returns an empty list instead of null
 * when the array is missing.
 */
package tech.almevio.domain.parser.domains.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class DomainsResponse {

    @SerializedName("streams")
    private List<DomainStream> streams;

    public List<DomainStream> getDomainStreams() {
        return streams == null ? Collections.emptyList() : streams;
    }

}
