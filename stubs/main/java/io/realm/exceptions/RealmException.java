// Stand-in for Realm Java 4.x's RealmException (not served for the JVM).
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
