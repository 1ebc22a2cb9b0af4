// Stand-in for Realm Java 4.x's RealmObjectProxy (not served for the JVM): the interface of Realm's generated managed
// subclasses. The in-memory Realm makes none, so the models' instanceof checks stay false.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
