package com.albetix.phone.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Returns a new list of the elements the hook accepts, in order. A null list gives an empty
     * list.
     */
    public static <T> List<T> filter(List<T> list, ListUtilsHook<T> hook) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T t : list) {
            if (hook.find(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
