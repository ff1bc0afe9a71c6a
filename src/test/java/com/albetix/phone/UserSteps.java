package com.albetix.phone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.albetix.phone.utils.SpDeviceUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens of the app that an AppDriver runs, as the start command does it, each step waited for. */
public final class UserSteps {

    private static final long WAIT = 20000;
    public final AppDriver app = new AppDriver();

    /** Starts the app on a new device (a new guest account) and logs in as a guest; returns the main screen. */
    public Activity loginAsGuest() {
        AppConfig.getInstance().clearLoginInfo();
        SpDeviceUtil.getInstance().setStringValue("deviceID", "");
        app.launch(300);
        tap("Play as guest");
        return until(com.albetix.phone.activity.MainActivity.class);
    }

    /** Clicks the text, hint or id on the topmost window that shows it, once it is shown. */
    public void tap(String key) {
        long end = System.currentTimeMillis() + WAIT;
        while (!AppLauncher.click(app.current(), key)) {
            assertTrue("nothing to click: " + key + " in " + shown() + ", toast " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            app.follow(100);
        }
        app.follow(300);
    }

    public void type(String key, String text) {
        await(key);
        ((EditText) AppLauncher.findOnTop(app.current(), key)).setText(text);
    }

    /** Waits until a window of the current screen shows the text (or a field with it as hint). */
    public void await(String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!shown().contains(text) && AppLauncher.findOnTop(app.current(), text) == null) {
            assertTrue(text + " not in " + shown(), System.currentTimeMillis() < end);
            app.follow(100);
        }
    }

    public void awaitToast(String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))) {
            assertTrue("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text, System.currentTimeMillis() < end);
            app.follow(100);
        }
    }

    /** Follows the app until it shows this screen. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> screen) {
        long end = System.currentTimeMillis() + WAIT;
        while (app.current() == null || app.current().getClass() != screen) {
            assertTrue("not on " + screen.getSimpleName() + ": " + app.trail(), System.currentTimeMillis() < end);
            app.follow(100);
        }
        return (T) app.current();
    }

    /** The texts that the current screen's windows show. */
    public List<String> shown() {
        List<String> texts = new ArrayList<>();
        for (View window : AppDriver.windows(app.current())) {
            texts.addAll(AppDriver.visibleTexts(window));
        }
        return texts;
    }
}
