// Stand-in for the proxy interface Realm Java 4.x generates for BodyItem (its annotation processor is not run here).
package io.realm;

public interface BodyItemRealmProxyInterface {
    String realmGet$itemType();
    void realmSet$itemType(String value);
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$htmlText();
    void realmSet$htmlText(String value);
    String realmGet$imageUrl();
    void realmSet$imageUrl(String value);
    String realmGet$imageId();
    void realmSet$imageId(String value);
    tech.almevio.domain.parser.common.ImageData realmGet$imageData();
    void realmSet$imageData(tech.almevio.domain.parser.common.ImageData value);
    String realmGet$objectId();
    void realmSet$objectId(String value);
    /**
     * A raw RealmList here, where Realm's generated interface gives the list its element type.
     */
    RealmList realmGet$listItems();
    void realmSet$listItems(RealmList value);
    String realmGet$instagramDescription();
    void realmSet$instagramDescription(String value);
    String realmGet$instagramImageId();
    void realmSet$instagramImageId(String value);
    String realmGet$instagramImageOriginal();
    void realmSet$instagramImageOriginal(String value);
}
