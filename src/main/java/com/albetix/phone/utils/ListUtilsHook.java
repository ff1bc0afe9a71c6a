/*
 * The test ListUtils.filter applies to each element: returning true keeps the element.
 */
package com.albetix.phone.utils;

public interface ListUtilsHook<T> {

    boolean find(T t);
}
