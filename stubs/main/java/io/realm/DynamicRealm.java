// Stand-in for Realm Java 4.x's DynamicRealm (not served for the JVM): a Realm seen through its schema, as a migration
// gets it.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
