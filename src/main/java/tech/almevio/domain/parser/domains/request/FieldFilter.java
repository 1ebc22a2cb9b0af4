/*
 * Field-name constants that can be passed to addFieldFilters.
 */
package tech.almevio.domain.parser.domains.request;

public interface FieldFilter {

    String NAME_FIELD = "name";
    String IMAGE_FIELD = "image";
    String TAGS_FIELD = "tags";

}
