/*
 * Builds outgoing live-room socket messages as SocketSendBean field sets and passes them to a
 * SocketClient. Every public method starts from create(), which stamps the method name, action
 * code, message type and sender identity. The method then adds its own fields and hands the bean
 * to send(), where a null client turns the call into a no-op. Sender details are read from
 * AppConfig each time a message is built, so they reflect whatever user is stored at that moment.
 */
package com.albetix.phone.socket;

import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages a live room sends over its SocketClient. A null client drops the message.
 */
public class SocketChatUtil {

    /**
     * Starts a message with the sender's id, name, level and avatar filled in.
     */
    private static SocketSendBean create(String method, int action, String msgType) {
        // These fields are common to every message; the uid comes from AppConfig even when no
        // UserBean is stored.
        SocketSendBean bean = new SocketSendBean()
                .param("_method_", method)
                .param("action", action)
                .param("msgtype", msgType)
                .param("uid", AppConfig.getInstance().getUid());
        UserBean u = AppConfig.getInstance().getUserBean();
        // Without a stored UserBean the message goes out with no uname, level or uhead fields at
        // all.
        if (u != null) {
            bean.param("uname", u.getUserNiceName())
                    .param("level", u.getLevel())
                    .param("uhead", u.getAvatar());
        }
        return bean;
    }

    private static void send(SocketClient client, SocketSendBean bean) {
        if (client != null) {
            client.send(bean);
        }
    }

    public static void sendChatMessage(SocketClient client, String content, boolean isAnchor, int userType, int guardType) {
        UserBean u = AppConfig.getInstance().getUserBean();
        // The ct object repeats the content and flags next to the sender's profile, so a chat
        // message carries them both at top level and nested under ct.
        JSONObject ct = new JSONObject();
        try {
            ct.put("content", content);
            ct.put("isAnchor", isAnchor);
            ct.put("usertype", userType);
            ct.put("guard_type", guardType);
            if (u != null) {
                ct.put("id", u.getId());
                ct.put("user_nicename", u.getUserNiceName());
                ct.put("avatar", u.getAvatar());
                ct.put("level", u.getLevel());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(client, create("SendMsg", 0, "2")
                .param("content", content)
                .param("lang", AppConfig.currentLanguageServer)
                .param("usertype", userType)
                .param("isAnchor", isAnchor)
                .param("guard_type", guardType)
                .param("ct", ct));
    }

    public static void sendSystemMessage(SocketClient client, String content) {
        send(client, create("SystemNot", 13, "4").param("ct", content));
    }

    public static void sendGiftMessage(SocketClient client, int giftType, String toUid, String liveUid) {
        send(client, create("SendGift", 0, "1")
                .param("type", giftType)
                .param("touid", toUid)
                .param("roomnum", liveUid));
    }

    public static void sendDanmuMessage(SocketClient client, String barrageToken) {
        send(client, create("SendBarrage", 7, "1").param("ct", barrageToken));
    }

    public static void sendKickMessage(SocketClient client, String toUid, String content) {
        send(client, create("KickUser", 2, "4")
                .param("touid", toUid)
                .param("ct", content));
    }

    public static void sendShutUpMessage(SocketClient client, String toUid, String content, String time) {
        send(client, create("ShutUpUser", 1, "4")
                .param("touid", toUid)
                .param("ct", content)
                .param("time", time));
    }

    public static void sendSetAdminMessage(SocketClient client, int type, String toUid, String content) {
        // Here the caller's type becomes the action code, where every other sender uses a fixed
        // one.
        send(client, create("setAdmin", type, "1")
                .param("touid", toUid)
                .param("ct", content));
    }

    /**
     * Short form that sends isfirst as 0.
     */
    public static void sendUpdateVotesMessage(SocketClient client, float votes) {
        sendUpdateVotesMessage(client, votes, 0);
    }

    public static void sendUpdateVotesMessage(SocketClient client, float votes, int first) {
        // votes goes through SocketSendBean.param(String, float), so it is sent as text: 12.5f
        // becomes "12.5".
        send(client, create("updateVotes", 1, "26")
                .param("votes", votes)
                .param("isfirst", first));
    }

    public static void getFakeFans(SocketClient client) {
        // Sends only the common header fields, with no payload beyond the sender identity.
        send(client, create("requestFans", 3, "0"));
    }

    public static void sendContactInfo(SocketClient client, String toUid, String content) {
        send(client, create("SendContactInfo", 0, "1")
                .param("touid", toUid)
                .param("ct", content));
    }

    public static void sendBuyGuardMessage(SocketClient client, String toUid, int guardNum, int days) {
        send(client, create("BuyGuard", 0, "0")
                .param("touid", toUid)
                .param("guard_nums", guardNum)
                .param("days", days));
    }

    public static void superCloseRoom(SocketClient client) {
        send(client, create("stopLive", 19, "1"));
    }

    public static void sendLotterySync(SocketClient client, String lotteryType) {
        send(client, create("LotterySync", 0, "0").param("lotteryType", lotteryType));
    }

    public static void translateMsg(SocketClient client, String content) {
        // Uses the same lang value as chat messages, read from AppConfig.currentLanguageServer at
        // call time.
        send(client, create("TranslateContent", 0, "0")
                .param("content", content)
                .param("lang", AppConfig.currentLanguageServer));
    }
}
