package com.albetix.phone.views;

/**
 * Receives whether a page's app bar has been expanded.
 */
public interface AppBarExpandListener {

    void onAppBarExpand(boolean expand);
}
