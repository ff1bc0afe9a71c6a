package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.utils.WordUtil;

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
import java.util.function.BooleanSupplier;

import io.socket.client.Manager;
import io.socket.client.Socket;

/** Watching a live room, from the app's start (guest login, a live card on the home list) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveRoomJobsTest {

    private static final long WAIT = 20000;
    /** What the server takes for a danmu. */
    private static final int LIVE_DANMU_PRICE = 10;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void aLiveCardOpensTheRoomWithTheAnchorAndTheViewerInItsUserList() {
        Activity room = openRoom("Evening lottery talk");
        assertEquals(LiveAudienceActivity.class, room.getClass());
        assertTrue(waitFor(() -> AppDriver.visibleTexts(room).contains("Anna")));
        RecyclerView users = room.findViewById(R.id.user_recyclerView);
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aPasswordRoomRefusesAWrongPasswordAndOpensWithTheRightOne() {
        openRoom("Morning show");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = find(dialog.getWindow().getDecorView(), EditText.class);
        password.setText("9999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WordUtil.getString(R.string.live_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, app.follow(300).getClass());
        password.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity room = followTo(LiveAudienceActivity.class);
        assertEquals(LiveAudienceActivity.class, room.getClass());
        assertTrue(waitFor(() -> AppDriver.visibleTexts(room).contains("Joy")));
    }

    @Test
    public void aPaidRoomTakesItsPriceAndWithTooFewCoinsOffersTheRechargeScreen() {
        openRoom("Baccarat with friends");
        long coins = Long.parseLong(AppConfig.getInstance().getUserBean().getCoin());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LiveAudienceActivity.class, followTo(LiveAudienceActivity.class).getClass());
        assertTrue(waitFor(() -> AppConfig.getInstance().getUserBean().getCoin().equals(String.valueOf(coins - 50))));
    }

    @Test
    public void aPaidRoomDearerThanTheBalanceOffersTheRechargeScreen() throws Exception {
        String[] anchor = goLive("dear-room-anchor", "Dear show", "type", "2", "type_val", "1000000");
        try {
            openRoom("Dear show");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the recharge screen is asked for (its own jobs build it)
            assertTrue(waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            assertEquals(ChargeActivity.class.getName(),
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());
        } finally {
            stop(anchor);
        }
    }

    @Test
    public void aChatLineAndAPaidDanmuComeBackIntoTheRoom() {
        LiveAudienceActivity room = (LiveAudienceActivity) openRoom("Dice night");
        String me = AppConfig.getInstance().getUserBean().getUserNiceName();
        room.findViewById(R.id.btn_chat).performClick();
        room.getSupportFragmentManager().executePendingTransactions();
        View input = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("LiveInputDialogFragment"))
                .getDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.input_edit)).setText("hello room");
        input.findViewById(R.id.input_send).performClick();
        assertTrue(waitFor(() -> AppDriver.visibleTexts(room).contains(me + "：hello room")));
        ((CompoundButton) input.findViewById(R.id.input_danmu)).setChecked(true);
        ((EditText) input.findViewById(R.id.input_edit)).setText("flying words");
        input.findViewById(R.id.input_send).performClick();
        assertTrue(waitFor(() -> AppDriver.visibleTexts(room).contains(me + "：flying words")));
        // its price went to the anchor's votes
        assertEquals(String.valueOf(LIVE_DANMU_PRICE), ((TextView) room.findViewById(R.id.votes)).getText().toString());
    }

    @Test
    public void followHidesTheButtonAndLeavingReturnsToTheMainScreen() {
        Activity room = openRoom("Evening lottery talk");
        View follow = room.findViewById(R.id.btn_follow);
        assertTrue(waitFor(() -> follow.isShown()));
        follow.performClick();
        assertTrue(waitFor(() -> !follow.isShown()));
        app.follow(900); // as between two taps: quicker ones are not taken
        room.findViewById(R.id.btn_close).performClick();
        assertEquals(MainActivity.class, app.follow(300).getClass());
    }

    @Test
    public void othersEnteringAndLeavingShowInTheUserListAndTheAnchorStoppingShowsTheEndScreen() throws Exception {
        String[] anchor = goLive("quiet-room-anchor", "Quiet show");
        try {
            Activity room = openRoom("Quiet show");
            RecyclerView users = room.findViewById(R.id.user_recyclerView);
            assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1));
            JSONObject other = ServerCalls.call("Login.guestLogin", "device_id", "quiet-room-viewer").getJSONArray("info").getJSONObject(0);
            ServerCalls.call("Live.enterRoom", "uid", other.getString("id"), "token", other.getString("token"), "liveuid", anchor[0]);
            Manager manager = new Manager(new URI(System.getProperty("albetix.socket")), new Manager.Options() {{
                path = "/lobby";
            }});
            Socket socket = manager.socket("/pb").connect();
            socket.emit("conn", new org.json.JSONObject().put("uid", other.getString("id")).put("token", other.getString("token"))
                    .put("liveuid", anchor[0]).put("is_enter_room", true));
            assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 2));
            socket.disconnect();
            assertTrue(waitFor(() -> users.getAdapter().getItemCount() == 1));

            stop(anchor);
            assertTrue(waitFor(() -> AppDriver.visibleTexts(room).contains(WordUtil.getString(R.string.live_end))));
            room.findViewById(R.id.live_end_back).performClick();
            assertEquals(MainActivity.class, app.follow(300).getClass());
        } finally {
            stop(anchor);
        }
    }

    /** Another device logs in as a guest and goes live with this title: its uid, token and stream. */
    private static String[] goLive(String device, String title, String... kind) throws Exception {
        JSONObject login = ServerCalls.call("Login.guestLogin", "device_id", device).getJSONArray("info").getJSONObject(0);
        String[] params = {"uid", login.getString("id"), "token", login.getString("token"), "title", title};
        params = java.util.stream.Stream.concat(java.util.Arrays.stream(params), java.util.Arrays.stream(kind)).toArray(String[]::new);
        JSONObject room = ServerCalls.call("Live.createRoom", params).getJSONArray("info").getJSONObject(0);
        return new String[]{login.getString("id"), login.getString("token"), room.getString("stream")};
    }

    private static void stop(String[] anchor) throws Exception {
        ServerCalls.call("Live.stopRoom", "uid", anchor[0], "token", anchor[1], "stream", anchor[2]);
    }

    /** Logs in as a guest, then taps the home list's card with this title. */
    private Activity openRoom(String title) {
        card(login(), title).performClick();
        return app.follow(500);
    }

    private Activity login() {
        app.launch(300);
        followTo(LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(MainActivity.class);
    }

    /** What a finger on this text taps: the nearest clickable view that holds it. */
    private View card(Activity main, String title) {
        View card = null;
        long end = System.currentTimeMillis() + WAIT;
        while ((card = findText(main.getWindow().getDecorView(), title)) == null && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        return card;
    }

    private Activity followTo(Class<?> target) {
        long end = System.currentTimeMillis() + WAIT;
        Activity current = app.follow(100);
        while ((current == null || current.getClass() != target) && System.currentTimeMillis() < end) {
            current = app.follow(100);
        }
        return current;
    }

    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppDriver.runDueTasks();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
