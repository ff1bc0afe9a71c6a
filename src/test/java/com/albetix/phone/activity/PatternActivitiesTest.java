/*
 * Drives the pattern-lock screens under Robolectric by dispatching touch gestures onto their
 * PatternLockerView and checking the message shown, whether the screen finishes, and the stored
 * lock flag. Each test starts logged in as user 1001. The draw helper turns cell numbers into
 * points at the centres of the grid cells, then runs due tasks so the grid is ready for the next
 * gesture. Tests call draw one after another, so the order of the patterns drawn is itself the
 * input under test. One test also takes a screen through stop and restart to see whether the
 * checking screen gets started, and then builds that screen from the captured intent.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.github.ihsg.patternlocker.PatternLockerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PatternActivitiesTest {

    @Before
    public void loggedIn() {
        // The uid 1001 set here is part of the stored flag key setLock1001 that the tests read and
        // write.
        AppConfig.getInstance().setLoginInfo("1001", "token-1001", true);
        AppConfig.getInstance().setUserInfo("{\"id\":\"1001\",\"user_nicename\":\"Tester\"}");
    }

    /** Drags a finger through the given cells (0..8, row by row) of the 3x3 grid. */
    static void draw(PatternLockerView view, int... cells) {
        // Each cell is a square one third of the shorter side long, so the 3x3 grid fits inside
        // the view whatever its proportions.
        float step = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // Any spare width or height is split evenly on both sides: a 300x400 view gives step 100,
        // left 0 and top 50.
        float left = (view.getWidth() - 3 * step) / 2f;
        float top = (view.getHeight() - 3 * step) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // The column is cell % 3 and the row is cell / 3, aimed at the cell's centre: in that
            // view cell 5 is column 2, row 1, so it lands at (250, 200).
            float x = left + step * (cells[i] % 3) + step / 2f;
            float y = top + step * (cells[i] / 3) + step / 2f;
            // The first cell starts the gesture and the rest extend it, with event times one
            // millisecond apart from the shared down time t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            // The up event reuses the last point, so a single cell gives a down then an up, and an
            // empty cell list dispatches nothing.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        for (int i = 0; i < 15; i++) {
            AppDriver.runDueTasks(); // the drawn pattern clears after a second
        }
    }

    @Test
    public void settingTakesTheSamePatternTwiceThenTheCheckingScreenUnlocksWithIt() {
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class).setup().get();
        PatternLockerView locker = setting.findViewById(R.id.patternLockerView);
        // On a first four-cell pattern the screen asks for it again and stays open.
        draw(locker, 0, 1, 2, 5);
        assertEquals(WordUtil.getString(R.string.activity_patternsettings_pattern2),
                ((TextView) setting.findViewById(R.id.textMsg)).getText().toString());
        assertFalse(setting.isFinishing());
        // Repeating the same pattern finishes the screen with RESULT_OK and records the lock flag
        // for the logged-in user.
        draw(locker, 0, 1, 2, 5);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setting).getResultCode());
        assertTrue(SpUtil.getInstance().getBooleanValue("setLock1001"));

        PatternCheckingActivity checking = Robolectric.buildActivity(PatternCheckingActivity.class).setup().get();
        PatternLockerView checkLocker = checking.findViewById(R.id.patternLockerView);
        // A pattern that differs only in its last cell is rejected, while the stored one unlocks.
        draw(checkLocker, 0, 1, 2, 4);
        assertFalse(checking.isFinishing());
        draw(checkLocker, 0, 1, 2, 5);
        assertTrue(checking.isFinishing());
    }

    @Test
    public void settingRefusesAPatternShorterThanFourCellsAndASecondPatternThatDiffers() {
        PatternSettingActivity setting = Robolectric.buildActivity(PatternSettingActivity.class).setup().get();
        PatternLockerView locker = setting.findViewById(R.id.patternLockerView);
        TextView message = setting.findViewById(R.id.textMsg);
        // Three cells are under the four-cell minimum, and the message has that minimum formatted
        // into it.
        draw(locker, 0, 1, 2);
        assertEquals(String.format(WordUtil.getString(R.string.activity_patternsettings_minpoint), 4), message.getText().toString());
        draw(locker, 0, 1, 2, 5);
        // A second pattern unlike the first gets the mismatch message, and the screen stays open.
        draw(locker, 6, 7, 8, 5);
        assertEquals(WordUtil.getString(R.string.activity_patternsettings_pattern3), message.getText().toString());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aSetPatternIsAskedForWhenTheAppComesBackFromTheBackgroundAndCanBeChanged() {
        MyApplicationAssistant.getInstance().setBackground(false); // no screen is shown yet (the count outlives a test)
        ActivityController<PatternSettingActivity> setting = Robolectric.buildActivity(PatternSettingActivity.class).setup();
        draw(setting.get().findViewById(R.id.patternLockerView), 0, 1, 2, 5);
        draw(setting.get().findViewById(R.id.patternLockerView), 0, 1, 2, 5);
        setting.pause().stop().destroy(); // it finished
        MyApplicationAssistant.getInstance().firstEnterAPP = false; // as the main screen does
        ActivityController<SystemMessageActivity> screen = Robolectric.buildActivity(SystemMessageActivity.class).setup();
        // Stopping and restarting the message screen plays the app going to the background and
        // back, which starts the checking screen because a lock is set for this user.
        screen.pause().stop();
        screen.restart().resume();
        // The started intent is kept and later used to build the checking screen, as the app would
        // build it.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PatternCheckingActivity.class.getName(), next.getComponent().getClassName());

        PatternUpdateActivity update = Robolectric.buildActivity(PatternUpdateActivity.class).setup().get();
        PatternLockerView locker = update.findViewById(R.id.patternLockerView);
        draw(locker, 0, 1, 2, 5); // the current one first
        // The new pattern is then drawn twice, as on the setting screen.
        draw(locker, 6, 7, 8, 5);
        draw(locker, 6, 7, 8, 5);
        assertTrue(update.isFinishing());
        PatternCheckingActivity checking = Robolectric.buildActivity(PatternCheckingActivity.class, next).setup().get();
        draw(checking.findViewById(R.id.patternLockerView), 0, 1, 2, 5);
        // The old pattern no longer unlocks; only the new one finishes the screen.
        assertFalse(checking.isFinishing());
        draw(checking.findViewById(R.id.patternLockerView), 6, 7, 8, 5);
        assertTrue(checking.isFinishing());
    }

    @Test
    public void comingBackLoggedOutAsksForNoPattern() {
        // The lock flag is set, but once logged out, coming back from the background starts no
        // screen at all.
        SpUtil.getInstance().setBooleanValue("setLock1001", true);
        AppConfig.getInstance().clearLoginInfo(); // as "forgot" does
        MyApplicationAssistant.getInstance().setBackground(false);
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        ActivityController<SystemMessageActivity> screen = Robolectric.buildActivity(SystemMessageActivity.class).setup();
        screen.pause().stop();
        screen.restart().resume();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
