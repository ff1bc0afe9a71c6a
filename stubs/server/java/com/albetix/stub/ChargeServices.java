// The server stand-in's recharge services (Charge.*) and binding a phone.
package com.albetix.stub;

import java.util.Map;

final class ChargeServices extends Services {

    ChargeServices(Backend backend) {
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
