/*
 * Three lifecycle hooks, resume, pause and destroy, each without arguments.
 */
package com.albetix.phone.interfaces;

public interface LifeCycleListener {

    void onResume();

    void onPause();

    void onDestroy();
}
