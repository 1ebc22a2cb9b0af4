// Stand-in for Realm Java 4.x's RealmObject (not served for the JVM): base class of the models, knowing whether the
// in-memory Realm stores it.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    // Set on the stored (managed) instances only; transient so that Gson leaves them out.
    transient Realm realm;
    transient boolean removed;

    // An unmanaged object is always valid; a managed one until it is deleted.
    public final boolean isValid() {
        return !removed;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(Collections.singletonList(this));
    }
}
