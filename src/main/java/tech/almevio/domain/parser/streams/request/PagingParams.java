/*
 * Paging block of a query: page number, page size and an ordered sort list. Numbers left unset
 * serialize as 0, and the sort list starts empty rather than null.
 */
package tech.almevio.domain.parser.streams.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class PagingParams {
    @SerializedName("page")
    private int page;
    @SerializedName("size")
    private int size;

    @SerializedName("sort")
    private List<SortCriteria> sort = new ArrayList<>();

    void setPage(int page) {
        this.page = page;
    }

    /**
     * Sorts accumulate in call order, and duplicates are kept.
     */
    void addSort(SortCriteria criteria) {
        sort.add(criteria);
    }

    void setSize(int size) {
        this.size = size;
    }
}
