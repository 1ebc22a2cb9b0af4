// Stand-in for Realm Java 4.x's RealmObjectSchema (not served for the JVM): the fields of one class of a DynamicRealm
// and its objects, which a migration can reshape.
package io.realm;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final Map<String, Class<?>> fields = new HashMap<>();
    private final List<DynamicRealmObject> objects = new ArrayList<>();
    private String primaryKey;

    // Existing objects get the type's default value (0, false or null) for the new field.
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        fields.put(fieldName, fieldType);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        Object initial = fieldType.isPrimitive() ? Array.get(Array.newInstance(fieldType, 1), 0) : null;
        for (DynamicRealmObject object : objects) {
            object.values.put(fieldName, initial);
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject object : objects) {
            object.values.remove(fieldName);
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema removePrimaryKey() {
        primaryKey = null;
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject object : objects) {
            function.apply(object);
        }
        return this;
    }
}
