// Stand-in for the proxy interface Realm Java 4.x generates for InstantWebPageInfo (its annotation processor is not run here).
package io.realm;

public interface InstantWebPageInfoRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$cleanUrl();
    void realmSet$cleanUrl(String value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$description();
    void realmSet$description(String value);
    tech.almevio.domain.parser.streams.response.WebPageBody realmGet$webPageBody();
    void realmSet$webPageBody(tech.almevio.domain.parser.streams.response.WebPageBody value);
    String realmGet$datePublished();
    void realmSet$datePublished(String value);
    String realmGet$dateParsed();
    void realmSet$dateParsed(String value);
}
