// The server stand-in's live-room services (Live.*, and the room's gifts, guards, red packets, lucky wheel, tasks).
package com.albetix.stub;

import java.util.Map;

final class LiveServices extends Services {

    LiveServices(Backend backend) {
        super(backend);
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            default:
                return null;
        }
    }
}
