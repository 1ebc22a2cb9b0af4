// Stand-in for the proxy interface Realm Java 4.x generates for InstantWebCarouselState (its annotation processor is not run here).
package io.realm;

public interface InstantWebCarouselStateRealmProxyInterface {
    long realmGet$stateId();
    void realmSet$stateId(long value);
    long realmGet$tabId();
    void realmSet$tabId(long value);
    String realmGet$documentIdsString();
    void realmSet$documentIdsString(String value);
    int realmGet$selectedPosition();
    void realmSet$selectedPosition(int value);
}
