// Stand-in for Realm Java 4.x's RealmMigration (not served for the JVM): brings a Realm of an older schema version up to date.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
