// One group of the server stand-in's services, in a file of its own; Backend asks each group in turn.
package com.albetix.stub;

import com.corundumstudio.socketio.SocketIONamespace;

import java.util.Map;

abstract class Services {

    final Backend backend;

    Services(Backend backend) {
        this.backend = backend;
    }

    /** Answers a service of this group for a logged-in user (calls run one at a time); null when not its own. */
    abstract Backend.Reply call(String service, Backend.Account user, Map<String, String> params);

    /** A web page under /h5/ (path without that prefix); null when not its own. */
    String page(String path, Map<String, String> params) {
        return null;
    }

    /** Adds this group's listeners to the socket.io namespace /pb. */
    void attach(SocketIONamespace pb) {
    }
}
