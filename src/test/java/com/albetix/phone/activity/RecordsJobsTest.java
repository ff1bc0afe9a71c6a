package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The records and settings screens (issue 15), opened from the main screen's "Me" list, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecordsJobsTest {

    private static final long WAIT = 20000;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @After
    public void englishAgain() {
        AppConfig.getInstance().resetlanguage(Locale.US);
    }

    @Test
    public void theBillListsTheGiftAndTheBetAndItsFiltersAndDayNarrowIt() {
        Activity main = loginAsGuest();
        int[] code = {-1};
        com.albetix.phone.http.HttpUtil.fuckActivityBet(2, new com.albetix.phone.http.HttpCallback() {
            @Override
            public void onSuccess(int c, String msg, String[] info) {
                code[0] = c;
            }
        });
        for (long end = System.currentTimeMillis() + WAIT; code[0] == -1 && System.currentTimeMillis() < end; ) {
            app.follow(100);
        }
        Activity bill = open(main, "Bill", BillActivity.class);
        waitFor(bill, "Lucky pot, period 1");
        assertFalse(texts(bill).contains("Welcome gift"));
        tap(bill, "Spending details");
        tap(bill, "Income details");
        waitFor(bill, "Welcome gift");
        assertFalse(texts(bill).contains("Lucky pot, period 1"));
        // the day before: nothing
        bill.findViewById(R.id.dateView).performClick();
        app.follow(100);
        List<View> windows = AppDriver.windows(bill);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker picker = windows.get(windows.size() - 1).findViewById(R.id.datePicker);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        windows.get(windows.size() - 1).findViewById(R.id.btn_confirm).performClick();
        for (long end = System.currentTimeMillis() + WAIT; texts(bill).contains("Welcome gift") && System.currentTimeMillis() < end; ) {
            app.follow(100);
        }
        assertFalse(texts(bill).contains("Welcome gift"));
        assertTrue(texts(bill).contains("Income today: 0.0Coins"));
    }

    @Test
    public void theVipPageShowsTheLevels() {
        Activity vip = open(loginAsGuest(), "VIP privileges", WangZheVIPActivity.class);
        waitFor(vip, "VIP 1");
        assertTrue(texts(vip).contains("500.00+"));
    }

    @Test
    public void theConfigsSystemMessageShowsInTheList() {
        Activity messages = open(loginAsGuest(), "System messages", SystemMessageActivity.class);
        waitFor(messages, "Welcome! 4 anchors are live now.");
    }

    @Test
    public void switchingLanguageRestartsTheMainScreenWithTheServersNoticesInItAndKeepsTheChoice() {
        Activity languages = open(loginAsGuest(), "Language", LanguageActivity.class);
        tap(languages, "Japanese");
        Activity main = followTo(MainActivity.class);
        assertTrue(main != languages);
        waitFor(main, "4人がライブ中");
        assertEquals("ja-JP", SpUtil.getInstance().getStringValue("language"));
    }

    private Activity loginAsGuest() {
        app.launch(300);
        followTo(LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(MainActivity.class);
    }

    /** Opens a screen from the main screen's "Me" list. */
    private Activity open(Activity main, String entry, Class<?> screen) {
        main.findViewById(R.id.main_more).performClick();
        app.follow(100);
        List<View> windows = AppDriver.windows(main);
        ListView list = null;
        for (int i = windows.size() - 1; list == null; i--) {
            list = find(windows.get(i), ListView.class, null);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (entry.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return followTo(screen);
    }

    /** Taps the text in the topmost window that shows it: a button, or a row of a dialog's list. */
    private void tap(Activity screen, String text) {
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

    private Activity followTo(Class<?> target) {
        long end = System.currentTimeMillis() + WAIT;
        Activity current = app.follow(100);
        while ((current == null || current.getClass() != target) && System.currentTimeMillis() < end) {
            current = app.follow(100);
        }
        assertEquals(target, current.getClass());
        return current;
    }

    private void waitFor(Activity screen, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!texts(screen).contains(text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        assertTrue(texts(screen).toString(), texts(screen).contains(text));
    }

    /** The texts of the screen and the dialogs over it. */
    private static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        for (View window : AppDriver.windows(screen)) {
            out.addAll(AppDriver.visibleTexts(window));
        }
        return out;
    }

    /** The first shown view of the type under root (with this text, when given). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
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
