/*
 * Nested string lists built from SingleCriteria values. The Builder's constructor adds the first
 * inner list, and each or call appends another.
 */
package tech.almevio.domain.parser.common;

import java.util.ArrayList;
import java.util.List;

public class Criteria {

    private final List<List<String>> criteria = new ArrayList<>();

    private Criteria() {

    }

    public List<List<String>> getCriteria() {
        return criteria;
    }

    public static class Builder {

        private final Criteria criteria = new Criteria();

        public Builder(SingleCriteria criteria) {
            // Adds the SingleCriteria's own list object rather than a copy, so later and calls on
            // its builder still show here.
            this.criteria.criteria.add(criteria.getCriteria());
        }

        public Criteria build() {
            return criteria;
        }

        public Builder or(SingleCriteria criteria) {
            this.criteria.criteria.add(criteria.getCriteria());
            return this;
        }

    }

}
