package com.albetix.phone;

import com.albetix.stub.StubServerListener;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Command-line entry of the README's start command: starts the server stand-in, points the app at it
 * (albetix.host) and runs AppLauncher under Robolectric.
 */
public final class LaunchMain {

    public static void main(String[] args) throws Exception {
        StubServerListener.ensureStarted();
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("launch: " + (r.wasSuccessful() ? "ok" : "failed"));
        // Robolectric leaves a non-daemon looper thread behind: exit explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
