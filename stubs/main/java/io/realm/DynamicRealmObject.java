// Stand-in for Realm Java 4.x's DynamicRealmObject (not served for the JVM): one object of a DynamicRealm, its fields by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class DynamicRealmObject {

    final Map<String, Object> values = new HashMap<>();

    public long getLong(String fieldName) {
        return ((Number) values.get(fieldName)).longValue();
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
