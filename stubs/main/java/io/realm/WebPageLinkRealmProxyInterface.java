// Stand-in for the proxy interface Realm Java 4.x generates for WebPageLink (its annotation processor is not run here).
package io.realm;

public interface WebPageLinkRealmProxyInterface {
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$imagePath();
    void realmSet$imagePath(String value);
    String realmGet$pageType();
    void realmSet$pageType(String value);
    long realmGet$timeSaved();
    void realmSet$timeSaved(long value);
}
