// Stand-in for Realm Java 4.x's RealmModel (not served for the JVM): marker of the classes a Realm stores.
package io.realm;

public interface RealmModel {
}
