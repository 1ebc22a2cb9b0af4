// Stand-in for the proxy interface Realm Java 4.x generates for RealmString (its annotation processor is not run here).
package io.realm;

public interface RealmStringRealmProxyInterface {
    String realmGet$value();
    void realmSet$value(String value);
}
