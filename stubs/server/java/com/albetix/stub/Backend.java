// Stand-in for the app's backend: the services behind /api/public/?service=NAME, with their state in memory.
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Backend {

    /** data.code of a call that needs a login made with a token that is not the account's current one. */
    static final int CODE_TOKEN_INVALID = 700;
    private static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;
    private static final long SMS_RESEND_MILLIS = 60 * 1000L;
    private static final int PAGE_SIZE = 20;

    /** What one service answers: data.code, data.msg and the info elements. */
    static final class Reply {
        final int code;
        final String msg;
        final List<Object> info = new ArrayList<>();

        Reply(int code, String msg, Object... info) {
            this.code = code;
            this.msg = msg;
            for (Object o : info) {
                this.info.add(o);
            }
        }
    }

    private static final class Account {
        final long id;
        final String phone;
        final String deviceId;
        String token;
        String nickname;
        long coin;
        boolean anchor;
        String region = "";

        Account(long id, String phone, String deviceId) {
            this.id = id;
            this.phone = phone;
            this.deviceId = deviceId;
        }
    }

    private static final class SmsCode {
        final String code;
        final long issuedAt;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    private static final class Room {
        final Account anchor;
        final String stream;
        final String title;
        final String region;
        final int viewers;

        Room(Account anchor, String stream, String title, String region, int viewers) {
            this.anchor = anchor;
            this.stream = stream;
            this.title = title;
            this.region = region;
            this.viewers = viewers;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final String httpBase;
    private final String socketBase;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> guestsByDevice = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final List<Room> rooms = new ArrayList<>();
    private final List<JSONObject> regions = new ArrayList<>();
    private long nextId = 10001;

    Backend(String httpBase, String socketBase) {
        this.httpBase = httpBase;
        this.socketBase = socketBase;
        addRegion("PH", "Philippines");
        addRegion("VN", "Vietnam");
        addRegion("TH", "Thailand");
        // a few anchors live at start-up, the data the home lists are computed from
        seedRoom("Anna", "PH", "Evening lottery talk", 128);
        seedRoom("Linh", "VN", "Dice night", 64);
        seedRoom("Mali", "TH", "Baccarat with friends", 32);
        seedRoom("Joy", "PH", "Morning show", 16);
    }

    private void addRegion(String code, String name) {
        JSONObject region = new JSONObject(true);
        region.put("countryCode", code);
        region.put("name", name);
        region.put("icon", "");
        regions.add(region);
    }

    private void seedRoom(String nickname, String region, String title, int viewers) {
        Account anchor = newAccount(null, null);
        anchor.nickname = nickname;
        anchor.anchor = true;
        anchor.region = region;
        rooms.add(new Room(anchor, anchor.id + "_" + (1700000000L + anchor.id), title, region, viewers));
    }

    private Account newAccount(String phone, String deviceId) {
        Account account = new Account(nextId++, phone, deviceId);
        account.nickname = phone != null ? "User" + phone.substring(Math.max(0, phone.length() - 4)) : "Guest" + account.id;
        accounts.put(account.id, account);
        return account;
    }

    /** Answers one call; params hold the query and the form body. */
    synchronized Reply call(String service, Map<String, String> params) {
        switch (service) {
            case "Login.getCode":
                return getCode(params);
            case "Login.userLogin":
                return userLogin(params);
            case "Login.guestLogin":
                return guestLogin(params);
            case "Home.getConfig":
                return new Reply(0, "", config());
            default:
                break;
        }
        Account user = loggedIn(params);
        if (user == null) {
            return new Reply(CODE_TOKEN_INVALID, "Your login has expired, please log in again");
        }
        switch (service) {
            case "User.getBaseInfo":
                return new Reply(0, "", userInfo(user));
            case "User.reportOP":
                return new Reply(0, "");
            case "Home.getHot":
                return liveList(params, false);
            case "Home.getLiveListByType":
                return liveList(params, true);
            case "Home.getFollow":
                return follows();
            case "Home.lotteryProfitRankList":
                // nobody has bet yet: no profits to rank
                return new Reply(0, "");
            case "Task.getTaskList":
                // no tasks are running
                return new Reply(0, "");
            default:
                return null;
        }
    }

    private Account loggedIn(Map<String, String> params) {
        String uid = params.get("uid");
        String token = params.get("token");
        if (uid == null || token == null) {
            return null;
        }
        Account account;
        try {
            account = accounts.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
        return account != null && token.equals(account.token) ? account : null;
    }

    private Reply getCode(Map<String, String> params) {
        String phone = digits(params.get("mobile"));
        if (phone == null) {
            return new Reply(1001, "Please enter a valid phone number");
        }
        long now = System.currentTimeMillis();
        SmsCode last = smsCodes.get(phone);
        if (last != null && now - last.issuedAt < SMS_RESEND_MILLIS) {
            return new Reply(1002, "A code was sent less than a minute ago, please wait");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, now));
        // stands in for the SMS
        System.out.println("SMS code for " + phone + ": " + code);
        return new Reply(0, "Code sent");
    }

    private Reply userLogin(Map<String, String> params) {
        String phone = digits(params.get("user_login"));
        String code = params.get("code");
        if (phone == null) {
            return new Reply(1001, "Please enter a valid phone number");
        }
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || System.currentTimeMillis() - sms.issuedAt > SMS_CODE_MILLIS) {
            return new Reply(1003, "Please request a verification code first");
        }
        if (code == null || !sms.code.equals(code.trim())) {
            return new Reply(1004, "Wrong verification code");
        }
        smsCodes.remove(phone);
        Account account = byPhone.get(phone);
        boolean registered = account == null;
        if (registered) {
            account = newAccount(phone, params.get("device_id"));
            byPhone.put(phone, account);
        }
        account.token = newToken();
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(account.id));
        info.put("token", account.token);
        info.put("isreg", registered ? 1 : 0);
        info.put("isagent", 0);
        info.put("dfk", false);
        info.put("dsm", false);
        return new Reply(0, "", info);
    }

    private Reply guestLogin(Map<String, String> params) {
        String device = params.get("device_id");
        if (device == null || device.trim().isEmpty()) {
            return new Reply(1005, "Unknown device");
        }
        Account account = guestsByDevice.get(device);
        boolean registered = account == null;
        if (registered) {
            account = newAccount(null, device);
            guestsByDevice.put(device, account);
        }
        account.token = newToken();
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(account.id));
        info.put("token", account.token);
        info.put("isreg", registered ? 1 : 0);
        return new Reply(0, "", info);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String digits(String phone) {
        if (phone == null) {
            return null;
        }
        phone = phone.replace(" ", "");
        return phone.matches("\\d{5,15}") ? phone : null;
    }

    private JSONObject userInfo(Account user) {
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(user.id));
        info.put("user_nicename", user.nickname);
        info.put("avatar", "");
        info.put("avatar_thumb", "");
        info.put("sex", 0);
        info.put("level", 1);
        info.put("level_anchor", user.anchor ? 1 : 0);
        info.put("coin", String.valueOf(user.coin));
        info.put("user_login", user.phone != null ? user.phone : "");
        info.put("is_bind_mobile", user.phone != null);
        info.put("city", "");
        JSONObject vip = new JSONObject();
        vip.put("type", 0);
        info.put("vip", vip);
        JSONObject liang = new JSONObject();
        liang.put("name", "0");
        info.put("liang", liang);
        info.put("app_list", new JSONArray());
        return info;
    }

    private JSONObject config() {
        JSONObject config = new JSONObject(true);
        config.put("name_coin", "Coins");
        config.put("name_votes", "Votes");
        config.put("chat_server_url", httpBase + "/h5/kefu?uid={uid}&name={name}");
        config.put("live_ad_url", "");
        config.put("live_ad_text", "");
        config.put("show_level", 1);
        config.put("chat_level", 1);
        config.put("default_old_view", false);
        JSONArray systemMsg = new JSONArray();
        systemMsg.add("Welcome! " + rooms.size() + " anchors are live now.");
        config.put("system_msg", systemMsg);
        config.put("game_system_msg", systemMsg);
        JSONArray contactCost = new JSONArray();
        contactCost.add("0");
        contactCost.add("10");
        contactCost.add("50");
        config.put("live_contact_cost", contactCost);
        config.put("live_charge_infos", new JSONArray());
        JSONArray levels = new JSONArray();
        for (int i = 1; i <= 5; i++) {
            JSONObject level = new JSONObject(true);
            level.put("levelid", i);
            level.put("color", "#ffffff");
            level.put("thumb", "");
            levels.add(level);
        }
        config.put("level", levels);
        JSONArray ads = new JSONArray();
        for (Room room : rooms) {
            JSONObject ad = new JSONObject(true);
            ad.put("pos", 2);
            ad.put("image", "");
            ad.put("url", "");
            ad.put("title", room.title);
            ads.add(ad);
        }
        config.put("ads", ads);
        JSONObject adConfig = new JSONObject(true);
        JSONArray games = new JSONArray();
        String[][] tables = {{"26", "Lottery"}, {"28", "Baccarat"}, {"29", "Dice"}, {"30", "Dragon Tiger"}, {"31", "Roulette"}};
        for (String[] table : tables) {
            JSONObject game = new JSONObject(true);
            game.put("name", table[1]);
            game.put("src", "");
            game.put("desc", table[1]);
            game.put("dump_url", "");
            game.put("plat", "lottery");
            game.put("kindID", table[0]);
            games.add(game);
        }
        adConfig.put("game", games);
        config.put("ad_config", adConfig);
        return config;
    }

    private JSONObject liveBean(Room room) {
        JSONObject bean = new JSONObject(true);
        bean.put("uid", String.valueOf(room.anchor.id));
        bean.put("avatar", "");
        bean.put("avatar_thumb", "");
        bean.put("user_nicename", room.anchor.nickname);
        bean.put("title", room.title);
        bean.put("city", "");
        bean.put("stream", room.stream);
        bean.put("pull", socketBase + "/live/" + room.stream);
        bean.put("thumb", "");
        bean.put("type", 0);
        bean.put("type_val", "0");
        bean.put("game_action", 0);
        bean.put("level_anchor", 1);
        bean.put("goodnum", "0");
        bean.put("lottery_name", "");
        bean.put("sex", 0);
        bean.put("nums", String.valueOf(room.viewers));
        bean.put("game", "");
        bean.put("live_region", room.region);
        bean.put("live_region_icon", "");
        bean.put("have_red_envelope", false);
        return bean;
    }

    /** One page of the live rooms, of a region when one is given, most watched first. */
    private Reply liveList(Map<String, String> params, boolean byType) {
        String region = params.get("region");
        JSONObject current = null;
        for (JSONObject r : regions) {
            if (r.getString("countryCode").equals(region)) {
                current = r;
            }
        }
        List<Room> matching = new ArrayList<>();
        for (Room room : rooms) {
            if (current == null || room.region.equals(current.getString("countryCode"))) {
                matching.add(room);
            }
        }
        matching.sort((a, b) -> b.viewers - a.viewers);
        JSONArray list = new JSONArray();
        int page = Math.max(1, intParam(params, "p", 1));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            list.add(liveBean(matching.get(i)));
        }
        JSONObject info = new JSONObject(true);
        info.put("live_current_region", current);
        info.put("live_support_regions", new JSONArray(new ArrayList<Object>(regions)));
        info.put("list", list);
        return new Reply(0, "", info);
    }

    private Reply follows() {
        // nobody is followed until following is served
        JSONObject info = new JSONObject(true);
        info.put("list", new JSONArray());
        return new Reply(0, "", info);
    }

    /** A socket handshake is accepted when its uid and token are the account's current login. */
    synchronized boolean acceptsSocket(String uid, String token) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uid != null) {
            params.put("uid", uid);
        }
        if (token != null) {
            params.put("token", token);
        }
        return loggedIn(params) != null;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }
}
