// Stand-in for the app's backend: the services behind /api/public/?service=NAME, with their state in memory.
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.SocketIONamespace;

import common.Common;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Backend {

    /** data.code of a call that needs a login made with a token that is not the account's current one. */
    static final int CODE_TOKEN_INVALID = 700;
    private static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;
    private static final long SMS_RESEND_MILLIS = 60 * 1000L;
    private static final int PAGE_SIZE = 20;
    /** The coins that a new account is given at its first login. */
    static final long WELCOME_COINS = 10000;
    private static final int RANK_PAGE_SIZE = 50;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /** The lottery tables: kind id (the app's: 26 dice, 28 baccarat, 29 three cards, 30 roulette, 31 dragon tiger, others a draw lottery), name, the game menu they sit under. */
    static final String[][] GAMES = {{"27", "Fast Three", "Lottery"}, {"28", "Baccarat", "Cards"},
            {"26", "Dice", "Dice and wheel"}, {"31", "Dragon Tiger", "Cards"}, {"30", "Roulette", "Dice and wheel"},
            {"29", "Three Cards", "Cards"}};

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

    static final class Account {
        final long id;
        /** Null until a phone is bound (a guest). */
        String phone;
        final String deviceId;
        String token;
        String nickname;
        long coin;
        boolean anchor;
        String region = "";
        /** The account whose invite link this one joined through, or null. */
        Account agent;
        /** The contact card: contact app id -> the user's id there. */
        final Map<String, String> contacts = new LinkedHashMap<>();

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

    static final class Room {
        final Account anchor;
        final String stream;
        final String title;
        final String region;
        final int viewers;
        /** The game played in the room: a row of GAMES, or null. */
        final String[] game;
        /** 0 normal, 1 password, 2 paid (typeVal coins once), 3 timed (typeVal coins a minute). */
        int type;
        long typeVal;
        String password = "";

        Room(Account anchor, String stream, String title, String region, int viewers, String[] game) {
            this.anchor = anchor;
            this.stream = stream;
            this.title = title;
            this.region = region;
            this.viewers = viewers;
            this.game = game;
        }
    }

    /** One settled bet: the stake and what it paid back. */
    private static final class Bet {
        final Account player;
        final long stake;
        final long payout;
        final long time;

        Bet(Account player, long stake, long payout, long time) {
            this.player = player;
            this.stake = stake;
            this.payout = payout;
            this.time = time;
        }
    }

    final SecureRandom random = new SecureRandom();
    final String httpBase;
    final String socketBase;
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> guestsByDevice = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    final List<Room> rooms = new ArrayList<>();
    final List<JSONObject> regions = new ArrayList<>();
    final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    private final List<Bet> bets = new ArrayList<>();
    private long nextId = 10001;
    /** Every coin movement of every account, oldest first. */
    final List<Movement> ledger = new ArrayList<>();
    /** The socket.io namespace /pb that pushes go through; set when the socket server is made. */
    SocketIONamespace socket;
    /** The groups of services, each in its own file, asked before the services of this file. */
    final List<Services> modules = new ArrayList<>();

    /** One coin movement: who, how much (negative: spent), what for, when. */
    static final class Movement {
        final Account account;
        final long amount;
        final String action;
        final String title;
        final long time;

        Movement(Account account, long amount, String action, String title, long time) {
            this.account = account;
            this.amount = amount;
            this.action = action;
            this.title = title;
            this.time = time;
        }
    }

    Backend(String httpBase, String socketBase) {
        this.httpBase = httpBase;
        this.socketBase = socketBase;
        addRegion("PH", "Philippines");
        addRegion("VN", "Vietnam");
        addRegion("TH", "Thailand");
        // a few anchors live at start-up, the data the home lists are computed from
        seedRoom("Anna", "PH", "Evening lottery talk", 128, GAMES[0]);
        seedRoom("Linh", "VN", "Dice night", 64, GAMES[2]);
        seedRoom("Mali", "TH", "Baccarat with friends", 32, GAMES[1]);
        seedRoom("Joy", "PH", "Morning show", 16, null);
        // players with settled bets, the data the profit ranking is computed from
        long now = System.currentTimeMillis();
        seedBets("Kai", now, new long[][]{{0, 100, 450}, {1, 200, 0}, {3, 50, 100}, {40, 500, 2000}});
        seedBets("Nina", now, new long[][]{{0, 300, 900}, {2, 100, 0}, {20, 100, 300}});
        seedBets("Omar", now, new long[][]{{0, 200, 250}, {1, 400, 1200}, {10, 200, 0}});
        seedBets("Pia", now, new long[][]{{0, 500, 0}, {5, 100, 400}});
        modules.add(new LiveServices(this));
        modules.add(new LotteryServices(this));
        modules.add(new ChargeServices(this));
        modules.add(new CashServices(this));
        modules.add(new GameServices(this));
        modules.add(new RecordServices(this));
    }

    /**
     * Moves coins to (amount > 0) or from an account and records the movement; false, and nothing
     * moved, when the account holds less than it would spend.
     */
    boolean addCoin(Account account, long amount, String action, String title) {
        if (account.coin + amount < 0) {
            return false;
        }
        account.coin += amount;
        ledger.add(new Movement(account, amount, action, title, System.currentTimeMillis()));
        return true;
    }

    /** Sends a StreamMsg to everyone whose socket joined the room (a liveuid; "0" is the lottery lobby). */
    void push(String room, Common.MsgID id, com.google.protobuf.ByteString data) {
        if (socket != null) {
            socket.getRoomOperations(room).sendEvent("broadcastingListen", streamMsg(id, data));
        }
    }

    /** The StreamMsg that the app's socket reads from broadcastingListen. */
    static byte[] streamMsg(Common.MsgID id, com.google.protobuf.ByteString data) {
        return Common.StreamMsg.newBuilder().setMsgID(id).setMsgData(data).build().toByteArray();
    }

    /** Called once the socket server is made: each module adds its own listeners. */
    void attach(SocketIONamespace pb) {
        socket = pb;
        for (Services module : modules) {
            module.attach(pb);
        }
    }

    /** A web page under /h5/ (path without that prefix), or null when no module serves it. */
    synchronized String page(String path, Map<String, String> params) {
        for (Services module : modules) {
            String html = module.page(path, params);
            if (html != null) {
                return html;
            }
        }
        return null;
    }

    /** A lottery bet settled now, for the profit ranking. */
    void settledBet(Account player, long stake, long payout, long time) {
        bets.add(new Bet(player, stake, payout, time));
    }

    /** The lottery's rounds, for tests that end one at once. */
    public LotteryServices lottery() {
        for (Services module : modules) {
            if (module instanceof LotteryServices) {
                return (LotteryServices) module;
            }
        }
        return null;
    }

    /** Each row: days ago, stake, payout. */
    private void seedBets(String nickname, long now, long[][] rows) {
        Account player = newAccount(null, null);
        player.nickname = nickname;
        for (long[] row : rows) {
            bets.add(new Bet(player, row[1], row[2], now - row[0] * DAY_MILLIS));
        }
    }

    private void addRegion(String code, String name) {
        JSONObject region = new JSONObject(true);
        region.put("countryCode", code);
        region.put("name", name);
        region.put("icon", "");
        regions.add(region);
    }

    private void seedRoom(String nickname, String region, String title, int viewers, String[] game) {
        Account anchor = newAccount(null, null);
        anchor.nickname = nickname;
        anchor.anchor = true;
        anchor.region = region;
        rooms.add(new Room(anchor, anchor.id + "_" + (1700000000L + anchor.id), title, region, viewers, game));
    }

    Account newAccount(String phone, String deviceId) {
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
                return new Reply(0, "", config(CONFIG_TEXTS.getOrDefault(params.get("language"), CONFIG_TEXTS.get("en"))));
            default:
                break;
        }
        Account user = loggedIn(params);
        if (user == null) {
            return new Reply(CODE_TOKEN_INVALID, "Your login has expired, please log in again");
        }
        for (Services module : modules) {
            Reply reply = module.call(service, user, params);
            if (reply != null) {
                return reply;
            }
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
                return follows(user, params);
            case "User.setAttent":
                return setAttent(user, params);
            case "Home.lotteryProfitRankList":
                return profitRanking(params);
            case "Game.getGamePlats":
                return gamePlats();
            default:
                return null;
        }
    }

    Account loggedIn(Map<String, String> params) {
        String uid = params.get("uid");
        String token = params.get("token");
        if (uid == null || token == null) {
            return null;
        }
        Account account = account(uid);
        return account != null && token.equals(account.token) ? account : null;
    }

    /** The account of this uid, or null. */
    Account account(String uid) {
        try {
            return accounts.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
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
        Reply wrongCode = checkSmsCode(phone, code);
        if (wrongCode != null) {
            return wrongCode;
        }
        Account account = byPhone.get(phone);
        boolean registered = account == null;
        if (registered) {
            account = newAccount(phone, params.get("device_id"));
            byPhone.put(phone, account);
            addCoin(account, WELCOME_COINS, "gift", "Welcome gift");
        }
        account.token = newToken();
        JSONObject info = new JSONObject(true);
        info.put("id", String.valueOf(account.id));
        info.put("token", account.token);
        info.put("isreg", registered ? 1 : 0);
        info.put("isagent", CashServices.invitees(this, account).isEmpty() ? 0 : 1);
        info.put("dfk", false);
        info.put("dsm", false);
        return new Reply(0, "", info);
    }

    /** Null when code is the phone's current SMS code (which is then used up), else the reply that says why not. */
    Reply checkSmsCode(String phone, String code) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || System.currentTimeMillis() - sms.issuedAt > SMS_CODE_MILLIS) {
            return new Reply(1003, "Please request a verification code first");
        }
        if (code == null || !sms.code.equals(code.trim())) {
            return new Reply(1004, "Wrong verification code");
        }
        smsCodes.remove(phone);
        return null;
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
            addCoin(account, WELCOME_COINS, "gift", "Welcome gift");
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

    static String digits(String phone) {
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
        info.put("app_list", LiveServices.appList(user));
        return info;
    }

    /** The notices that the home screen opens with: who is live now, and the recharge channels of each region. */
    private JSONArray notices(String[] texts) {
        StringBuilder live = new StringBuilder();
        for (Room room : rooms) {
            live.append("<p>").append(room.anchor.nickname).append(": ").append(room.title).append("</p>");
        }
        StringBuilder pay = new StringBuilder();
        for (ChargeServices.PayChannel channel : ChargeServices.CHANNELS) {
            pay.append("<p>").append(channel.region).append(": ").append(channel.title)
                    .append(" (").append(channel.min).append(" - ").append(channel.max).append(' ').append(channel.currency).append(")</p>");
        }
        JSONArray notices = new JSONArray();
        notices.add(new JSONObject(true).fluentPut("title", String.format(texts[1], rooms.size())).fluentPut("content", live.toString()));
        notices.add(new JSONObject(true).fluentPut("title", texts[2]).fluentPut("content", pay.toString()));
        return notices;
    }

    /** The config's texts in the language that the app sends ("language"): welcome, live notice, recharge notice. */
    private static final Map<String, String[]> CONFIG_TEXTS = new LinkedHashMap<>();

    static {
        CONFIG_TEXTS.put("en", new String[]{"Welcome! %d anchors are live now.", "%d anchors live now", "Recharge channels"});
        CONFIG_TEXTS.put("zh-cn", new String[]{"欢迎！现在有%d位主播在直播。", "%d位主播正在直播", "充值渠道"});
        CONFIG_TEXTS.put("zh-tw", new String[]{"歡迎！現在有%d位主播在直播。", "%d位主播正在直播", "儲值管道"});
        CONFIG_TEXTS.put("ja", new String[]{"ようこそ！%d人の配信者がライブ中です。", "%d人がライブ中", "チャージ方法"});
        CONFIG_TEXTS.put("vi", new String[]{"Chào mừng! %d người dẫn đang phát trực tiếp.", "%d người dẫn đang phát", "Kênh nạp tiền"});
        CONFIG_TEXTS.put("id", new String[]{"Selamat datang! %d host sedang siaran langsung.", "%d host sedang live", "Saluran isi ulang"});
    }

    private JSONObject config(String[] texts) {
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
        systemMsg.add(String.format(texts[0], rooms.size()));
        config.put("system_msg", systemMsg);
        config.put("game_system_msg", systemMsg);
        config.put("notice_list", notices(texts));
        JSONArray contactCost = new JSONArray();
        contactCost.add("0");
        contactCost.add("10");
        contactCost.add("50");
        config.put("live_contact_cost", contactCost);
        config.put("live_charge_infos", new JSONArray());
        // from 0: the lines that carry no sender level (room notices, lottery bets, awards) are drawn with level 0
        JSONArray levels = new JSONArray();
        for (int i = 0; i <= 5; i++) {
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
        // the game tab's banner opens the lucky pot
        ads.add(new JSONObject(true).fluentPut("pos", 4).fluentPut("image", "").fluentPut("url", "fuckactivity://").fluentPut("title", "Lucky pot"));
        config.put("ads", ads);
        JSONObject adConfig = new JSONObject(true);
        JSONArray games = new JSONArray();
        for (String[] table : GAMES) {
            JSONObject game = new JSONObject(true);
            game.put("name", table[1]);
            game.put("src", "");
            game.put("desc", table[1]);
            game.put("dump_url", "");
            game.put("plat", "lottery");
            game.put("kindID", table[0]);
            games.add(game);
        }
        for (String[] h5 : GameServices.GAMES) {
            games.add(new JSONObject(true).fluentPut("name", h5[1]).fluentPut("src", "").fluentPut("desc", h5[1])
                    .fluentPut("dump_url", "").fluentPut("plat", h5[3]).fluentPut("kindID", h5[0]));
        }
        adConfig.put("game", games);
        config.put("ad_config", adConfig);
        return config;
    }

    JSONObject liveBean(Room room) {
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
        bean.put("type", room.type);
        bean.put("type_val", String.valueOf(room.typeVal));
        bean.put("game_action", room.game != null ? 1 : 0);
        bean.put("level_anchor", 1);
        bean.put("goodnum", "");
        bean.put("lottery_name", room.game != null ? room.game[1] : "");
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
        // type 1: the rooms where a game is played
        boolean gamesOnly = byType && intParam(params, "type", 0) == 1;
        for (Room room : rooms) {
            if ((current == null || room.region.equals(current.getString("countryCode")))
                    && (!gamesOnly || room.game != null)) {
                matching.add(room);
            }
        }
        matching.sort((a, b) -> b.viewers - a.viewers);
        JSONObject info = new JSONObject(true);
        info.put("live_current_region", current);
        info.put("live_support_regions", new JSONArray(new ArrayList<Object>(regions)));
        info.put("list", livePage(matching, params));
        return new Reply(0, "", info);
    }

    private JSONArray livePage(List<Room> matching, Map<String, String> params) {
        JSONArray list = new JSONArray();
        int page = Math.max(1, intParam(params, "p", 1));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            list.add(liveBean(matching.get(i)));
        }
        return list;
    }

    /** The live rooms of the anchors that the user follows, in the order they were followed. */
    private Reply follows(Account user, Map<String, String> params) {
        List<Room> followed = new ArrayList<>();
        Set<Long> ids = follows.get(user.id);
        if (ids != null) {
            for (Long id : ids) {
                for (Room room : rooms) {
                    if (room.anchor.id == id) {
                        followed.add(room);
                    }
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("list", livePage(followed, params));
        return new Reply(0, "", info);
    }

    /** Follows touid, or stops following when the user already does; isattent tells which. */
    private Reply setAttent(Account user, Map<String, String> params) {
        Account target = account(params.get("touid"));
        if (target == null) {
            return new Reply(1001, "No such user");
        }
        if (target == user) {
            return new Reply(1002, "You cannot follow yourself");
        }
        Set<Long> ids = follows.get(user.id);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            follows.put(user.id, ids);
        }
        boolean followed = ids.add(target.id);
        if (!followed) {
            ids.remove(target.id);
        }
        JSONObject info = new JSONObject(true);
        info.put("isattent", followed ? 1 : 0);
        return new Reply(0, "", info);
    }

    /**
     * Players by profit (payouts less stakes) of their bets settled in the period (type: day,
     * yesterday, week, month, total), highest first, those who came out ahead only; one element per row.
     */
    private Reply profitRanking(Map<String, String> params) {
        long today = startOfToday();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        long from = today;
        long to = Long.MAX_VALUE;
        String type = params.get("type") != null ? params.get("type") : "day";
        switch (type) {
            case "yesterday":
                from = today - DAY_MILLIS;
                to = today;
                break;
            case "week":
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                from = Math.min(cal.getTimeInMillis(), today);
                break;
            case "month":
                cal.setTimeInMillis(today);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                from = cal.getTimeInMillis();
                break;
            case "total":
                from = Long.MIN_VALUE;
                break;
            default:
                break;
        }
        Map<Account, Long> profits = new LinkedHashMap<>();
        for (Bet bet : bets) {
            if (bet.time >= from && bet.time < to) {
                Long sum = profits.get(bet.player);
                profits.put(bet.player, (sum != null ? sum : 0L) + bet.payout - bet.stake);
            }
        }
        List<Map.Entry<Account, Long>> ranked = new ArrayList<>();
        for (Map.Entry<Account, Long> e : profits.entrySet()) {
            if (e.getValue() > 0) {
                ranked.add(e);
            }
        }
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        Reply reply = new Reply(0, "");
        int page = Math.max(1, intParam(params, "p", 1));
        for (int i = (page - 1) * RANK_PAGE_SIZE; i < Math.min(ranked.size(), page * RANK_PAGE_SIZE); i++) {
            JSONObject row = new JSONObject(true);
            row.put("uid", String.valueOf(ranked.get(i).getKey().id));
            row.put("avatar", "");
            row.put("user_nicename", ranked.get(i).getKey().nickname);
            row.put("profit", String.valueOf(ranked.get(i).getValue()));
            reply.info.add(row);
        }
        return reply;
    }

    /** The game menu: one entry per menu of GAMES and of the platforms' games, each with one section listing its games. */
    private Reply gamePlats() {
        Map<String, JSONArray> byMenu = new LinkedHashMap<>();
        List<String[]> games = new ArrayList<>();
        for (String[] game : GAMES) {
            games.add(new String[]{game[0], game[1], game[2], "lottery"});
        }
        games.addAll(java.util.Arrays.asList(GameServices.GAMES));
        for (String[] game : games) {
            JSONArray tables = byMenu.get(game[2]);
            if (tables == null) {
                tables = new JSONArray();
                byMenu.put(game[2], tables);
            }
            JSONObject table = new JSONObject(true);
            table.put("kindID", game[0]);
            table.put("meunName", game[1]);
            table.put("plat", game[3]);
            table.put("type", "game");
            table.put("urlName", "");
            tables.add(table);
        }
        Reply reply = new Reply(0, "");
        for (Map.Entry<String, JSONArray> menu : byMenu.entrySet()) {
            JSONObject section = new JSONObject(true);
            section.put("meunName", menu.getKey());
            section.put("gridCount", 3);
            section.put("itemType", 0);
            section.put("sub", menu.getValue());
            JSONArray sections = new JSONArray();
            sections.add(section);
            JSONObject entry = new JSONObject(true);
            entry.put("meunName", menu.getKey());
            entry.put("meunIcon", "");
            entry.put("sub", sections);
            reply.info.add(entry);
        }
        return reply;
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

    /** Tenths of a coin as the app's amount: coins without trailing zeros, "12.5" or "12". */
    static String amount(long tenths) {
        return java.math.BigDecimal.valueOf(tenths, 1).stripTrailingZeros().toPlainString();
    }

    /** Tenths of a coin as the wallet shows them: two decimals. */
    static String twoPlaces(long tenths) {
        return String.format(java.util.Locale.ENGLISH, "%.2f", tenths / 10.0);
    }

    /** Midnight of today, local time. */
    static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }
}
