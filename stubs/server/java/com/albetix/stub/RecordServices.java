// The server stand-in's records and settings services: bill, VIP.
package com.albetix.stub;

import java.util.Map;

final class RecordServices extends Services {

    RecordServices(Backend backend) {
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
