/*
 * Empty LifeCycleListener, so subclasses override only the lifecycle events they need.
 */
package com.albetix.phone.interfaces;

public class LifeCycleAdapter implements LifeCycleListener {

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
