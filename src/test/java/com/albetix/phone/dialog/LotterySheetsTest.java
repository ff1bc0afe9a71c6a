package com.albetix.phone.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppLauncher;
import com.albetix.phone.ServerCalls;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.UserSteps;
import com.albetix.phone.activity.BetDetailActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryTablesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The lottery sheets of a live room (its game button, then a game), against the server stand-in's rounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LotterySheetsTest {

    private final UserSteps user = new UserSteps();

    /** Leaves the room: its socket stays open otherwise, a viewer in the room for the next test. */
    @After
    public void tearDown() {
        user.app.leaveRooms();
    }

    @Test
    public void diceSheetBetsAndSettles() throws Exception {
        betAndSettle("Dice", "26");
    }

    @Test
    public void diceSheetLivesThroughARoundWonByATripleThatItHasNoAreaFor() throws Exception {
        long coin = betOnTheFirstArea("Dice", "26");
        user.awaitToast("Bet placed");
        ServerCalls.endDiceRound(3, 3, 3);
        // the lost chips fly to the round's winning areas, then the sheet makes ready for the next round
        user.app.follow(3000);
        assertEquals("2", LotteryTablesTest.lastBet("26").getString("state"));
        user.await(String.format(Locale.ENGLISH, "%.2f", (coin - 20) / 10.0));
    }

    /** On the start command's screen, where My bets' list shares the sheet with its totals and filters. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void resultHistoryAndMyBetsShowTheirRowsAndABetOpensItsDetail() throws Exception {
        betAndSettle("Dice", "26");
        user.tap("loGameHistorys");
        assertTrue(((RecyclerView) AppLauncher.findOnTop(user.app.current(), "recyclerView")).getChildCount() > 0);
        user.tap("iv_back");
        user.tap("tv_history_records");
        String row = "Issue " + LotteryTablesTest.lastBet("26").getString("issue") + " Big 2";
        user.await(row);
        assertTrue(((RecyclerView) AppLauncher.findOnTop(user.app.current(), "recyclerView")).getChildCount() > 0);
        user.tap(row);
        user.until(BetDetailActivity.class);
    }

    @Test
    public void baccaratSheetBetsAndSettles() throws Exception {
        betAndSettle("Baccarat", "28");
    }

    @Test
    public void rouletteSheetBetsAndSettles() throws Exception {
        betAndSettle("Roulette", "30");
    }

    @Test
    public void threeCardsSheetBetsAndSettles() throws Exception {
        betAndSettle("Three Cards", "29");
    }

    @Test
    public void dragonTigerSheetBetOnEveryOutcomeWinsAndShowsTheAward() throws Exception {
        openGame("Dragon Tiger", "31");
        long coin = LotteryTablesTest.coin();
        user.await(String.format(Locale.ENGLISH, "%.2f", coin / 10.0));
        user.tap("betBolder1");
        user.tap("betBolder2");
        user.tap("betBolder3");
        user.tap("ivSure");
        user.awaitToast("Bet placed");
        assertEquals(coin - 60, LotteryTablesTest.coin());
        ServerCalls.endLotteryRound("31");
        long end = System.currentTimeMillis() + 20000;
        while (user.shown().stream().noneMatch(t -> t.startsWith("Congratulations! You won"))) {
            assertTrue(user.shown().toString(), System.currentTimeMillis() < end);
            user.app.follow(100);
        }
        assertTrue(LotteryTablesTest.coin() > coin - 60);
        user.await(String.format(Locale.ENGLISH, "%.2f", LotteryTablesTest.coin() / 10.0));
    }

    @Test
    public void drawLotterySheetBetsThroughItsConfirmAndSettles() throws Exception {
        openGame("Fast Three", "27");
        long coin = LotteryTablesTest.coin();
        user.await(String.format(Locale.ENGLISH, "%.2f", coin / 10.0));
        user.tap("Big");
        user.tap("Bet");
        user.tap("btnMyBet"); // again, under the open confirm
        user.tap("Confirm");
        settles("27", coin);
    }

    @Test
    public void anotherViewersBetInTheChatIsFollowed() throws Exception {
        ServerCalls.endLotteryRound("26");
        user.loginAsGuest();
        user.tap("Evening lottery talk");
        LiveAudienceActivity room = user.until(LiveAudienceActivity.class);
        JSONObject other = ServerCalls.call("Login.guestLogin", "device_id", "follow-" + System.nanoTime())
                .getJSONArray("info").getJSONObject(0);
        String issue = ServerCalls.callAsUser("Lottery.getBetViewInfo", "lotteryType", "26", "liveuid", room.getLiveUid())
                .getJSONArray("info").getJSONObject(0).getString("issue");
        assertEquals(0, ServerCalls.call("Lottery.betting", "uid", other.getString("id"), "token", other.getString("token"),
                "lotteryType", "26", "issue", issue, "way", "[\"总和_大\"]", "money", "[\"5\"]", "liveuid", room.getLiveUid(),
                "optionName", "猜大小").getIntValue("code"));
        long coin = LotteryTablesTest.coin();
        String line = "：Guest" + other.getString("id") + " bet 5 Coins on Dice";
        user.await(line);
        user.tap(line);
        user.tap("placeAnOrder");
        user.awaitToast("Bet placed");
        assertEquals(coin - 50, LotteryTablesTest.coin());
        assertEquals("Big 5", LotteryTablesTest.lastBet("26").getString("way"));
    }

    @Test
    public void slotSheetSpinsAndShowsTheSettledBalance() throws Exception {
        openGame("Slot", "40");
        user.await("1000.00");
        long pool = pool();
        // five lines of 2
        user.tap("betStart");
        user.await(String.format(Locale.ENGLISH, "%.2f", LotteryTablesTest.coin() / 10.0));
        assertEquals(pool + 100, pool());
    }

    private static long pool() throws Exception {
        return ServerCalls.callAsUser("Lottery.getBetViewInfo", "lotteryType", "40").getJSONArray("info").getJSONObject(0).getLongValue("pool");
    }

    /** Bets the chip on the first area of the room's game in a fresh round, then ends the round. */
    private void betAndSettle(String game, String type) throws Exception {
        settles(type, betOnTheFirstArea(game, type));
    }

    /** Opens the room's game in a fresh round and bets the chip on its first area; returns the balance before. */
    private long betOnTheFirstArea(String game, String type) throws Exception {
        openGame(game, type);
        long coin = LotteryTablesTest.coin();
        user.await(String.format(Locale.ENGLISH, "%.2f", coin / 10.0));
        user.tap("betBolder1");
        user.tap("ivSure");
        return coin;
    }

    /** A bet of 2 was placed: the balance falls, and the round's end settles it and the balance shown. */
    private void settles(String type, long coin) throws Exception {
        user.awaitToast("Bet placed");
        assertEquals(coin - 20, LotteryTablesTest.coin());
        user.await(String.format(Locale.ENGLISH, "%.2f", (coin - 20) / 10.0));
        ServerCalls.endLotteryRound(type);
        user.await(String.format(Locale.ENGLISH, "%.2f", LotteryTablesTest.coin() / 10.0));
        assertNotEquals("0", LotteryTablesTest.lastBet(type).getString("state"));
    }

    private Activity openGame(String game, String type) throws Exception {
        // a fresh round, whose draw's pushes are over before the sheet opens
        if (!"40".equals(type)) {
            ServerCalls.endLotteryRound(type);
        }
        user.loginAsGuest();
        user.tap("Evening lottery talk");
        Activity room = user.until(LiveAudienceActivity.class);
        user.tap("game_center");
        user.tap(game);
        return room;
    }


}
