// The server stand-in's game platforms, wallet transfer and lucky pot (Game.*, YYKJ.*) and its web pages.
package com.albetix.stub;

import java.util.Map;

final class GameServices extends Services {

    GameServices(Backend backend) {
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
