/*
 * Static helpers that convert between Realm lists and plain Java lists, copying element references
 * into a new list and treating null like an empty list.
 */
package tech.almevio.domain.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RealmUtils {
    private RealmUtils() {
    }

    public static <T extends RealmObject> List<T> fromRealmList(RealmList<T> list) {
        // Null or empty input yields the shared immutable empty list, so callers must not add to
        // the result.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<T> result = new ArrayList<>();
        for (T item : list) {
            result.add(item);
        }
        return result;
    }

    public static List<String> fromRealmStringList(RealmList<RealmString> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        for (RealmString s : list) {
            result.add(s.getValue());
        }
        return result;
    }

    public static <T extends RealmObject> RealmList<T> toRealmList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return new RealmList<>();
        }
        // An existing RealmList is returned as the same instance, not copied, so later changes to
        // either show in both.
        if (list instanceof RealmList) {
            return (RealmList<T>) list;
        }
        RealmList<T> result = new RealmList<>();
        for (T item : list) {
            result.add(item);
        }
        return result;
    }
}
