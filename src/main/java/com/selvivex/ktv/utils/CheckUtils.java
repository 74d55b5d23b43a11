/*
 * Small null and emptiness checks, plus list access that returns null instead of throwing.
 */
package com.selvivex.ktv.utils;

import java.util.List;

public class CheckUtils {

    public static boolean isNotNull(Object o) {
        return !isNull(o);
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns null for a null or empty list or an index outside 0 to size-1, e.g. index 3 of a
     * three-item list gives null.
     */
    public static <T> T getOrNull(List<T> values, int index){
        if(CheckUtils.isEmpty(values)) return null;
        if(index < 0 || index >= values.size()) return null;
        return values.get(index);
    }

}
