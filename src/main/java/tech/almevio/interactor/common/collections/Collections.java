package tech.almevio.interactor.common.collections;

import java.util.List;
import java.util.Map;

/**
 * Lookups over lists and maps with a fallback instead of an exception.
 */
public final class Collections {

    private Collections() {
    }

    /**
     * Index of the first element that passes, or -1 when none does.
     */
    public static <T> int findPosition(List<T> list, Predicate<T> predicate) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first element that passes, or null when none does.
     */
    public static <T> T findElement(List<T> list, Predicate<T> predicate) {
        int position = findPosition(list, predicate);
        return position < 0 ? null : list.get(position);
    }

    /**
     * The element at the index, or the default when the index is outside the list.
     */
    public static <T> T getOrDefault(List<T> list, int index, T defaultValue) {
        return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
    }

    /**
     * The key's value, or the default when the map has no such key.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * The first element, or null for a null or empty list.
     */
    public static <T> T defaultOrNull(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
