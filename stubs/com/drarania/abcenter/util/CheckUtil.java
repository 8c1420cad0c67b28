// Stand-in for the A/B center SDK's null-or-empty checks.
package com.drarania.abcenter.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CheckUtil {
    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isListNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
