/*
 * Nests the query under the "apiq" key and creates it with the index id, so the builder can reach
 * it through getApiQuery.
 */
package tech.almevio.domain.parser.streams.request;

import com.google.gson.annotations.SerializedName;

class ApiQueryWrapper {
    @SerializedName("apiq")
    private ApiQuery apiQuery;

    ApiQueryWrapper(String indexId) {
        apiQuery = new ApiQuery(indexId);
    }

    ApiQuery getApiQuery() {
        return apiQuery;
    }
}
