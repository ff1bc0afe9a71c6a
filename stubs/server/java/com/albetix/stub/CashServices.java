// The server stand-in's withdrawal, payout accounts and promotion services (Cash.*, Agent.*).
package com.albetix.stub;

import java.util.Map;

final class CashServices extends Services {

    CashServices(Backend backend) {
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
