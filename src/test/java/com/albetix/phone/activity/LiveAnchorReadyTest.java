/*
 * Opens two screens by intent after logging in through LiveRooms and checks their effects with
 * direct server calls. The anchor's ready screen's start button creates a room that Home.getHot
 * lists until Live.stopRoom ends it. The contact editor saves a Telegram handle that then appears
 * in User.getBaseInfo's app_list. Each test begins from a cleared login.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The anchor's ready screen, started by its intent (nothing in the app opens it), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LiveAnchorReadyTest {

    /**
     * The driver that LiveRooms logs in with and follows to each started screen.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void theReadyScreenCreatesARoomThatTheHomeListShows() throws Exception {
        LiveRooms.login(app);
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for this start.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), LiveAnchorActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        FragmentActivity ready = (FragmentActivity) LiveRooms.followTo(app, LiveAnchorActivity.class);
        assertEquals(LiveAnchorActivity.class, ready.getClass());
        ((EditText) ready.findViewById(R.id.edit_title)).setText("My first show");
        LiveRooms.press(ready.findViewById(R.id.btn_start_live));
        // Key and value pairs in the order ServerCalls.call takes them, so me[1] is the user's id
        // and me[3] the token.
        String[] me = {"uid", AppConfig.getInstance().getUid(), "token", AppConfig.getInstance().getToken()};
        // The room appears in the hot list only after the server has handled the start, so the
        // list is polled rather than read once.
        assertTrue(LiveRooms.waitFor(() -> hot(me).toJSONString().contains("\"My first show\"")));
        // the anchor stops: the room leaves the list
        String stream = hot(me).stream().map(o -> (JSONObject) o).filter(o -> o.getString("uid").equals(me[1]))
                .findFirst().get().getString("stream");
        assertEquals(0, ServerCalls.call("Live.stopRoom", me[0], me[1], me[2], me[3], "stream", stream).getIntValue("code"));
        assertFalse(hot(me).toJSONString().contains("\"My first show\""));
    }

    @Test
    public void aContactSavedOnItsScreenIsOnTheUsersCard() throws Exception {
        LiveRooms.login(app);
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), EditContactActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity edit = LiveRooms.followTo(app, EditContactActivity.class);
        RecyclerView apps = edit.findViewById(R.id.xRecyclerView);
        assertTrue(LiveRooms.waitFor(() -> LiveRooms.find(apps, "Telegram") != null));
        ((EditText) ((View) LiveRooms.find(apps, "Telegram").getParent()).findViewById(R.id.edit)).setText("@my_show");
        LiveRooms.press(edit.findViewById(R.id.btn_save));
        // Saving finishes the screen; waiting for that first means the save request has been sent
        // before the card is read.
        assertTrue(LiveRooms.waitFor(edit::isFinishing));
        String[] me = {"uid", AppConfig.getInstance().getUid(), "token", AppConfig.getInstance().getToken()};
        assertTrue(LiveRooms.waitFor(() -> contactCard(me).contains("@my_show")));
    }

    /**
     * Wraps the call's checked exception in an unchecked one so the method can be used inside the
     * waitFor lambdas.
     */
    private static String contactCard(String[] me) {
        try {
            return ServerCalls.call("User.getBaseInfo", me).getJSONArray("info").getJSONObject(0).getString("app_list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the list array of the first info entry of Home.getHot, wrapping failures the same
     * way as contactCard.
     */
    private static JSONArray hot(String[] me) {
        try {
            return ServerCalls.call("Home.getHot", me).getJSONArray("info").getJSONObject(0).getJSONArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
