/*
 * Wraps a single int as a Realm-storable object; the public getter and setter go through the
 * realmGet$/realmSet$ accessors rather than touching the field directly.
 */
package tech.almevio.domain.realm;

import io.realm.RealmObject;
import io.realm.RealmIntRealmProxyInterface;

public class RealmInt extends RealmObject implements RealmIntRealmProxyInterface {

    private int value;

    public RealmInt() {
    }

    public int getValue() {
        return realmGet$value();
    }

    @Override
    public int realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        realmSet$value(value);
    }
}
