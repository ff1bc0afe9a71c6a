package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.Locale;

/** The lottery tables and the classic lottery, opened from the main screen's game tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LotteryTablesTest {

    private static final long WAIT = 20000;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppConfig.getInstance().clearLoginInfo();
    }

    /** The tables' lobby sockets stay open otherwise, and their pushes would reach the next test. */
    @After
    public void tearDown() {
        for (Activity activity : app.built()) {
            if (activity instanceof CenterLotteryBaseActivity && ((CenterLotteryBaseActivity) activity).mSocketClient != null) {
                ((CenterLotteryBaseActivity) activity).mSocketClient.disConnect();
            }
        }
    }

    @Test
    public void diceTableBetsSettlesAndSwitchesGame() throws Exception {
        Activity table = betAndSettle("Dice and wheel", "Dice", "26", CenterLotteryActivity1.class);
        table.findViewById(R.id.vChangeGame).performClick();
        click(table, "Dragon Tiger");
        assertEquals(CenterLotteryActivity3.class, followTo(CenterLotteryActivity3.class).getClass());
    }

    @Test
    public void baccaratTableBetsSettlesAndListsMyBet() throws Exception {
        Activity table = betAndSettle("Cards", "Baccarat", "28", CenterLotteryActivity2.class);
        table.findViewById(R.id.tv_history_records).performClick();
        assertTrue(waitFor(table, "Baccarat"));
    }

    @Test
    public void threeCardsTableBetsAndSettles() throws Exception {
        betAndSettle("Cards", "Three Cards", "29", CenterLotteryActivity4.class);
    }

    @Test
    public void rouletteTableBetsAndSettles() throws Exception {
        betAndSettle("Dice and wheel", "Roulette", "30", CenterLotteryActivity5.class);
    }

    @Test
    public void classicLotteryBetsOnAnOptionAndTheDrawSettlesIt() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.main_tab_game).performClick();
        click(main, "Lottery");
        // this screen loads the next round at its deadline (it has no socket): a short round for the test
        System.setProperty("albetix.lottery.round", "10");
        try {
            endRound("27");
        } finally {
            System.clearProperty("albetix.lottery.round");
        }
        click(main, "Fast Three");
        Activity lottery = followTo(LotteryActivity.class);
        assertEquals(LotteryActivity.class, lottery.getClass());
        long coin = coin();
        assertTrue(waitFor(lottery, String.format(Locale.ENGLISH, "¥ %.2f", coin / 10.0)));
        click(lottery, "Big");
        click(lottery, "Bet");
        click(lottery, WordUtil.getString(R.string.publictool_confirm));
        assertTrue(waitFor(lottery, String.format(Locale.ENGLISH, "¥ %.2f", (coin - 20) / 10.0)));
        JSONObject bet = call("Lottery.getBetList", "lotteryType", "27", "status", "-1").getJSONArray("info").getJSONObject(0)
                .getJSONArray("list").getJSONObject(0);
        assertEquals("Big 2", bet.getString("way"));
        // the round's draw: at its deadline the screen shows the result and the settled balance
        assertTrue(waitFor(lottery, WordUtil.getString(R.string.LotteryActivity_lastDateInfo).replace("{0}", bet.getString("issue"))));
        assertTrue(waitFor(lottery, String.format(Locale.ENGLISH, "¥ %.2f", coin() / 10.0)));
    }

    /**
     * Opens a table from the game tab in a fresh round, bets the first chip on its first area, checks the
     * balance, then ends the round: the table's balance becomes the server's and the bet is settled.
     */
    private Activity betAndSettle(String menu, String name, String type, Class<?> tableClass) throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.main_tab_game).performClick();
        click(main, menu);
        endRound(type);
        click(main, name);
        Activity table = followTo(tableClass);
        assertEquals(tableClass, table.getClass());
        long coin = coin();
        assertTrue(waitFor(table, String.format(Locale.ENGLISH, "%.2f", coin / 10.0)));
        table.findViewById(R.id.betBolder1).performClick();
        table.findViewById(R.id.ivSure).performClick();
        assertTrue(waitFor(table, String.format(Locale.ENGLISH, "%.2f", (coin - 20) / 10.0)));
        assertEquals("Bet placed", ShadowToast.getTextOfLatestToast());
        endRound(type);
        assertTrue(waitFor(table, String.format(Locale.ENGLISH, "%.2f", coin() / 10.0)));
        JSONObject bet = call("Lottery.getBetList", "lotteryType", type, "status", "-1").getJSONArray("info").getJSONObject(0)
                .getJSONArray("list").getJSONObject(0);
        assertTrue(bet.getString("state"), !"0".equals(bet.getString("state")));
        return table;
    }

    /**
     * Ends a game's round at once on the server stand-in that the test run started (outside Robolectric's
     * sandbox, whose own copies of its classes can't be cast to, hence reflection).
     */
    static void endRound(String type) throws Exception {
        Object server = System.getProperties().get("albetix.server");
        Object backend = server.getClass().getMethod("backend").invoke(server);
        Object lottery = backend.getClass().getMethod("lottery").invoke(backend);
        lottery.getClass().getMethod("endRound", String.class).invoke(lottery, type);
    }

    private Activity openMain() {
        app.launch(300);
        followTo(LoginActivity.class).findViewById(R.id.tv_login_guest).performClick();
        return followTo(MainActivity.class);
    }

    /** The user's balance on the server. */
    private long coin() throws Exception {
        return call("User.getBaseInfo").getJSONArray("info").getJSONObject(0).getLongValue("coin");
    }

    private JSONObject call(String service, String... keyValues) throws Exception {
        String[] all = new String[keyValues.length + 4];
        all[0] = "uid";
        all[1] = AppConfig.getInstance().getUid();
        all[2] = "token";
        all[3] = AppConfig.getInstance().getToken();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return ServerCalls.call(service, all);
    }

    private Activity followTo(Class<?> target) {
        return app.followTo(target, WAIT);
    }

    private boolean waitFor(Activity activity, String text) {
        long end = System.currentTimeMillis() + WAIT;
        while (!shows(activity, text) && System.currentTimeMillis() < end) {
            app.follow(100);
        }
        return shows(activity, text);
    }

    private static boolean shows(Activity activity, String text) {
        for (View window : AppDriver.windows(activity)) {
            if (AppDriver.visibleTexts(window).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown text's nearest clickable holder, in the topmost window that shows it, as a finger would. */
    private void click(Activity activity, String text) {
        assertTrue(text, waitFor(activity, text));
        java.util.List<View> windows = AppDriver.windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v != null) {
                v.performClick();
                app.follow(300);
                return;
            }
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
