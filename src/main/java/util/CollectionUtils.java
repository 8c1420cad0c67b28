/*
 * Null-tolerant predicates and a null-to-empty string conversion, each a single expression with no
 * shared state, so callers can pass null anywhere without a check of their own.
 */
package util;

import java.util.Collection;
import java.util.Map;

/** Null-safe checks; a null collection, map or string counts as empty. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isStringEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean contains(Collection<?> collection, Object value) {
        return collection != null && collection.contains(value);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal, and a null against any non-null string is unequal, so an empty
        // string and null differ here even though isStringEmpty treats both as empty.
        return a == null ? b == null : a.equals(b);
    }

    /** True when value equals expected exactly. */
    public static boolean isMatch(String expected, String value) {
        return isEqual(expected, value);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }
}
