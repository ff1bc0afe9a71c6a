/*
 * Drives the app as a viewer through its live rooms. Each test clears the stored login, logs in as
 * a guest through LiveRooms, taps a room card on the home list and then checks the room screen,
 * its socket-fed user list and chat, or the coin balance read back from the server. Some tests
 * first make a second guest go live with LiveRooms.goLive to get a room of a given kind, and stop
 * that room in a finally block. setUp and tearDown bracket every test so that each one starts at
 * the login screen and leaves no room socket open.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.AppLauncher;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.utils.WordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.Collections;

import io.socket.client.Manager;
import io.socket.client.Socket;

/** Watching a live room, from the app's start (guest login, a live card on the home list) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveRoomJobsTest {

    /** What the server takes for a danmu. */
    private static final int LIVE_DANMU_PRICE = 10;
    /**
     * One driver per test instance; JUnit builds a new instance for each test, so every test gets
     * a fresh driver.
     */
    private final AppDriver app = new AppDriver();

    /** Leaves the rooms: their sockets stay open otherwise, and a round's pushes reach the next test's app. */
    @After
    public void tearDown() {
        app.leaveRooms();
    }

    @Before
    public void setUp() {
        // Without a stored login the app starts at the login screen, which LiveRooms.login waits
        // for before it taps the guest button.
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aLiveCardOpensTheRoomWithTheAnchorAndTheViewerInItsUserList() {
        // open returns whatever screen the tap leads to, so this first assertion checks that a
        // plain card goes straight to the audience screen with no dialog in between.
        Activity room = LiveRooms.open(app, "Evening lottery talk");
        assertEquals(LiveAudienceActivity.class, room.getClass());
        // The anchor's name shows once the room's data has loaded, which can happen after the
        // screen is built, so this polls instead of checking once.
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains("Anna")));
        RecyclerView users = room.findViewById(R.id.user_recyclerView);
        // At least one entry, the viewer itself at the least, shows that the room's user list was
        // filled after entering.
        assertTrue(LiveRooms.waitFor(() -> users.getAdapter().getItemCount() >= 1));
    }

    @Test
    public void aPasswordRoomRefusesAWrongPasswordAndOpensWithTheRightOne() {
        LiveRooms.open(app, "Morning show");
        // This room's card asks for a password in an alert dialog instead of opening the room, so
        // the dialog is the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = AppLauncher.find(dialog.getWindow().getDecorView(), EditText.class);
        password.setText("9999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password only raises a toast and keeps the same dialog, which is why the same
        // EditText and button are used again below with "1234".
        assertEquals(WordUtil.getString(R.string.live_password_error), ShadowToast.getTextOfLatestToast());
        // After the refusal the app is still on the main screen; no room screen was started.
        assertEquals(MainActivity.class, app.follow(300).getClass());
        password.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity room = LiveRooms.followTo(app, LiveAudienceActivity.class);
        assertEquals(LiveAudienceActivity.class, room.getClass());
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains("Joy")));
    }

    @Test
    public void aPaidRoomTakesItsPriceBeforeItOpens() {
        LiveRooms.open(app, "Baccarat with friends");
        // Key and value pairs for the signed-in guest, in the form ServerCalls.call takes, so
        // coins() can read this user's balance.
        String[] me = {"uid", AppConfig.getInstance().getUid(), "token", AppConfig.getInstance().getToken()};
        // The balance is read before confirming the price dialog, so the later check sees only the
        // entry fee.
        long coins = coins(me);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LiveAudienceActivity.class, LiveRooms.followTo(app, LiveAudienceActivity.class).getClass());
        // This room costs 50 coins: with a balance of 1000 before entry, the test passes once the
        // server reports 950.
        assertTrue(LiveRooms.waitFor(() -> coins(me) == coins - 50));
    }

    @Test
    public void aPaidRoomDearerThanTheBalanceOffersTheRechargeScreen() throws Exception {
        // goLive returns the anchor's uid, token and stream in that order, and stop uses all
        // three; the test relies on 1000000 being more than a new guest's balance.
        String[] anchor = LiveRooms.goLive("dear-room-anchor", "Dear show", "type", "2", "type_val", "1000000");
        try {
            LiveRooms.open(app, "Dear show");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the recharge screen is asked for (its own jobs build it)
            assertTrue(LiveRooms.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            assertEquals(ChargeActivity.class.getName(),
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so the room is not left live on the server.
            LiveRooms.stop(anchor);
        }
    }

    @Test
    public void swipingUpMovesToTheNextRoomOfTheList() {
        LiveAudienceActivity room = LiveRooms.enter(app, "Evening lottery talk");
        long t = SystemClock.uptimeMillis();
        // An upward swipe: down at y 1200, move to 700, up at 200, within 20 ms, so the finger
        // travels 1000 px up.
        room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1200, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 700, 0));
        room.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 200, 0));
        // "Linh" is the anchor of the room after this one in the home list, so the name changing
        // to it shows that the screen moved to the next room.
        assertTrue(LiveRooms.waitFor(() -> "Linh".contentEquals(((TextView) room.findViewById(R.id.name)).getText())));
        // The screen joins the new room's socket again after switching, which this waits for.
        assertTrue(LiveRooms.waitFor(() -> room.getSocketClient() != null));
    }

    @Test
    public void aTimedRoomTakesItsPriceOnEntryAndEachMinute() throws Exception {
        // Kind "3" with value 5 makes a room that, per the checks below, takes 5 coins on entry
        // and 5 more each minute.
        String[] anchor = LiveRooms.goLive("timed-room-anchor", "Timed show", "type", "3", "type_val", "5");
        try {
            LiveRooms.open(app, "Timed show");
            // The dialog stating the timed price must show before anything is charged.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            String[] me = {"uid", AppConfig.getInstance().getUid(), "token", AppConfig.getInstance().getToken()};
            long coins = coins(me);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(LiveAudienceActivity.class, LiveRooms.followTo(app, LiveAudienceActivity.class).getClass());
            assertTrue(LiveRooms.waitFor(() -> coins(me) == coins - 5));
            // Moves the main looper's clock on by 61 seconds, one full minute plus one second, so
            // the first per-minute charge falls due: from 995 after entry the balance should reach
            // 990.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(LiveRooms.waitFor(() -> coins(me) == coins - 10));
        } finally {
            LiveRooms.stop(anchor);
        }
    }

    /**
     * Wraps the checked exception of the server call, so that the lambdas given to
     * LiveRooms.waitFor, which is a BooleanSupplier, can call it.
     */
    private static long coins(String[] me) {
        try {
            // Reads info[0].coin from the base-info reply; an empty info array ends in the
            // IllegalStateException below.
            return ServerCalls.call("User.getBaseInfo", me).getJSONArray("info").getJSONObject(0).getLongValue("coin");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aChatLineOnceAndAPaidDanmuComeBackIntoTheRoom() {
        // enter returns only after the room's socket is joined, so the chat sent below has a
        // connection to go out on.
        LiveAudienceActivity room = LiveRooms.enter(app, "Dice night");
        String me = AppConfig.getInstance().getUserBean().getUserNiceName();
        // The anchor's vote count before the danmu, kept so the price can be added to it later.
        int votes = Integer.parseInt(((TextView) room.findViewById(R.id.votes)).getText().toString());
        room.findViewById(R.id.btn_chat).performClick();
        // The chat button opens the input as a dialog fragment with this tag; dialog waits until
        // it shows and returns its window.
        View input = LiveRooms.dialog(room, "LiveInputDialogFragment");
        ((EditText) input.findViewById(R.id.input_edit)).setText("hello room");
        input.findViewById(R.id.input_send).performClick();
        // A chat line shows as the sender's name, a full-width colon and the text.
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains(me + "：hello room")));
        ((CompoundButton) input.findViewById(R.id.input_danmu)).setChecked(true);
        ((EditText) input.findViewById(R.id.input_edit)).setText("flying words");
        // With the danmu switch on, the same send button sends a paid danmu, which should come
        // back as a line in the same form.
        input.findViewById(R.id.input_send).performClick();
        assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains(me + "：flying words")));
        // the chat line, come before the danmu, shows once to its sender
        assertEquals(1, Collections.frequency(AppDriver.visibleTexts(room), me + "：hello room"));
        // its price went to the anchor's votes
        assertEquals(String.valueOf(votes + LIVE_DANMU_PRICE), ((TextView) room.findViewById(R.id.votes)).getText().toString());
    }

    @Test
    public void followHidesTheButtonAndLeavingReturnsToTheMainScreen() {
        Activity room = LiveRooms.open(app, "Evening lottery talk");
        // The follow button is shown only after the room's data says the viewer does not yet
        // follow this anchor, hence the wait below.
        View follow = room.findViewById(R.id.btn_follow);
        assertTrue(LiveRooms.waitFor(() -> follow.isShown()));
        follow.performClick();
        assertTrue(LiveRooms.waitFor(() -> !follow.isShown()));
        // press waits 850 ms before clicking, since the app ignores a tap that comes too soon
        // after the one on the follow button.
        LiveRooms.press(room.findViewById(R.id.btn_close));
        assertEquals(MainActivity.class, app.follow(300).getClass());
    }

    @Test
    public void othersEnteringAndLeavingShowInTheUserListAndTheAnchorStoppingShowsTheEndScreen() throws Exception {
        // A room created just for this test, so the only users it sees are those the test brings
        // in.
        String[] anchor = LiveRooms.goLive("quiet-room-anchor", "Quiet show");
        try {
            Activity room = LiveRooms.open(app, "Quiet show");
            RecyclerView users = room.findViewById(R.id.user_recyclerView);
            // At first the list holds one entry, the app's own viewer.
            assertTrue(LiveRooms.waitFor(() -> users.getAdapter().getItemCount() == 1));
            // A second guest logs in through the API on another device id and enters the room over
            // HTTP.
            JSONObject other = ServerCalls.call("Login.guestLogin", "device_id", "quiet-room-viewer").getJSONArray("info").getJSONObject(0);
            ServerCalls.call("Live.enterRoom", "uid", other.getString("id"), "token", other.getString("token"), "liveuid", anchor[0]);
            // A socket.io connection from the test itself, at the address in the albetix.socket
            // property, with manager path "/lobby" and the "/pb" namespace; the app's list sees it
            // as a second user.
            Manager manager = new Manager(new URI(System.getProperty("albetix.socket")), new Manager.Options() {{
                path = "/lobby";
            }});
            Socket socket = manager.socket("/pb").connect();
            // The "conn" message with is_enter_room true is what makes the room push this user's
            // arrival to the app; the HTTP enterRoom call before it is not enough for the list to
            // change.
            socket.emit("conn", new org.json.JSONObject().put("uid", other.getString("id")).put("token", other.getString("token"))
                    .put("liveuid", anchor[0]).put("is_enter_room", true));
            assertTrue(LiveRooms.waitFor(() -> users.getAdapter().getItemCount() == 2));
            // Disconnecting the socket is what removes the user again; the list should drop back
            // to one.
            socket.disconnect();
            assertTrue(LiveRooms.waitFor(() -> users.getAdapter().getItemCount() == 1));

            // Stopping the room while the viewer is in it makes the app show the live-end screen,
            // whose back button returns to the main screen.
            LiveRooms.stop(anchor);
            assertTrue(LiveRooms.waitFor(() -> AppDriver.visibleTexts(room).contains(WordUtil.getString(R.string.live_end))));
            room.findViewById(R.id.live_end_back).performClick();
            assertEquals(MainActivity.class, app.follow(300).getClass());
        } finally {
            // Runs on every path; on the normal path the room has already been stopped once above.
            LiveRooms.stop(anchor);
        }
    }
}
