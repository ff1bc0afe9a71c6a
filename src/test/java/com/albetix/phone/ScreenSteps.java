package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albetix.phone.activity.LoginActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** What a user does on the screens that AppDriver follows: log in as a guest, tap a text, wait for one. */
public final class ScreenSteps {

    private static final long WAIT = 20000;
    public final AppDriver app = new AppDriver();

    public Activity loginAsGuest() {
        app.launch(300);
        followTo(LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(MainActivity.class);
    }

    public Activity followTo(Class<?> target) {
        Activity current = app.followTo(target, WAIT);
        assertEquals(target, current.getClass());
        return current;
    }

    public void waitFor(Activity screen, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!texts(screen).contains(text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        assertTrue(texts(screen).toString(), texts(screen).contains(text));
    }

    /** Taps the text in the topmost window that shows it, as a finger would: its clickable holder, or its row of a list. */
    public void tap(Activity screen, String text) {
        long end = System.currentTimeMillis() + WAIT;
        View v = null;
        while (v == null && System.currentTimeMillis() < end) {
            List<View> windows = AppDriver.windows(screen);
            for (int i = windows.size() - 1; i >= 0 && v == null; i--) {
                v = find(windows.get(i), TextView.class, text);
            }
            app.follow(100);
        }
        if (v.getParent() instanceof ListView) {
            ListView list = (ListView) v.getParent();
            list.performItemClick(v, list.indexOfChild(v), list.indexOfChild(v));
        } else {
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            v.performClick();
        }
        app.follow(300);
    }

    /** The code that a request answers, made through the app's HttpUtil. */
    public int code(Consumer<HttpCallback> request) {
        int[] code = {-1};
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        for (long end = System.currentTimeMillis() + WAIT; code[0] == -1 && System.currentTimeMillis() < end; ) {
            app.follow(100);
        }
        return code[0];
    }

    /** The first clickable view in v (v itself when it is), or null. */
    public static View clickableIn(View v) {
        for (int i = 0; !v.isClickable() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickableIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v.isClickable() ? v : null;
    }

    /** The texts of the screen and the dialogs over it. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        for (View window : AppDriver.windows(screen)) {
            out.addAll(AppDriver.visibleTexts(window));
        }
        return out;
    }

    /** The first shown view of the type under root (with this text, when given). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
