// Starts the server stand-in once before the tests run and points the app at it (albetix.host).
package com.albetix.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    private static StubServer sServer;

    /** Starts the server unless one runs already, and sets albetix.host to it. */
    public static synchronized StubServer ensureStarted() throws Exception {
        if (sServer == null) {
            sServer = StubServer.start(0, 0);
            System.setProperty("albetix.host", sServer.url());
            // for tests that act as the server side: Robolectric's sandbox loads its own copy of this class
            System.getProperties().put("albetix.server", sServer);
            // the socket address that the server hands out, for tests of the socket client
            System.setProperty("albetix.socket", "http://" + sServer.host() + ":" + sServer.socketPort() + StubServer.SOCKET_PATH);
        }
        return sServer;
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        ensureStarted();
    }
}
