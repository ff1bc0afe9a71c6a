/*
 * Runnable that holds one MainActivity and, when run, calls that activity's _lambda$new$0 method.
 */
package com.albetix.phone.activity;

public final class MainActivity$$ExternalSyntheticLambda0 implements Runnable {
    public final MainActivity f$0;

    public MainActivity$$ExternalSyntheticLambda0(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    public final void run() {
        this.f$0._lambda$new$0$com_albetix_phone_activity_MainActivity();
    }
}
