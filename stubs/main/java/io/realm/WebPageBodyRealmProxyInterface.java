// Stand-in for the proxy interface Realm Java 4.x generates for WebPageBody (its annotation processor is not run here).
package io.realm;

public interface WebPageBodyRealmProxyInterface {
    RealmList realmGet$bodyItems();
    void realmSet$bodyItems(RealmList value);
}
