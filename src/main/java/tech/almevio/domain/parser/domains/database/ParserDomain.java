/*
 * Realm-persisted pair of id and URL with plain getters and setters; DOMAIN_FIELD matches the name
 * of the url field.
 */
package tech.almevio.domain.parser.domains.database;

import io.realm.RealmObject;

public class ParserDomain extends RealmObject {

    public static final String DOMAIN_FIELD = "url";

    private String id;

    private String url;

    /**
     * Realm needs this no-argument constructor to create instances.
     */
    public ParserDomain() {
        // Empty constructor
    }

    public ParserDomain(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
