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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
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
        info.put("guard_nums", 0);
        info.put("guard", new JSONObject(true).fluentPut("type", 0).fluentPut("endtime", ""));
        info.put("chatserver", backend.socketBase);
        info.put("userlists", users(live));
        if (room.game != null) {
            info.put("lottery", new JSONObject(true).fluentPut("lotteryType", room.game[0])
                    .fluentPut("name", room.game[1]).fluentPut("logo", ""));
        }
        return new Backend.Reply(0, "", info);
    }

    private static JSONArray users(Live live) {
        JSONArray list = new JSONArray();
        for (Backend.Account viewer : live.viewers) {
            list.add(userJson(viewer));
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
        info.put("userlist", users(live(room)));
        info.put("nums", live(room).viewers.size());
        return new Backend.Reply(0, "", info);
    }

    private Backend.Reply liveInfo(Map<String, String> params) {
        Backend.Room room = room(params.get("liveuid"));
        return room != null ? new Backend.Reply(0, "", backend.liveBean(room)) : ended();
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
                        (Object) stream(Common.MsgID.SendMsg, enter.toByteString()));
            }
        });
        // a paid danmu, sent with its token, and a room notice (a new follower): the room sees them
        pb.addEventListener("broadcast", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                Map<?, ?> msg = firstMsg(data);
                Object[] entry;
                synchronized (backend) {
                    entry = sockets.get(client.getSessionId());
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

    private static Map<?, ?> firstMsg(Object data) {
        if (data instanceof Map && ((Map<?, ?>) data).get("msg") instanceof List) {
            List<?> msgs = (List<?>) ((Map<?, ?>) data).get("msg");
            if (!msgs.isEmpty() && msgs.get(0) instanceof Map) {
                return (Map<?, ?>) msgs.get(0);
            }
        }
        return null;
    }

    private static byte[] stream(Common.MsgID id, ByteString data) {
        return Common.StreamMsg.newBuilder().setMsgID(id).setMsgData(data).build().toByteArray();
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
