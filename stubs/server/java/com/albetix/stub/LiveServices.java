// The server stand-in's live-room services (Live.*, and the room's gifts, guards, red packets, lucky wheel, tasks).
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.listener.DataListener;
import com.google.protobuf.ByteString;

import common.Common;
import s2c.S2C;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LiveServices extends Services {

    /** data.code of a charge that the balance can't pay. */
    static final int CODE_NO_COIN = 1008;
    /** What a danmu costs. */
    static final long BARRAGE_FEE = 10;
    /** Seconds between the room's user list refreshes. */
    private static final int USERLIST_SECONDS = 60;

    /** What a room holds besides Backend.Room: its votes, viewers, who paid to enter. */
    private static final class Live {
        long votes;
        final Set<Backend.Account> viewers = new LinkedHashSet<>();
        final Set<Backend.Account> paid = new LinkedHashSet<>();
    }

    /** A paid danmu waiting to be sent on the socket: who, where, what. */
    private static final class Barrage {
        final Backend.Account sender;
        final Backend.Room room;
        final String content;

        Barrage(Backend.Account sender, Backend.Room room, String content) {
            this.sender = sender;
            this.room = room;
            this.content = content;
        }
    }

    /** The gifts: id, name, price. */
    private static final String[][] GIFTS = {{"1", "Rose", "10"}, {"2", "Heart", "50"}, {"3", "Sports car", "500"}, {"4", "Rocket", "2000"}};
    /** The guards a viewer can buy: id (1 week, 2 month, 3 year), days, price. */
    private static final long[][] GUARDS = {{1, 7, 300}, {2, 30, 1000}, {3, 365, 10000}};
    /** The impressions a user can give another. */
    private static final String[] IMPRESSIONS = {"Funny", "Kind", "Good singer", "Lucky", "Talkative", "Calm"};
    /** What a spin of the lucky wheel costs. */
    static final long SPIN_COST = 100;
    /** The lucky wheel's ten slots: kind, name, coins won. */
    private static final String[][] PRIZES = {{"coin", "10 coins", "10"}, {"nothing", "Thanks", "0"}, {"coin", "50 coins", "50"},
            {"coin", "100 coins", "100"}, {"nothing", "Thanks", "0"}, {"coin", "200 coins", "200"}, {"coin", "20 coins", "20"},
            {"nothing", "Thanks", "0"}, {"coin", "500 coins", "500"}, {"coin", "1000 coins", "1000"}};
    /** A one-pixel PNG, the icon of each prize but "nothing", which has none. */
    private static final String PRIZE_ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==";

    /** One gift paid for: who, to which room, what, when (waits for the socket's SendGift until pushed). */
    private static final class Gift {
        final Backend.Account sender;
        final Backend.Room room;
        final String[] gift;
        final long time = System.currentTimeMillis();
        boolean pushed;

        Gift(Backend.Account sender, Backend.Room room, String[] gift) {
            this.sender = sender;
            this.room = room;
            this.gift = gift;
        }
    }

    /** A red packet: its shares, split when sent, and who robbed it. */
    private static final class Red {
        final int id;
        final Backend.Account sender;
        final long coin;
        final List<Long> shares = new ArrayList<>();
        final Set<Backend.Account> robbers = new LinkedHashSet<>();

        Red(int id, Backend.Account sender, long coin) {
            this.id = id;
            this.sender = sender;
            this.coin = coin;
        }
    }

    /** The apps of a contact card: id, name. */
    private static final String[][] CONTACT_APPS = {{"1", "WhatsApp"}, {"2", "Telegram"}, {"3", "Line"}};
    /** The gift coins that open a room's contact card: Home.getConfig's live_contact_cost, by the row the anchor chose. */
    private static final long[] CONTACT_COSTS = {0, 10, 50};
    /** The contact card's price row of each room. */
    private final Map<Backend.Room, Integer> contactRows = new LinkedHashMap<>();

    /** The day's tasks: id, group, title, the coin movement (action) that counts, how many, reward, condition type. */
    private static final String[][] TASKS = {{"1", "Daily", "Send a gift", "sendgift", "1", "20", "17"},
            {"2", "Daily", "Spin the lucky wheel", "luckydraw", "1", "30", "17"},
            {"3", "Daily", "Rob a red packet", "robred", "1", "10", "17"},
            {"4", "Daily", "Place a lottery bet", "lottery_bet", "1", "20", "2"},
            {"5", "Daily", "Withdraw to your account", "withdraw", "1", "10", "3"}};

    private final List<Gift> gifts = new ArrayList<>();
    private final List<Red> reds = new ArrayList<>();
    private final Map<Red, Backend.Room> redRooms = new LinkedHashMap<>();
    /** Guards: room anchor -> guard -> [guard id, end millis]. */
    private final Map<Backend.Account, Map<Backend.Account, long[]>> guards = new LinkedHashMap<>();
    /** Impressions: (given to) -> (given by) -> the impression ids. */
    private final Map<Backend.Account, Map<Backend.Account, Set<Integer>>> impressions = new LinkedHashMap<>();
    /** Lucky wheel spins: who, the prize slot. */
    private final List<Object[]> spins = new ArrayList<>();
    private long luckyPool = 10000;
    /** Task rewards claimed: "uid:taskid:day". */
    private final Set<String> claimed = new LinkedHashSet<>();
    private final Map<Backend.Room, Live> lives = new LinkedHashMap<>();
    private final Map<String, Barrage> barrages = new LinkedHashMap<>();
    /** Each socket that entered a room: its user and the room (liveuid). */
    private final Map<UUID, Object[]> sockets = new LinkedHashMap<>();

    LiveServices(Backend backend) {
        super(backend);
        // one room of each kind besides the normal ones: Mali's is paid, Joy's asks for a password
        for (Backend.Room room : backend.rooms) {
            if (room.anchor.nickname.equals("Mali")) {
                room.type = 2;
                room.typeVal = 50;
            } else if (room.anchor.nickname.equals("Linh")) {
                room.anchor.contacts.put("2", "@linh_live");
                contactRows.put(room, 1);
            } else if (room.anchor.nickname.equals("Joy")) {
                room.type = 1;
                room.password = "1234";
            }
        }
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "Live.checkLive":
                return checkLive(params);
            case "Live.roomCharge":
                return roomCharge(user, params);
            case "Live.timeCharge":
                return timeCharge(user, params);
            case "Live.enterRoom":
                return enterRoom(user, params);
            case "Live.getUserLists":
                return userList(params);
            case "Live.getLiveInfo":
                return liveInfo(params);
            case "Live.getLiveStatus":
                return roomOf(user) != null ? new Backend.Reply(0, "") : new Backend.Reply(1001, "Your live has ended");
            case "Live.sendBarrage":
                return sendBarrage(user, params);
            case "Live.createRoom":
                return createRoom(user, params);
            case "Live.stopRoom":
                return stopRoom(user, params);
            case "Live.getGiftList":
                return giftList(user);
            case "Live.sendGift":
                return sendGift(user, params);
            case "Live.getDayGiftRank":
                return dayGiftRank();
            case "Live.getAdminList":
                return new Backend.Reply(0, "");
            case "Guard.getGuardList":
                return guardList(params);
            case "Guard.getList":
                return guardOptions();
            case "Guard.buyGuard":
                return buyGuard(user, params);
            case "Red.sendRed":
                return sendRed(user, params);
            case "Red.getRedList":
                return redList(params);
            case "Red.robRed":
                return robRed(user, params);
            case "User.getPop":
                return pop(user, params);
            case "User.getUserImpress":
                return userImpress(user, params);
            case "User.setUserImpress":
                return setUserImpress(user, params);
            case "Lucky.getLuckyDraw":
                return luckyDraw(user);
            case "Lucky.doLuckyDraw":
                return spin(user);
            case "Lucky.getRecords":
                return spinRecords(user, params);
            case "Live.getLiveContact":
                return liveContact(user, params);
            case "User.updateContacts":
                return updateContacts(user, params);
            case "Task.getTaskList":
                return tasks(user);
            case "Task.getTaskReward":
                return taskReward(user, params);
            default:
                return null;
        }
    }

    private Backend.Room room(String liveUid) {
        for (Backend.Room room : backend.rooms) {
            if (String.valueOf(room.anchor.id).equals(liveUid)) {
                return room;
            }
        }
        return null;
    }

    private Backend.Room roomOf(Backend.Account anchor) {
        for (Backend.Room room : backend.rooms) {
            if (room.anchor == anchor) {
                return room;
            }
        }
        return null;
    }

    private Live live(Backend.Room room) {
        Live live = lives.get(room);
        if (live == null) {
            live = new Live();
            lives.put(room, live);
        }
        return live;
    }

    private static Backend.Reply ended() {
        return new Backend.Reply(1001, "The live has ended");
    }

    /** The room's kind: type, its price (type_val) and, for a password room, the password's MD5 (type_msg). */
    private Backend.Reply checkLive(Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        JSONObject info = new JSONObject(true);
        info.put("type", room.type);
        info.put("type_val", String.valueOf(room.typeVal));
        info.put("type_msg", room.type == 1 ? md5(room.password) : "");
        return new Backend.Reply(0, "", info);
    }

    /** Pays a paid or timed room's price to its anchor's votes. */
    private Backend.Reply roomCharge(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        if (room.type != 2 && room.type != 3) {
            return new Backend.Reply(1002, "This room is free");
        }
        return charge(user, room, "roomcharge", "Entered " + room.title);
    }

    /** The next minute of a timed room. */
    private Backend.Reply timeCharge(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        if (room.type != 3) {
            return new Backend.Reply(1002, "This room is not timed");
        }
        return charge(user, room, "timecharge", "A minute of " + room.title);
    }

    private Backend.Reply charge(Backend.Account user, Backend.Room room, String action, String title) {
        if (!backend.addCoin(user, -room.typeVal, action, title)) {
            return new Backend.Reply(CODE_NO_COIN, "Not enough coins, please recharge");
        }
        Live live = live(room);
        live.votes += room.typeVal;
        live.paid.add(user);
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(user.coin));
        info.put("live_votes", String.valueOf(live.votes));
        return new Backend.Reply(0, "", info);
    }

    /** Adds the viewer to the room and hands over what the room screen shows. */
    private Backend.Reply enterRoom(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        Live live = live(room);
        if ((room.type == 2 || room.type == 3) && user != room.anchor && !live.paid.contains(user)) {
            return new Backend.Reply(1003, "Please pay for this room first");
        }
        live.viewers.add(user);
        Set<Long> followed = backend.follows.get(user.id);
        JSONObject info = new JSONObject(true);
        info.put("votestotal", String.valueOf(live.votes));
        info.put("barrage_fee", String.valueOf(BARRAGE_FEE));
        info.put("chat_free_times", 0);
        info.put("userlist_time", USERLIST_SECONDS);
        info.put("isattention", followed != null && followed.contains(room.anchor.id) ? 1 : 0);
        info.put("nums", live.viewers.size());
        info.put("coin", String.valueOf(user.coin));
        info.put("guard_nums", guardCount(room.anchor));
        info.put("guard", new JSONObject(true).fluentPut("type", guardType(room.anchor, user)));
        info.put("chatserver", backend.socketBase);
        info.put("userlists", users(live, room));
        JSONArray icons = new JSONArray();
        icons.add(new JSONObject(true).fluentPut("type", "task").fluentPut("name", "Tasks").fluentPut("icon", ""));
        icons.add(new JSONObject(true).fluentPut("type", "luckdraw").fluentPut("name", "Lucky wheel").fluentPut("icon", ""));
        icons.add(new JSONObject(true).fluentPut("type", "live_contact").fluentPut("name", "Contact").fluentPut("icon", ""));
        info.put("icons", icons);
        if (room.game != null) {
            info.put("lottery", new JSONObject(true).fluentPut("lotteryType", room.game[0])
                    .fluentPut("name", room.game[1]).fluentPut("logo", ""));
        }
        return new Backend.Reply(0, "", info);
    }

    private JSONArray users(Live live, Backend.Room room) {
        JSONArray list = new JSONArray();
        for (Backend.Account viewer : live.viewers) {
            list.add(userJson(viewer).fluentPut("guard_type", guardType(room.anchor, viewer)));
        }
        return list;
    }

    private static JSONObject userJson(Backend.Account user) {
        JSONObject json = new JSONObject(true);
        json.put("id", String.valueOf(user.id));
        json.put("user_nicename", user.nickname);
        json.put("avatar", "");
        json.put("avatar_thumb", "");
        json.put("level", 1);
        json.put("guard_type", 0);
        return json;
    }

    private Backend.Reply userList(Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        JSONObject info = new JSONObject(true);
        info.put("userlist", users(live(room), room));
        info.put("nums", live(room).viewers.size());
        return new Backend.Reply(0, "", info);
    }

    /** The room as the home lists show it, in an "info" list of one (as the room switch reads it). */
    private Backend.Reply liveInfo(Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        JSONArray list = new JSONArray();
        list.add(backend.liveBean(room).fluentPut("live_pos", backend.rooms.indexOf(room)));
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("info", list));
    }

    /** Takes the danmu's price; the token answered is then sent on the socket, which shows the danmu. */
    private Backend.Reply sendBarrage(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        String content = params.get("content");
        if (room == null) {
            return ended();
        }
        if (content == null || content.trim().isEmpty()) {
            return new Backend.Reply(1002, "Please enter the content");
        }
        if (!backend.addCoin(user, -BARRAGE_FEE, "barrage", "Danmu in " + room.title)) {
            return new Backend.Reply(CODE_NO_COIN, "Not enough coins, please recharge");
        }
        live(room).votes += BARRAGE_FEE;
        String token = UUID.randomUUID().toString();
        barrages.put(token, new Barrage(user, room, content.trim()));
        JSONObject info = new JSONObject(true);
        info.put("barragetoken", token);
        info.put("level", 1);
        info.put("coin", String.valueOf(user.coin));
        return new Backend.Reply(0, "", info);
    }

    /** The room's contribution list (/h5/contribute?uid=anchor): its viewers by the coins of the gifts they sent. */
    @Override
    String page(String path, Map<String, String> params) {
        if (!path.equals("contribute")) {
            return null;
        }
        Map<Backend.Account, Long> sent = new LinkedHashMap<>();
        for (Gift gift : gifts) {
            if (String.valueOf(gift.room.anchor.id).equals(params.get("uid"))) {
                sent.merge(gift.sender, Long.parseLong(gift.gift[2]), Long::sum);
            }
        }
        List<Map.Entry<Backend.Account, Long>> ranked = new ArrayList<>(sent.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        StringBuilder html = new StringBuilder("<html><body><h3>Contributions</h3><ol>");
        for (Map.Entry<Backend.Account, Long> e : ranked) {
            html.append("<li>").append(e.getKey().nickname.replace("<", "&lt;")).append(": ").append(e.getValue()).append(" coins</li>");
        }
        return html.append(ranked.isEmpty() ? "</ol><p>No gifts yet</p>" : "</ol>").append("</body></html>").toString();
    }

    private Backend.Room roomOfStream(String stream) {
        for (Backend.Room room : backend.rooms) {
            if (room.stream.equals(stream)) {
                return room;
            }
        }
        return null;
    }

    private Backend.Reply giftList(Backend.Account user) {
        JSONArray list = new JSONArray();
        for (String[] gift : GIFTS) {
            list.add(new JSONObject(true).fluentPut("id", gift[0]).fluentPut("type", 0).fluentPut("giftname", gift[1])
                    .fluentPut("gifticon", "").fluentPut("needcoin", gift[2]));
        }
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("giftlist", list).fluentPut("coin", String.valueOf(user.coin)));
    }

    /** Pays a gift (giftcount of giftid) to the anchor's votes; the socket's SendGift then shows it in the room. */
    private Backend.Reply sendGift(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        String[] gift = null;
        for (String[] g : GIFTS) {
            if (g[0].equals(params.get("giftid"))) {
                gift = g;
            }
        }
        int count = Math.max(1, Backend.intParam(params, "giftcount", 1));
        if (room == null) {
            return ended();
        }
        if (gift == null) {
            return new Backend.Reply(1002, "No such gift");
        }
        // 1001: the gift panel's own not-enough-coins code
        if (!backend.addCoin(user, -Long.parseLong(gift[2]) * count, "sendgift", gift[1] + " to " + room.anchor.nickname)) {
            return new Backend.Reply(1001, "Not enough coins, please recharge");
        }
        live(room).votes += Long.parseLong(gift[2]) * count;
        for (int i = 0; i < count; i++) {
            gifts.add(new Gift(user, room, gift));
        }
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(user.coin));
        info.put("level", 1);
        return new Backend.Reply(0, "", info);
    }

    /** Today's anchors by the coins of the gifts they were sent, most first. */
    private Backend.Reply dayGiftRank() {
        Map<Backend.Account, Long> received = new LinkedHashMap<>();
        long today = Backend.startOfToday();
        for (Gift gift : gifts) {
            if (gift.time >= today) {
                received.merge(gift.room.anchor, Long.parseLong(gift.gift[2]), Long::sum);
            }
        }
        List<Map.Entry<Backend.Account, Long>> ranked = new ArrayList<>(received.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray data = new JSONArray();
        for (Map.Entry<Backend.Account, Long> e : ranked) {
            data.add(new JSONObject(true).fluentPut("uid", String.valueOf(e.getKey().id))
                    .fluentPut("user_nicename", e.getKey().nickname).fluentPut("avatar", "").fluentPut("coin", String.valueOf(e.getValue())));
        }
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("data", data));
    }

    /** The room's guards whose guard has not run out, one element each. */
    private Backend.Reply guardList(Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        Backend.Reply reply = new Backend.Reply(0, "");
        if (room != null && guards.containsKey(room.anchor)) {
            for (Map.Entry<Backend.Account, long[]> guard : guards.get(room.anchor).entrySet()) {
                if (guard.getValue()[1] > System.currentTimeMillis()) {
                    reply.info.add(userJson(guard.getKey()).fluentPut("guard_type", guard.getValue()[0]));
                }
            }
        }
        return reply;
    }

    private int guardCount(Backend.Account anchor) {
        int count = 0;
        if (guards.containsKey(anchor)) {
            for (long[] guard : guards.get(anchor).values()) {
                count += guard[1] > System.currentTimeMillis() ? 1 : 0;
            }
        }
        return count;
    }

    private long guardType(Backend.Account anchor, Backend.Account user) {
        long[] guard = guards.containsKey(anchor) ? guards.get(anchor).get(user) : null;
        return guard != null && guard[1] > System.currentTimeMillis() ? guard[0] : 0;
    }

    private static Backend.Reply guardOptions() {
        JSONArray list = new JSONArray();
        for (long[] guard : GUARDS) {
            list.add(new JSONObject(true).fluentPut("id", guard[0]).fluentPut("type", guard[1])
                    .fluentPut("name", guard[1] + " days").fluentPut("coin", guard[2]).fluentPut("privilege", new JSONArray()));
        }
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("list", list));
    }

    /** Buys (or lengthens) a guard of the room: its price to the anchor's votes. */
    private Backend.Reply buyGuard(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        long[] option = null;
        for (long[] guard : GUARDS) {
            if (String.valueOf(guard[0]).equals(params.get("guardid"))) {
                option = guard;
            }
        }
        if (room == null) {
            return ended();
        }
        if (option == null) {
            return new Backend.Reply(1002, "No such guard");
        }
        if (room.anchor == user) {
            return new Backend.Reply(1003, "You cannot guard your own room");
        }
        if (!backend.addCoin(user, -option[2], "buyguard", "Guard of " + room.anchor.nickname)) {
            return new Backend.Reply(CODE_NO_COIN, "Not enough coins, please recharge");
        }
        live(room).votes += option[2];
        Map<Backend.Account, long[]> roomGuards = guards.computeIfAbsent(room.anchor, k -> new LinkedHashMap<>());
        long[] old = roomGuards.get(user);
        long from = old != null && old[1] > System.currentTimeMillis() ? old[1] : System.currentTimeMillis();
        roomGuards.put(user, new long[]{Math.max(option[0], old != null ? old[0] : 0), from + option[1] * 24 * 60 * 60 * 1000L});
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(user.coin));
        info.put("guard_nums", guardCount(room.anchor));
        info.put("votestotal", String.valueOf(live(room).votes));
        info.put("guard_type", guardType(room.anchor, user));
        return new Backend.Reply(0, "", info);
    }

    /** Sends a red packet of coin coins in nums shares to the room of stream; the room is told (SendRed). */
    private Backend.Reply sendRed(Backend.Account user, Map<String, String> params) {
        Backend.Room room = roomOfStream(String.valueOf(params.get("stream")));
        long coin = Backend.intParam(params, "coin", 0);
        int nums = Backend.intParam(params, "nums", 0);
        if (room == null) {
            return ended();
        }
        if (coin <= 0 || nums <= 0 || nums > coin) {
            return new Backend.Reply(1002, "Please enter the coins and a number of shares no larger than them");
        }
        if (!backend.addCoin(user, -coin, "sendred", "Red packet in " + room.title)) {
            return new Backend.Reply(CODE_NO_COIN, "Not enough coins, please recharge");
        }
        Red red = new Red(reds.size() + 1, user, coin);
        // each share at least one coin, the rest spread at random
        long left = coin - nums;
        for (int i = 0; i < nums; i++) {
            long extra = i == nums - 1 ? left : Math.min(left, (long) (backend.random.nextDouble() * (left * 2 / (nums - i))));
            red.shares.add(1 + extra);
            left -= extra;
        }
        reds.add(red);
        redRooms.put(red, room);
        S2C.SendRed push = S2C.SendRed.newBuilder().setMsg(S2C.SendRed.Msg.newBuilder().setMsgtype(0)
                .setUid(String.valueOf(user.id)).setUname(user.nickname).setRoomnum(String.valueOf(room.anchor.id))
                .setCt(" sent a red packet of " + coin + " coins")).build();
        backend.push(String.valueOf(room.anchor.id), Common.MsgID.SendRed, push.toByteString());
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("coin", String.valueOf(user.coin)));
    }

    /** The room's red packets that still hold shares, one element each: sender and coins left. */
    private Backend.Reply redList(Map<String, String> params) {
        Backend.Room room = roomOfStream(String.valueOf(params.get("stream")));
        Backend.Reply reply = new Backend.Reply(0, "");
        for (Red red : reds) {
            if (redRooms.get(red) == room && !red.shares.isEmpty()) {
                long left = 0;
                for (long share : red.shares) {
                    left += share;
                }
                reply.info.add(userJson(red.sender).fluentPut("id", String.valueOf(red.id)).fluentPut("uid", String.valueOf(red.sender.id))
                        .fluentPut("coin", String.valueOf(left)).fluentPut("nums", red.shares.size()));
            }
        }
        return reply;
    }

    /** One share of a red packet, once per viewer; the last share empties it. */
    private Backend.Reply robRed(Backend.Account user, Map<String, String> params) {
        Red red = null;
        for (Red r : reds) {
            if (String.valueOf(r.id).equals(params.get("redid")) && redRooms.get(r) == roomOfStream(String.valueOf(params.get("stream")))) {
                red = r;
            }
        }
        if (red == null) {
            return new Backend.Reply(1001, "No such red packet");
        }
        if (red.robbers.contains(user)) {
            return new Backend.Reply(1002, "You already robbed this red packet");
        }
        if (red.shares.isEmpty()) {
            return new Backend.Reply(1003, "The red packet is empty");
        }
        long win = red.shares.remove(0);
        red.robbers.add(user);
        backend.addCoin(user, win, "robred", "Red packet of " + red.sender.nickname);
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("win", String.valueOf(win)).fluentPut("coin", String.valueOf(user.coin)));
    }

    /** The user card: who touid is and whether the user follows them. */
    private Backend.Reply pop(Backend.Account user, Map<String, String> params) {
        Backend.Account to = backend.account(params.get("touid"));
        if (to == null) {
            return new Backend.Reply(1001, "No such user");
        }
        Set<Long> followed = backend.follows.get(user.id);
        JSONObject info = userJson(to);
        info.put("signature", to.anchor ? "Anchor" : "");
        info.put("isattention", followed != null && followed.contains(to.id) ? 1 : 0);
        return new Backend.Reply(0, "", info);
    }

    /** The impressions, each with how many gave it to touid and whether the user did. */
    private Backend.Reply userImpress(Backend.Account user, Map<String, String> params) {
        Backend.Account to = backend.account(params.get("touid"));
        if (to == null) {
            return new Backend.Reply(1001, "No such user");
        }
        Map<Backend.Account, Set<Integer>> given = impressions.getOrDefault(to, new LinkedHashMap<>());
        Backend.Reply reply = new Backend.Reply(0, "");
        for (int i = 0; i < IMPRESSIONS.length; i++) {
            int nums = 0;
            for (Set<Integer> ids : given.values()) {
                nums += ids.contains(i + 1) ? 1 : 0;
            }
            reply.info.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("name", IMPRESSIONS[i])
                    .fluentPut("colour", "#ff5c8a").fluentPut("ifcheck", given.containsKey(user) && given.get(user).contains(i + 1) ? 1 : 0)
                    .fluentPut("nums", String.valueOf(nums)).fluentPut("orderno", i));
        }
        return reply;
    }

    /** The user's impressions of touid (impressids, comma separated), in place of the ones given before. */
    private Backend.Reply setUserImpress(Backend.Account user, Map<String, String> params) {
        Backend.Account to = backend.account(params.get("touid"));
        if (to == null || to == user) {
            return new Backend.Reply(1001, to == null ? "No such user" : "You cannot describe yourself");
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : String.valueOf(params.get("impressids")).split(",")) {
            int n;
            try {
                n = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > IMPRESSIONS.length) {
                return new Backend.Reply(1002, "Please choose an impression");
            }
            ids.add(n);
        }
        impressions.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(user, ids);
        return new Backend.Reply(0, "Impression saved");
    }

    private static JSONObject prize(int slot) {
        return new JSONObject(true).fluentPut("id", String.valueOf(slot + 1)).fluentPut("item_type", PRIZES[slot][0])
                .fluentPut("item_name", PRIZES[slot][1]).fluentPut("item_num", PRIZES[slot][2])
                .fluentPut("item_icon", "nothing".equals(PRIZES[slot][0]) ? "" : PRIZE_ICON);
    }

    /** The wheel: its prizes, the pool, and the spins that the user's balance pays for. */
    private Backend.Reply luckyDraw(Backend.Account user) {
        JSONArray reward = new JSONArray();
        for (int i = 0; i < PRIZES.length; i++) {
            reward.add(prize(i));
        }
        JSONObject info = new JSONObject(true);
        info.put("reward", reward);
        info.put("left_times", String.valueOf(user.coin / SPIN_COST));
        info.put("pool", String.valueOf(luckyPool));
        info.put("process_tip", "<p>A spin costs " + SPIN_COST + " coins.</p>");
        info.put("rule", "<p>Each spin costs " + SPIN_COST + " coins and wins one of the ten prizes, drawn at random.</p>");
        return new Backend.Reply(0, "", info);
    }

    /** One spin: its cost taken, a prize drawn at random and paid from the pool. */
    private Backend.Reply spin(Backend.Account user) {
        if (!backend.addCoin(user, -SPIN_COST, "luckydraw", "Lucky wheel")) {
            return new Backend.Reply(CODE_NO_COIN, "Not enough coins for a spin");
        }
        luckyPool += SPIN_COST;
        int slot = backend.random.nextInt(PRIZES.length);
        long won = Long.parseLong(PRIZES[slot][2]);
        if (won > 0) {
            luckyPool -= won;
            backend.addCoin(user, won, "luckyprize", "Lucky wheel: " + PRIZES[slot][1]);
        }
        spins.add(new Object[]{user, slot, System.currentTimeMillis()});
        JSONObject info = new JSONObject(true);
        info.put("reward", prize(slot));
        info.put("luckydraw_money_pool", String.valueOf(luckyPool));
        info.put("left_times", String.valueOf(user.coin / SPIN_COST));
        return new Backend.Reply(0, "", info);
    }

    /** The spins, newest first: the user's own (type 0) or everyone's. */
    private Backend.Reply spinRecords(Backend.Account user, Map<String, String> params) {
        JSONArray record = new JSONArray();
        boolean mine = "0".equals(params.get("type"));
        for (int i = spins.size() - 1; i >= 0; i--) {
            Backend.Account who = (Backend.Account) spins.get(i)[0];
            if (!mine || who == user) {
                record.add(new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date((Long) spins.get(i)[2]))
                        + " " + who.nickname + ": " + PRIZES[(Integer) spins.get(i)[1]][1]);
            }
        }
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("record", record));
    }

    /** How many times today the user's coins moved for this action (spent, or for robred won). */
    private int done(Backend.Account user, String action) {
        int count = 0;
        long today = Backend.startOfToday();
        for (Backend.Movement m : backend.ledger) {
            count += m.account == user && m.time >= today && m.action.equals(action) ? 1 : 0;
        }
        return count;
    }

    /** The day's tasks, each done as the user's coin movements of today show it. */
    private Backend.Reply tasks(Backend.Account user) {
        long day = Backend.startOfToday();
        Backend.Reply reply = new Backend.Reply(0, "");
        for (String[] task : TASKS) {
            JSONArray condition = new JSONArray();
            condition.add(new JSONObject(true).fluentPut("desc", task[2]).fluentPut("cur_num", String.valueOf(done(user, task[3])))
                    .fluentPut("condition_num", task[4]).fluentPut("condition_type", task[6]));
            reply.info.add(new JSONObject(true).fluentPut("id", Integer.parseInt(task[0])).fluentPut("group", task[1])
                    .fluentPut("title", task[2]).fluentPut("desc", task[2] + " today")
                    .fluentPut("start_time", String.valueOf(day / 1000)).fluentPut("end_time", String.valueOf((day + 86400000L) / 1000 - 1))
                    .fluentPut("task_reward_desc", task[5] + " coins").fluentPut("condition_info", condition)
                    .fluentPut("completed", claimed.contains(user.id + ":" + task[0] + ":" + day) ? 1 : 0).fluentPut("task_url", ""));
        }
        return reply;
    }

    /** A done task's reward, once a day. */
    private Backend.Reply taskReward(Backend.Account user, Map<String, String> params) {
        for (String[] task : TASKS) {
            if (task[0].equals(params.get("taskid"))) {
                String key = user.id + ":" + task[0] + ":" + Backend.startOfToday();
                if (claimed.contains(key)) {
                    return new Backend.Reply(1002, "The reward was already claimed");
                }
                if (done(user, task[3]) < Integer.parseInt(task[4])) {
                    return new Backend.Reply(1003, "The task is not done yet");
                }
                claimed.add(key);
                backend.addCoin(user, Long.parseLong(task[5]), "task", "Task: " + task[2]);
                return new Backend.Reply(0, "", new JSONObject(true).fluentPut("coin", String.valueOf(user.coin)));
            }
        }
        return new Backend.Reply(1001, "No such task");
    }

    /** The contact apps, each with the user's id there (User.getBaseInfo's app_list). */
    static JSONArray appList(Backend.Account user) {
        JSONArray list = new JSONArray();
        for (String[] app : CONTACT_APPS) {
            list.add(new JSONObject(true).fluentPut("id", app[0]).fluentPut("app_name", app[1]).fluentPut("app_logo", "")
                    .fluentPut("info", user.contacts.getOrDefault(app[0], "")));
        }
        return list;
    }

    /** One entry of the user's contact card (id of the app, content; empty content drops it). */
    private Backend.Reply updateContacts(Backend.Account user, Map<String, String> params) {
        for (String[] app : CONTACT_APPS) {
            if (app[0].equals(params.get("id"))) {
                String content = params.get("content") != null ? params.get("content").trim() : "";
                if (content.isEmpty()) {
                    user.contacts.remove(app[0]);
                } else {
                    user.contacts.put(app[0], content);
                }
                return new Backend.Reply(0, "Saved");
            }
        }
        return new Backend.Reply(1001, "No such contact app");
    }

    /**
     * The room's contact card as the viewer may see it: the gift coins it takes and that the viewer has sent
     * the anchor; contact_info null until they are enough, then the card (empty when the anchor has none).
     */
    private Backend.Reply liveContact(Backend.Account user, Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        if (room == null) {
            return ended();
        }
        long cost = CONTACT_COSTS[contactRows.getOrDefault(room, 0)];
        long sent = 0;
        for (Gift gift : gifts) {
            sent += gift.sender == user && gift.room.anchor == room.anchor ? Long.parseLong(gift.gift[2]) : 0;
        }
        JSONObject info = new JSONObject(true);
        info.put("contact_cost_f", String.valueOf(cost));
        info.put("consumption_f", String.valueOf(Math.min(sent, cost)));
        if (sent >= cost || user == room.anchor) {
            StringBuilder card = new StringBuilder();
            JSONArray list = new JSONArray();
            for (Object o : appList(room.anchor)) {
                JSONObject app = (JSONObject) o;
                if (!app.getString("info").isEmpty()) {
                    list.add(app);
                    card.append(card.length() > 0 ? ", " : "").append(app.getString("app_name")).append(": ").append(app.getString("info"));
                }
            }
            info.put("contact_info", card.toString());
            info.put("contact_list", list);
        }
        return new Backend.Reply(0, "", info);
    }

    /**
     * The user goes live (in place of a room of theirs that is live): title, kind (type with its price
     * type_val, or the password pwd) and the lottery played (lotteryType); the room joins the home lists.
     */
    private Backend.Reply createRoom(Backend.Account user, Map<String, String> params) {
        String title = params.get("title") != null ? params.get("title").trim() : "";
        int type = Backend.intParam(params, "type", 0);
        long typeVal;
        try {
            typeVal = (long) Float.parseFloat(params.get("type_val"));
        } catch (Exception e) {
            typeVal = 0;
        }
        if (type < 0 || type > 3 || (type >= 2 && typeVal <= 0)) {
            return new Backend.Reply(1002, "Please set the room's price");
        }
        String[] game = null;
        for (String[] row : Backend.GAMES) {
            if (row[0].equals(params.get("lotteryType"))) {
                game = row;
            }
        }
        Backend.Room old = roomOf(user);
        if (old != null) {
            endLive(old);
        }
        user.anchor = true;
        Backend.Room room = new Backend.Room(user, user.id + "_" + System.currentTimeMillis() / 1000,
                title.isEmpty() ? user.nickname : title, user.region, 0, game);
        room.type = type;
        room.typeVal = type >= 2 ? typeVal : 0;
        room.password = type == 1 ? params.get("pwd") : "";
        backend.rooms.add(room);
        contactRows.put(room, Math.max(0, Math.min(CONTACT_COSTS.length - 1, Backend.intParam(params, "contact_index", 0))));
        JSONObject info = new JSONObject(true);
        info.put("stream", room.stream);
        info.put("push", backend.socketBase + "/live/" + room.stream);
        info.put("chatserver", backend.socketBase);
        info.put("votestotal", "0");
        info.put("barrage_fee", String.valueOf(BARRAGE_FEE));
        info.put("guard_nums", 0);
        info.put("userlist_time", USERLIST_SECONDS);
        return new Backend.Reply(0, "", info);
    }

    /** The anchor stops the live of this stream. */
    private Backend.Reply stopRoom(Backend.Account user, Map<String, String> params) {
        Backend.Room room = roomOf(user);
        if (room == null || !room.stream.equals(params.get("stream"))) {
            return ended();
        }
        endLive(room);
        return new Backend.Reply(0, "");
    }

    /** The room leaves the lists and its viewers are told (StartEndLive). */
    private void endLive(Backend.Room room) {
        backend.rooms.remove(room);
        lives.remove(room);
        backend.push(String.valueOf(room.anchor.id), Common.MsgID.StartEndLive, ByteString.EMPTY);
    }

    @Override
    void attach(SocketIONamespace pb) {
        // after the handshake has joined the room: the others in it see the viewer enter
        pb.addEventListener("conn", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                Object room = data.get("liveuid");
                Map<String, String> login = new LinkedHashMap<>();
                login.put("uid", String.valueOf(data.get("uid")));
                login.put("token", String.valueOf(data.get("token")));
                Backend.Account user;
                synchronized (backend) {
                    user = backend.loggedIn(login);
                    if (user == null || room == null || "0".equals(String.valueOf(room))
                            || sockets.containsKey(client.getSessionId())) {
                        return;
                    }
                    sockets.put(client.getSessionId(), new Object[]{user, String.valueOf(room)});
                }
                S2C.SendMsg enter = S2C.SendMsg.newBuilder().setMsg(S2C.SendMsg.Msg.newBuilder()
                        .setMsgtype(0).setCt(S2C.SendMsg.Ct.newBuilder().setId(String.valueOf(user.id))
                                .setUserNicename(user.nickname).setLevel(1))).build();
                pb.getRoomOperations(String.valueOf(room)).sendEvent("broadcastingListen", client,
                        (Object) Backend.streamMsg(Common.MsgID.SendMsg, enter.toByteString()));
            }
        });
        // a paid danmu, sent with its token, and a room notice (a new follower): the room sees them
        pb.addEventListener("broadcast", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                Map<?, ?> msg = StubServer.firstMsg(data);
                Object[] entry;
                synchronized (backend) {
                    entry = sockets.get(client.getSessionId());
                }
                if (msg != null && entry != null && "SendGift".equals(msg.get("_method_"))) {
                    sendGiftPush((Backend.Account) entry[0], (String) entry[1]);
                }
                if (msg != null && entry != null && "BuyGuard".equals(msg.get("_method_"))) {
                    buyGuardPush((Backend.Account) entry[0], (String) entry[1]);
                }
                if (msg != null && entry != null && "SystemNot".equals(msg.get("_method_"))) {
                    S2C.SystemNot notice = S2C.SystemNot.newBuilder().setMsg(S2C.SystemNot.Msg.newBuilder()
                            .setCt(String.valueOf(msg.get("ct")))).build();
                    backend.push((String) entry[1], Common.MsgID.SystemNot, notice.toByteString());
                }
                if (msg == null || !"SendBarrage".equals(msg.get("_method_"))) {
                    return;
                }
                Barrage barrage;
                long votes;
                synchronized (backend) {
                    barrage = barrages.remove(String.valueOf(msg.get("ct")));
                    votes = barrage != null ? live(barrage.room).votes : 0;
                }
                if (barrage != null) {
                    S2C.SendBarrage danmu = S2C.SendBarrage.newBuilder().setMsg(S2C.SendBarrage.Msg.newBuilder()
                            .setAction(7).setMsgtype(1).setUid(String.valueOf(barrage.sender.id))
                            .setUname(barrage.sender.nickname).setLevel(1).setUhead("").setVotestotal(String.valueOf(votes))
                            .setCt(S2C.SendBarrage.Ct.newBuilder().setContent(barrage.content))).build();
                    backend.push(String.valueOf(barrage.room.anchor.id), Common.MsgID.SendBarrage, danmu.toByteString());
                }
            }
        });
        // a viewer whose socket goes: out of the room's list, and the others are told
        pb.addDisconnectListener(client -> {
            Object[] entry;
            synchronized (backend) {
                entry = sockets.remove(client.getSessionId());
                if (entry == null) {
                    return;
                }
                for (Map.Entry<Backend.Room, Live> live : lives.entrySet()) {
                    if (String.valueOf(live.getKey().anchor.id).equals(entry[1])) {
                        live.getValue().viewers.remove(entry[0]);
                    }
                }
            }
            Backend.Account user = (Backend.Account) entry[0];
            S2C.disconnect leave = S2C.disconnect.newBuilder().setMsg(S2C.disconnect.Msg.newBuilder()
                    .setAction(0).setMsgtype(0).setUid(String.valueOf(user.id)).setUname(user.nickname)
                    .setCt(S2C.disconnect.Ct.newBuilder().setId(String.valueOf(user.id))
                            .setUserNicename(user.nickname).setLevel(1))).build();
            backend.push((String) entry[1], Common.MsgID.disconnect, leave.toByteString());
        });
    }

    /** The sender's oldest gift paid in this room and not yet shown: the room sees it (SendGift). */
    private void sendGiftPush(Backend.Account sender, String liveUid) {
        Gift gift = null;
        long votes;
        synchronized (backend) {
            for (Gift g : gifts) {
                if (gift == null && !g.pushed && g.sender == sender && String.valueOf(g.room.anchor.id).equals(liveUid)) {
                    gift = g;
                }
            }
            if (gift == null) {
                return;
            }
            gift.pushed = true;
            votes = live(gift.room).votes;
        }
        S2C.SendGift push = S2C.SendGift.newBuilder().setMsg(S2C.SendGift.Msg.newBuilder().setMsgtype(1)
                .setUid(String.valueOf(sender.id)).setUname(sender.nickname).setRoomnum(liveUid).setLevel(1).setUhead("")
                .setCt(S2C.SendGift.Ct.newBuilder().setUid(String.valueOf(sender.id)).setGiftid(gift.gift[0])
                        .setGiftcount(1).setTotalcoin(gift.gift[2]).setGiftname(gift.gift[1]).setGifticon("").setLevel(1)
                        .setCoin(String.valueOf(sender.coin)).setVotestotal(String.valueOf(votes)))).build();
        backend.push(liveUid, Common.MsgID.SendGift, push.toByteString());
    }

    /** The buyer's guard of this room: the room sees it (BuyGuard), with the guards' count and the votes. */
    private void buyGuardPush(Backend.Account buyer, String liveUid) {
        S2C.BuyGuard push;
        synchronized (backend) {
            Backend.Room room = room(liveUid);
            if (room == null || guardType(room.anchor, buyer) == 0) {
                return;
            }
            push = S2C.BuyGuard.newBuilder().setMsg(S2C.BuyGuard.Msg.newBuilder().setUid(String.valueOf(buyer.id))
                    .setUname(buyer.nickname).setUhead("").setVotestotal(String.valueOf(live(room).votes))
                    .setGuardNums(guardCount(room.anchor)).setGuardType((int) guardType(room.anchor, buyer))).build();
        }
        backend.push(liveUid, Common.MsgID.BuyGuard, push.toByteString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
