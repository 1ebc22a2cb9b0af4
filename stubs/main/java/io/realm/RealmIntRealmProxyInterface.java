// Stand-in for the proxy interface Realm Java 4.x generates for RealmInt (its annotation processor is not run here).
package io.realm;

public interface RealmIntRealmProxyInterface {
    int realmGet$value();
    void realmSet$value(int value);
}
