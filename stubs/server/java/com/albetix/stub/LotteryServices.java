// The server stand-in's lottery: rounds, draws, settlement and the Lottery.* services.
package com.albetix.stub;

import java.util.Map;

final class LotteryServices extends Services {

    LotteryServices(Backend backend) {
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
