// Stand-in for the proxy interface Realm Java 4.x generates for InstantWebState (its annotation processor is not run here).
package io.realm;

public interface InstantWebStateRealmProxyInterface {
    String realmGet$instantWebDocumentId();
    void realmSet$instantWebDocumentId(String value);
    int realmGet$readState();
    void realmSet$readState(int value);
    int realmGet$lastScrolledPosition();
    void realmSet$lastScrolledPosition(int value);
    int realmGet$lastTextToSpeechSentence();
    void realmSet$lastTextToSpeechSentence(int value);
}
