package com.albetix.phone.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** What the live room tests do as a user would: log in as a guest, open a room from the home list, tap, wait. */
final class LiveRooms {

    static final long WAIT = 20000;

    private LiveRooms() {
    }

    /** Starts the app, logs in as a guest and taps the home list's card with this title; the screen reached. */
    static Activity open(AppDriver app, String title) {
        View main = login(app).getWindow().getDecorView();
        assertTrue(title, waitFor(() -> find(main, title) != null));
        tap(main, title);
        return app.follow(500);
    }

    /** Starts the app and logs in as a guest: the main screen. */
    static Activity login(AppDriver app) {
        app.launch(300);
        followTo(app, LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(app, MainActivity.class);
    }

    /** Opens a normal room and waits until it has joined the room's socket. */
    static LiveAudienceActivity enter(AppDriver app, String title) {
        open(app, title);
        LiveAudienceActivity room = (LiveAudienceActivity) followTo(app, LiveAudienceActivity.class);
        assertTrue(waitFor(() -> room.getSocketClient() != null));
        return room;
    }

    static Activity followTo(AppDriver app, Class<?> target) {
        return app.followTo(target, WAIT);
    }

    /** Another device logs in as a guest and goes live with this title: its uid, token and stream. */
    static String[] goLive(String device, String title, String... kind) throws Exception {
        JSONObject login = ServerCalls.call("Login.guestLogin", "device_id", device).getJSONArray("info").getJSONObject(0);
        String[] params = {"uid", login.getString("id"), "token", login.getString("token"), "title", title};
        JSONObject room = ServerCalls.call("Live.createRoom", Stream.concat(Arrays.stream(params), Arrays.stream(kind))
                .toArray(String[]::new)).getJSONArray("info").getJSONObject(0);
        return new String[]{login.getString("id"), login.getString("token"), room.getString("stream")};
    }

    static void stop(String[] anchor) throws Exception {
        ServerCalls.call("Live.stopRoom", "uid", anchor[0], "token", anchor[1], "stream", anchor[2]);
    }

    /** The window of the dialog shown under this tag, once it shows. */
    static View dialog(FragmentActivity activity, String tag) {
        assertTrue(tag, waitFor(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        }));
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Taps what a finger on this text taps: the nearest clickable view that holds it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        press(v);
    }

    /** Taps a view a while after the last tap, as a finger would (the app takes no quicker taps). */
    static void press(View v) {
        long end = System.currentTimeMillis() + 850;
        waitFor(() -> System.currentTimeMillis() > end);
        v.performClick();
    }

    /** Runs the app's main looper until the condition holds, at most WAIT. */
    static boolean waitFor(BooleanSupplier condition) {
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

    /** The shown text view with this text under v, or null. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
