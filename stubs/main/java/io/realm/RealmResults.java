// Stand-in for Realm Java 4.x's RealmResults (not served for the JVM): the managed objects a query found, in order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    // True when there was something to delete.
    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.remove((List<? extends RealmModel>) objects);
        objects.clear();
        return true;
    }
}
