package com.albetix.phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Command-line entry of the README's start command: runs AppLauncher under Robolectric. */
public final class LaunchMain {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("launch: " + (r.wasSuccessful() ? "ok" : "failed"));
        // Robolectric leaves a non-daemon looper thread behind: exit explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
