/*
 * Ordered list of criterion strings. The Builder's constructor adds the first, each and call
 * appends one, and Criteria reads the list through the package-private getter.
 */
package tech.almevio.domain.parser.common;

import java.util.ArrayList;
import java.util.List;

public class SingleCriteria {

    private final List<String> criteria = new ArrayList<>();

    private SingleCriteria() {

    }

    List<String> getCriteria() {
        return criteria;
    }

    public static class Builder {

        private final SingleCriteria criteria = new SingleCriteria();

        public Builder(String criterion) {
            this.criteria.criteria.add(criterion);
        }

        public Builder and(String criterion) {
            this.criteria.criteria.add(criterion);
            return this;
        }

        public SingleCriteria build() {
            // Returns the live instance, so and calls after build still change it.
            return criteria;
        }

    }

}
