/*
 * Holds one query that Gson serializes as an index id, an optional paging block and a list of
 * criteria lists, each inner list being whatever Criteria.getCriteria returns.
 */
package tech.almevio.domain.parser.streams.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.domain.parser.common.Criteria;

class ApiQuery {
    @SerializedName("page")
    private PagingParams paging;
    @SerializedName("indexId")
    private String indexId;
    @SerializedName("criterias")
    private List<List<String>> criteriaLists;

    ApiQuery(String indexId) {
        this.indexId = indexId;
        criteriaLists = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, so calling it twice keeps only the last criteria.
     */
    void setCriteria(Criteria criteria) {
        criteriaLists.clear();
        criteriaLists.addAll(criteria.getCriteria());
    }

    void setPage(PagingParams paging) {
        this.paging = paging;
    }
}
