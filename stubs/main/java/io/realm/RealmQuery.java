// Stand-in for Realm Java 4.x's RealmQuery (not served for the JVM): conditions on the fields of one model class,
// evaluated over the in-memory store. Conditions are ANDed; or() starts a new alternative, so a.or().b.c is a || (b && c);
// beginGroup()/endGroup() make the conditions between them one condition, so beginGroup().a.or().b.endGroup().c is (a || b) && c.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private final Deque<List<List<Predicate<Object>>>> openGroups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    private List<List<Predicate<Object>>> current() {
        return openGroups.isEmpty() ? alternatives : openGroups.peek();
    }

    /**
     * The field's type is not checked against the value given, unlike Realm, which throws
     * IllegalArgumentException for such a mismatch.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> condition) {
        Field field = Realm.field(clazz, fieldName);
        List<List<Predicate<Object>>> group = current();
        group.get(group.size() - 1).add(object -> condition.test(Realm.get(field, object)));
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        openGroups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = openGroups.pop();
        List<List<Predicate<Object>>> outer = current();
        outer.get(outer.size() - 1).add(object -> matches(group, object));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, v -> anySame(v, values));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return add(fieldName, v -> anySame(v, values));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    // '*' stands for any run of characters and '?' for any one character.
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL
                | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
        return add(fieldName, v -> v != null && pattern.matcher((String) v).matches());
    }

    public RealmQuery<E> or() {
        current().add(new ArrayList<>());
        return this;
    }

    public long count() {
        return find().size();
    }

    public RealmResults<E> findAll() {
        // The results are a snapshot of the objects that matched at this call; Realm's results are
        // live and follow later changes to the store.
        return new RealmResults<>(realm, find());
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    // The largest value of a numeric field, or null when nothing matches.
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E object : find()) {
            Number value = (Number) Realm.get(field, object);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAllSorted(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    // Sorts by the first field, then the next one for ties, and so on; nulls come first in ascending order.
    public RealmResults<E> findAllSorted(String[] fieldNames, Sort[] sortOrders) {
        Comparator<E> comparator = (a, b) -> 0;
        // The two arrays' lengths are not compared, so a shorter sortOrders throws
        // ArrayIndexOutOfBoundsException, where Realm throws IllegalArgumentException.
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = Realm.field(clazz, fieldNames[i]);
            Comparator<E> byField = (a, b) -> compare(Realm.get(field, a), Realm.get(field, b));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        List<E> found = find();
        Collections.sort(found, comparator);
        return new RealmResults<>(realm, found);
    }

    @SuppressWarnings("unchecked")
    private List<E> find() {
        List<E> found = new ArrayList<>();
        realm.lock.lock();
        try {
            for (RealmObject object : realm.table(clazz)) {
                if (matches(alternatives, object)) {
                    found.add((E) object);
                }
            }
        } finally {
            realm.lock.unlock();
        }
        return found;
    }

    private static boolean matches(List<List<Predicate<Object>>> alternatives, Object object) {
        for (List<Predicate<Object>> conditions : alternatives) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) {
                matches &= condition.test(object);
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    private static boolean anySame(Object value, Object[] values) {
        for (Object candidate : values) {
            if (same(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : a == null ? b == null : a.equals(b);
    }

    // Numbers by value (whole numbers exactly), other values by their natural order, null before anything else.
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
