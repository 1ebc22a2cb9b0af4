/*
 * Builds the JSON request body for a stream query, in which the body owns a wrapper holding one
 * ApiQuery. The Builder writes criteria straight into that query, but collects page, size and sort
 * into a single lazily created PagingParams that is attached only in build. If no paging method
 * was called, the query has no page block at all.
 */
package tech.almevio.domain.parser.streams.request;

import com.google.gson.annotations.SerializedName;

import tech.almevio.domain.parser.common.Criteria;

public class StreamRequestBody {
    @SerializedName("queries")
    private ApiQueryWrapper query;

    private StreamRequestBody() {
    }

    public static class Builder {
        private final StreamRequestBody body;
        private PagingParams paging;

        public Builder(String indexId) {
            body = new StreamRequestBody();
            body.query = new ApiQueryWrapper(indexId);
        }

        /**
         * Returns the same instance on every call, so changing the builder after build also alters
         * bodies it has already returned.
         */
        public StreamRequestBody build() {
            if (paging != null) {
                body.query.getApiQuery().setPage(paging);
            }
            return body;
        }

        /**
         * fromPage, pageCount and withSortCriteria share one PagingParams, so they may be called
         * in any order.
         */
        public Builder fromPage(int page) {
            if (paging == null) {
                paging = new PagingParams();
            }
            paging.setPage(page);
            return this;
        }

        public Builder pageCount(int count) {
            if (paging == null) {
                paging = new PagingParams();
            }
            paging.setSize(count);
            return this;
        }

        public Builder withCriteria(Criteria criteria) {
            body.query.getApiQuery().setCriteria(criteria);
            return this;
        }

        public Builder withSortCriteria(SortCriteria criteria) {
            if (paging == null) {
                paging = new PagingParams();
            }
            paging.addSort(criteria);
            return this;
        }
    }

}
