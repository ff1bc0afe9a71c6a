package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.UserSteps;
import com.albetix.phone.utils.WordUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The lottery tables and the classic lottery, opened from the main screen's game tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LotteryTablesTest {

    private final UserSteps user = new UserSteps();

    /** The tables' lobby sockets stay open otherwise, and their pushes would reach the next test. */
    @After
    public void tearDown() {
        for (Activity activity : user.app.built()) {
            if (activity instanceof CenterLotteryBaseActivity && ((CenterLotteryBaseActivity) activity).mSocketClient != null) {
                ((CenterLotteryBaseActivity) activity).mSocketClient.disConnect();
            }
        }
    }

    @Test
    public void diceTableBetsSettlesAndSwitchesGame() throws Exception {
        Activity table = betAndSettle("Dice and wheel", "Dice", "26", CenterLotteryActivity1.class);
        table.findViewById(R.id.vChangeGame).performClick();
        user.tap("Dragon Tiger");
        user.until(CenterLotteryActivity3.class);
    }

    @Test
    public void baccaratTableBetsSettlesAndMyBetsOpenItsDetail() throws Exception {
        Activity table = betAndSettle("Cards", "Baccarat", "28", CenterLotteryActivity2.class);
        table.findViewById(R.id.tv_history_records).performClick();
        user.tap("Baccarat");
        user.until(BetDetailActivity.class);
        user.await(WordUtil.getString(R.string.dialog_lottery_bet_record_detail_issue, lastBet("28").getString("issue")));
    }

    @Test
    public void threeCardsTableBetsAndSettles() throws Exception {
        betAndSettle("Cards", "Three Cards", "29", CenterLotteryActivity4.class);
    }

    @Test
    public void threeCardsTableSealsWhenTheServerSealsTheRound() throws Exception {
        CenterLotteryBaseActivity table = open("Cards", "Three Cards", "29", CenterLotteryActivity4.class, 8);
        user.await("Player 1");
        JSONObject round = ServerCalls.callAsUser("Lottery.getHomeBetViewInfo", "lotteryType", "29").getJSONArray("info").getJSONObject(0);
        // the table's own clock tick, once the server's round is sealed (this host's looper clock runs ahead of the wall clock)
        Thread.sleep((round.getIntValue("time") - round.getIntValue("sealingTim") + 1) * 1000L);
        table.updateTimeUI();
        assertEquals(CenterLotteryBaseActivity.GAMESTATUS_DRAWING, table.gameStatus);
        table.findViewById(R.id.betBolder1).performClick();
        assertNull(table.findViewById(R.id.ivSure));
    }

    @Test
    public void rouletteTableBetsAndSettles() throws Exception {
        betAndSettle("Dice and wheel", "Roulette", "30", CenterLotteryActivity5.class);
    }

    @Test
    public void classicLotteryBetsOnAnOptionAndTheDrawSettlesIt() throws Exception {
        // this screen loads the next round at its deadline (it has no socket): a short round for the test
        open("Lottery", "Fast Three", "27", LotteryActivity.class, 10);
        long coin = coin();
        user.await(String.format(Locale.ENGLISH, "¥ %.2f", coin / 10.0));
        user.tap("Big");
        user.tap("Bet");
        user.tap(WordUtil.getString(R.string.publictool_confirm));
        user.await(String.format(Locale.ENGLISH, "¥ %.2f", (coin - 20) / 10.0));
        JSONObject bet = lastBet("27");
        assertEquals("Big 2", bet.getString("way"));
        // the round's draw: at its deadline the screen shows the result and the settled balance
        user.await(WordUtil.getString(R.string.LotteryActivity_lastDateInfo).replace("{0}", bet.getString("issue")));
        user.await(String.format(Locale.ENGLISH, "¥ %.2f", coin() / 10.0));
    }

    @Test
    public void classicLotteryStakesTheWholeBalanceThatTheAllChipFillsIn() throws Exception {
        open("Lottery", "Fast Three", "27", LotteryActivity.class, 0);
        long coin = coin();
        user.await(String.format(Locale.ENGLISH, "¥ %.2f", coin / 10.0));
        user.tap("Big");
        // the chip fills in the balance with two decimals ("1000.00")
        user.tap(WordUtil.getString(R.string.lottery_chip_all));
        user.tap("Bet");
        user.tap(WordUtil.getString(R.string.publictool_confirm));
        user.awaitToast("Bet placed");
        assertEquals("Big " + coin / 10, lastBet("27").getString("way"));
        user.await("¥ 0.00");
    }

    /**
     * Opens a table from the game tab in a fresh round, bets the first chip on its first area, checks the
     * balance, then ends the round: the table's balance becomes the server's and the bet is settled.
     */
    private Activity betAndSettle(String menu, String name, String type, Class<? extends Activity> tableClass) throws Exception {
        Activity table = open(menu, name, type, tableClass, 0);
        long coin = coin();
        user.await(String.format(Locale.ENGLISH, "%.2f", coin / 10.0));
        table.findViewById(R.id.betBolder1).performClick();
        table.findViewById(R.id.ivSure).performClick();
        user.awaitToast("Bet placed");
        user.await(String.format(Locale.ENGLISH, "%.2f", (coin - 20) / 10.0));
        ServerCalls.endLotteryRound(type);
        user.await(String.format(Locale.ENGLISH, "%.2f", coin() / 10.0));
        assertNotEquals("0", lastBet(type).getString("state"));
        return table;
    }

    /** Logs in, opens the game tab's menu and its game in a fresh round (of roundSeconds, when not 0). */
    private <T extends Activity> T open(String menu, String name, String type, Class<T> screen, int roundSeconds) throws Exception {
        user.loginAsGuest();
        user.tap("main_tab_game");
        user.tap(menu);
        if (roundSeconds > 0) {
            System.setProperty("albetix.lottery.round", String.valueOf(roundSeconds));
        }
        try {
            ServerCalls.endLotteryRound(type);
        } finally {
            System.clearProperty("albetix.lottery.round");
        }
        user.tap(name);
        return user.until(screen);
    }

    public static JSONObject lastBet(String type) throws Exception {
        return ServerCalls.callAsUser("Lottery.getBetList", "lotteryType", type, "status", "-1").getJSONArray("info")
                .getJSONObject(0).getJSONArray("list").getJSONObject(0);
    }

    public static long coin() throws Exception {
        return ServerCalls.callAsUser("User.getBaseInfo").getJSONArray("info").getJSONObject(0).getLongValue("coin");
    }
}
