/*
 * Wraps a single String, possibly null, as a Realm-storable object; getValue and setValue delegate
 * to the realmGet$/realmSet$ accessors that the proxy interface declares.
 */
package tech.almevio.domain.realm;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {

    private String value;

    public RealmString() {
    }

    public String getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        realmSet$value(value);
    }
}
