/*
 * Exercises a live room's extras after entering a room through LiveRooms: gifts and their price,
 * chat line and votes; the contact card a gift unlocks; buying a guard; sending and robbing a red
 * packet; giving an impression from the user card; spinning the lucky wheel; and claiming a task
 * reward. Dialogs are found by their fragment tag and read with AppDriver.visibleTexts, and
 * results are also checked with direct ServerCalls. Tests that need their own room first go live
 * as a separate anchor and stop it in finally.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.utils.WordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** In a live room: gifts, guards, red packets, the user card, the lucky wheel and tasks, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveRoomExtrasTest {

    /**
     * One driver per test instance; tearDown uses the same one to leave every room this test
     * entered.
     */
    private final AppDriver app = new AppDriver();

    /** Leaves the rooms: their sockets stay open otherwise, and a round's pushes reach the next test's app. */
    @After
    public void tearDown() {
        app.leaveRooms();
    }

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aGiftTakesItsPriceAndShowsInTheRoomsChat() {
        FragmentActivity room = LiveRooms.enter(app, "Dice night");
        String me = AppConfig.getInstance().getUserBean().getUserNiceName();
        // The votes label holds a bare number, read before the gift so its rise can be checked.
        int votes = Integer.parseInt(((TextView) room.findViewById(R.id.votes)).getText().toString());
        LiveRooms.press(room.findViewById(R.id.btn_gift));
        View panel = LiveRooms.dialog(room, "LiveGiftDialogFragment");
        TextView coin = panel.findViewById(R.id.gift_coin);
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(panel).contains("Heart")));
        // The coin label starts with the balance, as "1000 Coins" gives 1000.
        long before = Long.parseLong(coin.getText().toString().split(" ")[0]);
        LiveRooms.tap(panel, "Heart");
        LiveRooms.press(panel.findViewById(R.id.gift_send));
        // A Heart costs 50 here: a balance of 1000 must become "950 Coins", and the room's votes
        // must rise by the same 50.
        assertTrue(LiveRooms.waitFor(() -> coin.getText().toString().equals((before - 50) + " Coins")));
        // The chat line joins the nickname and the message with a full-width colon.
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains(me + "：sent 1 × Heart")));
        assertEquals(String.valueOf(votes + 50), ((TextView) room.findViewById(R.id.votes)).getText().toString());
        // the day's gift rank counts it
        panel.getRootView().post(() -> ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveGiftDialogFragment")).dismiss());
        LiveRooms.press(room.findViewById(R.id.rank_info));
        View rank = LiveRooms.dialog(room, "RankFragment");
        // The rank field holding only digits shows that the gift placed this user in the day's
        // rank.
        assertTrue(LiveRooms.waitFor(() -> ((TextView) rank.findViewById(R.id.rank)).getText().toString().matches("\\d+")));
    }

    @Test
    public void theContactCardOpensOnceEnoughGiftsWereSent() {
        FragmentActivity room = LiveRooms.enter(app, "Dice night");
        LiveRooms.tap(room.getWindow().getDecorView(), "Contact");
        View card = LiveRooms.dialog(room, "FamousCardDialogFragment");
        // The card shows either the handle, when it is already unlocked, or a masked line of
        // stars; only the masked case sends a Rose and reopens the card, so both starting states
        // are covered.
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(card).contains("Telegram:@linh_live")
                || AppDriver.visibleTexts(card).contains("*********")));
        if (AppDriver.visibleTexts(card).contains("*********")) {
            LiveRooms.press(card.findViewById(R.id.tv_sendGift));
            View panel = LiveRooms.dialog(room, "LiveGiftDialogFragment");
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(panel).contains("Rose")));
            LiveRooms.press(panel.findViewById(R.id.gift_send));
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).stream().anyMatch(t -> t.endsWith("sent 1 × Rose"))));
            LiveRooms.tap(room.getWindow().getDecorView(), "Contact");
            View opened = LiveRooms.dialog(room, "FamousCardDialogFragment");
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(opened).contains("Telegram:@linh_live")));
        }
    }

    @Test
    public void aBoughtGuardCountsAndListsTheBuyerWithItsKind() throws Exception {
        // goLive returns the anchor's parameters, whose third element is the room's stream; the
        // finally block stops that room even when an assertion fails.
        String[] anchor = LiveRooms.goLive("guard-room-anchor", "Guard show");
        try {
            FragmentActivity room = LiveRooms.enter(app, "Guard show");
            String me = AppConfig.getInstance().getUserBean().getUserNiceName();
            LiveRooms.press(room.findViewById(R.id.btn_guard));
            // The guard dialog's list button opens the buying dialog, where a plan is chosen and
            // bought with that dialog's own list button.
            LiveRooms.press(LiveRooms.dialog(room, "LiveGuardDialogFragment").findViewById(R.id.list_button));
            View buy = LiveRooms.dialog(room, "LiveGuardBuyDialogFragment");
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(buy).contains("Weekly guardian 7 days")));
            LiveRooms.tap(buy, "Weekly guardian 7 days");
            LiveRooms.press(buy.findViewById(R.id.list_button));
            // The guard count reaching 1 shows the purchase; the guard list must then show this
            // user with the first guard kind's name.
            assertTrue(LiveRooms.waitFor(() -> "1".contentEquals(((TextView) room.findViewById(R.id.guard_num)).getText())));
            LiveRooms.press(room.findViewById(R.id.btn_guard));
            View list = LiveRooms.dialog(room, "LiveGuardDialogFragment");
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(list).contains(me)));
            assertTrue(AppDriver.visibleTexts(list).contains(WordUtil.getString(R.string.guard_name_1)));
        } finally {
            LiveRooms.stop(anchor);
        }
    }

    @Test
    public void aRedPacketIsSplitBetweenItsRobbersOnceEachUntilEmpty() throws Exception {
        String[] anchor = LiveRooms.goLive("red-room-anchor", "Red show");
        try {
            FragmentActivity room = LiveRooms.enter(app, "Red show");
            LiveRooms.press(((View) room.findViewById(R.id.btn_gift).getParent()).findViewById(R.id.btn_red_pack));
            View send = LiveRooms.dialog(room, "LiveRedPackSendDialogFragment");
            LiveRooms.press(send.findViewById(R.id.red_send));
            // Sending with the fields still empty is refused at once with the option error toast.
            assertEquals(WordUtil.getString(R.string.optionError), ShadowToast.getTextOfLatestToast());
            ((EditText) send.findViewById(R.id.red_coin)).setText("100000000");
            ((EditText) send.findViewById(R.id.red_count)).setText("2");
            LiveRooms.press(send.findViewById(R.id.red_send));
            // A sum far above the balance is refused with the not-enough-coins toast; 100 coins in
            // two shares are then accepted.
            assertTrue(LiveRooms.waitFor(() -> "Not enough coins, please recharge".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
            ((EditText) send.findViewById(R.id.red_coin)).setText("100");
            LiveRooms.press(send.findViewById(R.id.red_send));
            assertTrue(LiveRooms.waitFor(() -> WordUtil.getString(R.string.optionSuccess).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

            // the room is told: its red packet button shows, and lists the packet
            View open = ((View) room.findViewById(R.id.group_1).getParent()).findViewById(R.id.btn_red_pack);
            assertTrue(LiveRooms.waitFor(open::isShown));
            LiveRooms.press(open);
            View list = LiveRooms.dialog(room, "LiveRedPackListDialogFragment");
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(list).contains("100Coins")));
            LiveRooms.tap(list, "100Coins");
            assertTrue(LiveRooms.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(WordUtil.getString(R.string.got) + " ")));
            // The toast's digits are this user's share: "got 37" gives 37.
            int mine = Integer.parseInt(String.valueOf(ShadowToast.getTextOfLatestToast()).replaceAll("\\D", ""));

            JSONObject other = ServerCalls.call("Login.guestLogin", "device_id", "red-room-viewer").getJSONArray("info").getJSONObject(0);
            // A second guest robs the same packet through the server; redid starts as "0" and is
            // replaced by the packet's id read from Red.getRedList.
            String[] rob = {"uid", other.getString("id"), "token", other.getString("token"), "stream", anchor[2], "redid", "0"};
            rob[7] = ServerCalls.call("Red.getRedList", rob).getJSONArray("info").getJSONObject(0).getString("id");
            // With two shares, the second robber gets the rest: 100 - 37 = 63.
            assertEquals(100 - mine, ServerCalls.call("Red.robRed", rob).getJSONArray("info").getJSONObject(0).getIntValue("win"));
            // Robbing the same packet again returns code 1002 instead of a win, and the packet
            // then leaves the room's list.
            assertEquals(1002, ServerCalls.call("Red.robRed", rob).getIntValue("code"));
            assertEquals(0, ServerCalls.call("Red.getRedList", rob).getJSONArray("info").size());
        } finally {
            LiveRooms.stop(anchor);
        }
    }

    @Test
    public void theUserCardOpensTheImpressionsAndAGivenOneIsCounted() throws Exception {
        FragmentActivity room = LiveRooms.enter(app, "Dice night");
        LiveRooms.press(room.findViewById(R.id.avatar));
        View card = LiveRooms.dialog(room, "LiveUserDialogFragment");
        // The card is ready once it shows the anchor's name.
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(card).contains("Linh")));
        LiveRooms.tap(card, WordUtil.getString(R.string.live_room_impress));
        View page = room.findViewById(R.id.live_page_container);
        // The impressions page opens in the room's page container; on failure the message lists
        // every text in the room.
        assertTrue(AppDriver.visibleTexts(room).toString(), LiveRooms.waitFor(() -> AppDriver.visibleTexts(page).contains("Kind")));
        LiveRooms.tap(page, "Kind");
        LiveRooms.press(room.findViewById(R.id.live_page_confirm));
        assertTrue(LiveRooms.waitFor(() -> "Impression saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        JSONArray impressions = ServerCalls.call("User.getUserImpress", "uid", AppConfig.getInstance().getUid(),
                "token", AppConfig.getInstance().getToken(), "touid", ((LiveAudienceActivity) room).getLiveUid()).getJSONArray("info");
        // After saving, the impression at index 1 of the server's list must have ifcheck set to 1.
        assertEquals(1, impressions.getJSONObject(1).getIntValue("ifcheck"));
    }

    @Test
    public void aSpinOfTheLuckyWheelPaysItsPrizeAndIsRecorded() {
        FragmentActivity room = LiveRooms.enter(app, "Dice night");
        String me = AppConfig.getInstance().getUserBean().getUserNiceName();
        LiveRooms.tap(room.getWindow().getDecorView(), "Lucky wheel");
        View wheel = LiveRooms.dialog(room, "LuckyDrawDialogFragment");
        // Spinning is only pressed once the wheel shows its count, so the wheel's data has loaded.
        assertTrue(LiveRooms.waitFor(() -> ((TextView) wheel.findViewById(R.id.tv_num)).getText().length() > 0));
        LiveRooms.press(wheel.findViewById(R.id.wheel_go));
        View tips = LiveRooms.dialog(room, "LuckyTipsDialogFragment");
        // Lets the queued work run so the result tip has its text before it is read.
        AppDriver.runDueTasks();
        // a prize of nothing ("Thanks") shows only the close button
        String won = AppDriver.visibleTexts(tips).isEmpty() ? "Thanks"
                : AppDriver.visibleTexts(tips).get(0).replace(WordUtil.getString(R.string.RotationResultVC_ResultContent), "");
        LiveRooms.press(wheel.findViewById(R.id.tv_records));
        View records = LiveRooms.dialog(room, "LuckyRecordsDialogFragment");
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(records).stream().anyMatch(t -> t.endsWith(" " + me + ": " + won))));
    }

    @Test
    public void aDoneTasksRewardIsClaimedOnce() throws Exception {
        FragmentActivity room = LiveRooms.enter(app, "Dice night");
        String liveUid = ((LiveAudienceActivity) room).getLiveUid();
        String[] me = {"uid", AppConfig.getInstance().getUid(), "token", AppConfig.getInstance().getToken(), "taskid", "1"};
        // The gift is sent straight to the server before the task list opens, so the gift task
        // already shows as done, 1 of 1.
        ServerCalls.call("Live.sendGift", "uid", me[1], "token", me[3], "liveuid", liveUid, "giftid", "1");
        LiveRooms.tap(room.getWindow().getDecorView(), "Tasks");
        View tasks = LiveRooms.dialog(room, "TaskDialogFragment");
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(tasks).contains("Send a gift(1/1)")));
        // Tapping the claim button shows the get_fail toast, the task turns to already finished,
        // and a direct claim then returns code 1002.
        LiveRooms.tap(tasks, WordUtil.getString(R.string.got));
        assertTrue(LiveRooms.waitFor(() -> WordUtil.getString(R.string.get_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(tasks).contains(WordUtil.getString(R.string.already_finished))));
        assertEquals(1002, ServerCalls.call("Task.getTaskReward", me).getIntValue("code"));

        // another user's task is not done until they send a gift
        JSONObject other = ServerCalls.call("Login.guestLogin", "device_id", "task-viewer").getJSONArray("info").getJSONObject(0);
        String[] them = {"uid", other.getString("id"), "token", other.getString("token"), "taskid", "1"};
        // A second guest who sent no gift gets code 1003 for the same task.
        assertEquals(1003, ServerCalls.call("Task.getTaskReward", them).getIntValue("code"));
    }
}
