// Stand-in for the ryan base library (com.ryan.baselib).
package com.ryan.baselib.util;

import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
