/*
 * Exercises the records and settings screens: it logs in as a guest, opens each screen from the
 * main screen's menu through the open helper, and waits for the texts the server returns. The bill
 * test also changes coins on the server directly, by reflection into the server object that the
 * system class loader holds. It then narrows the bill with its filters and a date picker. Each
 * test starts logged out. After each test the language goes back to US English, because the
 * language choice is stored and would carry into later tests.
 */
package com.albetix.phone.activity;

import static com.albetix.phone.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.R;
import com.albetix.phone.ScreenSteps;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The records and settings screens, opened from the main screen's "Me" list, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecordsJobsTest {

    /**
     * One ScreenSteps per test instance does the taps and waits; its app field is also used to let
     * time pass.
     */
    private final ScreenSteps user = new ScreenSteps();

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
        Activity main = user.loginAsGuest();
        // A result code of 0 means the server accepted the stake, and the bill opens only after
        // this and the coin change below are recorded.
        assertEquals(0, user.code(cb -> HttpUtil.fuckActivityBet(2, cb))); // a stake in the lucky pot
        serverAddCoin(-30, "gift", "Gift to Anna"); // a gift sent in a room, as the server records it
        Activity bill = open(main, "Bill", BillActivity.class);
        user.waitFor(bill, "Gift to Anna");
        assertTrue(texts(bill).contains("0.20Coins")); // the stake, in tens as the wallet shows coins
        assertTrue(texts(bill).indexOf("Gift to Anna") < texts(bill).indexOf("0.20Coins")); // newest first
        // With no filter chosen the welcome gift is not listed; the income filter brings it in and
        // drops the lucky-pot stake rows.
        assertFalse(texts(bill).contains("Welcome gift"));
        user.tap(bill, "Spending details");
        user.tap(bill, "Income details");
        user.waitFor(bill, "Welcome gift");
        assertFalse(texts(bill).stream().anyMatch(t -> t.startsWith("Lucky pot, period ")));
        // the day before: nothing
        bill.findViewById(R.id.dateView).performClick();
        // Gives the date dialog 100 ms to appear, after which it is the last of the activity's
        // windows.
        user.app.follow(100);
        List<View> windows = AppDriver.windows(bill);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker picker = windows.get(windows.size() - 1).findViewById(R.id.datePicker);
        // Yesterday has none of the records made in this test, so the income total must drop to
        // zero.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        user.tap(bill, "Confirm");
        user.waitFor(bill, "Income today: 0.0Coins");
        assertFalse(texts(bill).contains("Welcome gift"));
    }

    @Test
    public void theVipPageShowsTheLevels() {
        Activity vip = open(user.loginAsGuest(), "VIP privileges", WangZheVIPActivity.class);
        user.waitFor(vip, "VIP 1");
        assertTrue(texts(vip).contains("500.00+"));
    }

    @Test
    public void theConfigsSystemMessageShowsInTheList() {
        Activity messages = open(user.loginAsGuest(), "System messages", SystemMessageActivity.class);
        user.waitFor(messages, "Welcome! 4 anchors are live now.");
    }

    @Test
    public void switchingLanguageRestartsTheMainScreenWithTheServersNoticesInItAndKeepsTheChoice() {
        Activity languages = open(user.loginAsGuest(), "Language", LanguageActivity.class);
        user.tap(languages, "Japanese");
        Activity main = user.followTo(MainActivity.class);
        // After the restart the server's notice arrives in Japanese, and the choice is stored as
        // ja-JP.
        user.waitFor(main, "4人がライブ中");
        assertEquals("ja-JP", SpUtil.getInstance().getStringValue("language"));
    }

    /**
     * Moves the user's coins as the server's other services do (Backend.addCoin), on the server that the
     * tests run against: the one that the class loader outside Robolectric's sandbox started.
     */
    private static void serverAddCoin(long amount, String action, String title) {
        try {
            // Going through the system class loader reaches the server instance started outside
            // the sandbox, because Robolectric's sandbox loader would give a separate copy of the
            // class; ensureStarted is static, hence the null receiver.
            Object server = ClassLoader.getSystemClassLoader().loadClass("com.albetix.stub.StubServerListener")
                    .getMethod("ensureStarted").invoke(null);
            Object backend = server.getClass().getMethod("backend").invoke(server);
            Field accounts = backend.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            // The accounts map is keyed by Long, so the logged-in uid string is parsed; the caller
            // must already be logged in.
            Object account = ((Map<?, ?>) accounts.get(backend)).get(Long.parseLong(AppConfig.getInstance().getUid()));
            // getDeclaredMethod needs the exact parameter types, so the account's runtime class is
            // used for the first one.
            Method addCoin = backend.getClass().getDeclaredMethod("addCoin", account.getClass(), long.class, String.class, String.class);
            addCoin.setAccessible(true);
            // The call runs while holding the backend's monitor, so it does not interleave with
            // other code that locks the same object.
            synchronized (backend) {
                addCoin.invoke(backend, account, amount, action, title);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an unchecked exception that fails the test and
            // carries its cause.
            throw new IllegalStateException(e);
        }
    }

    /** Opens a screen from the main screen's "Me" list. */
    private Activity open(Activity main, String entry, Class<?> screen) {
        // The menu is opened first, so that the entry's text can be tapped.
        main.findViewById(R.id.main_more).performClick();
        user.tap(main, entry);
        return user.followTo(screen);
    }
}
