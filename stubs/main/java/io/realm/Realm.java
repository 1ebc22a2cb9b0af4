// Stand-in for Realm Java 4.x (not served for the JVM): an in-memory object store per configuration that keeps the model
// objects of each class, with write transactions, insert-or-update by @PrimaryKey, detached copies and deletes.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    // Where realm files go, as Realm.init sets it: the app's files folder.
    static java.io.File directory;

    // Objects stored per model class; the stored instances are the managed objects queries hand out.
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    final ReentrantLock lock = new ReentrantLock();

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    // One store per realm file, kept in memory for the life of the process (a new store starts at the configured
    // schema, so no migration applies to it).
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // One store for each path, shared by every thread; Realm instead gives each thread its own
        // instance and throws when one is used on another thread.
        Realm realm = INSTANCES.get(configuration.path);
        if (realm == null) {
            INSTANCES.put(configuration.path, realm = new Realm());
        }
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        lock.lock();
        // An exception from the transaction leaves its changes in the store, unlike Realm, which
        // cancels the transaction and rolls them back before rethrowing.
        try {
            transaction.execute(this);
        } finally {
            lock.unlock();
        }
    }

    public void insertOrUpdate(RealmModel object) {
        insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store((RealmObject) object, done);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(Collections.singletonList(realmObject)).get(0);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        lock.lock();
        try {
            for (E object : realmObjects) {
                RealmObject managed = (RealmObject) object;
                if (managed.realm != this || !managed.isValid()) {
                    // Results drop a row that another thread deleted since the query, as Realm's live results do.
                    if (managed.realm == this && realmObjects instanceof RealmResults) continue;
                    throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                }
                copies.add(copy(object, done));
            }
        } finally {
            lock.unlock();
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        remove(new ArrayList<>(table(clazz)));
    }

    // Nothing to release: the store lives as long as the process.
    @Override
    public void close() {
    }

    List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            tables.put(clazz, table = new ArrayList<>());
        }
        return table;
    }

    /**
     * Only the store's own writes call this check: assigning a field of a managed object directly
     * changes the stored object with no transaction, where Realm's managed proxies throw.
     */
    void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // Deletes the objects and, as Realm does, clears the links and list entries that pointed at them.
    void remove(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmModel object : objects) {
            RealmObject managed = (RealmObject) object;
            if (managed.realm != this || !managed.isValid()) {
                throw new IllegalStateException("Object malformed: missing object in Realm.");
            }
            managed.removed = true;
            removed.add(managed);
        }
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(removed::contains);
            for (RealmObject object : table) {
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(removed::contains);
                    } else if (removed.contains(value)) {
                        set(field, object, null);
                    }
                }
            }
        }
    }

    // Puts an unmanaged object (and the objects it links to) into the store, updating the stored object with the same
    // primary key if there is one. A managed object is left as it is.
    private RealmObject store(RealmObject object, Map<Object, RealmObject> done) {
        if (object.realm == this && object.isValid()) {
            return object;
        }
        RealmObject target = done.get(object);
        if (target != null) {
            return target;
        }
        Field primaryKey = primaryKey(object.getClass());
        if (primaryKey != null) {
            Object key = get(primaryKey, object);
            for (RealmObject stored : table(object.getClass())) {
                if (RealmQuery.same(get(primaryKey, stored), key)) {
                    target = stored;
                    break;
                }
            }
        }
        if (target == null) {
            target = newInstance(object);
            target.realm = this;
            table(object.getClass()).add(target);
        }
        done.put(object, target);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = store((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmObject ? store((RealmObject) item, done) : item);
                }
                value = list;
            }
            set(field, target, value instanceof byte[] ? ((byte[]) value).clone() : value);
        }
        return target;
    }

    // A detached deep copy, built with the model's own no-argument constructor.
    @SuppressWarnings("unchecked")
    private <T> T copy(T value, Map<Object, Object> done) {
        if (value instanceof byte[]) {
            return (T) ((byte[]) value).clone();
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copy(item, done));
            }
            return (T) list;
        }
        if (!(value instanceof RealmObject)) {
            return value;
        }
        Object copy = done.get(value);
        if (copy == null) {
            done.put(value, copy = newInstance((RealmObject) value));
            for (Field field : fields(value.getClass())) {
                set(field, copy, copy(get(field, value), done));
            }
        }
        return (T) copy;
    }

    // The persisted fields: not static, transient or @Ignore, and, where the class has the generated realmGet$
    // accessors, only those fields that have one.
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            Set<String> accessors = new HashSet<>();
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().startsWith("realmGet$")) {
                    accessors.add(method.getName().substring(9));
                }
            }
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isAnnotationPresent(Ignore.class)
                        && (accessors.isEmpty() || accessors.contains(field.getName()))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(RealmObject object) {
        try {
            Constructor<? extends RealmObject> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + object.getClass().getSimpleName(), e);
        }
    }
}
