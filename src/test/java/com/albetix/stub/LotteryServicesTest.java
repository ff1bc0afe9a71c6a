/*
 * Unit tests of the test server's lottery rules, with no Robolectric runner. setUp builds a new
 * Backend for each test, with a player who has token "t" and a gift of 1000 coins. Bets go through
 * backend.call("Lottery.betting") as a client request would, while rounds, draws and settlement
 * are driven directly on LotteryServices. The tests check what a bet takes from the balance, what
 * a draw's result wins, what settlement pays and ranks, and when a bet is refused without touching
 * balance or ledger.
 */
package com.albetix.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The server stand-in's lottery rules: what a bet takes, what a draw wins and pays, when a bet is refused. */
public class LotteryServicesTest {

    private Backend backend;
    private LotteryServices lottery;
    private Backend.Account player;

    @Before
    public void setUp() {
        backend = new Backend("http://127.0.0.1:1", "http://127.0.0.1:2/lobby");
        lottery = backend.lottery();
        player = backend.newAccount(null, "device");
        // Matches the token "t" that bet and the rank call send.
        player.token = "t";
        backend.addCoin(player, 1000, "gift", "test");
    }

    /**
     * Builds the request parameters; way and money are JSON arrays whose entries pair up by
     * position.
     */
    private Backend.Reply bet(String type, String issue, String ways, String money) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", String.valueOf(player.id));
        params.put("token", "t");
        params.put("lotteryType", type);
        params.put("issue", issue);
        params.put("way", ways);
        params.put("money", money);
        return backend.call("Lottery.betting", params);
    }

    @Test
    public void aWinningOptionPaysItsStakeTimesItsOddsAndTheRankingCountsIt() {
        String issue = lottery.round("26").issue;
        Backend.Reply reply = bet("26", issue, "[\"总和_大\",\"豹子_1\"]", "[10,5]");
        assertEquals(0, reply.code);
        // Stakes of 10 and 5 take 150 from the 1000, leaving 850.
        assertEquals(850, player.coin);
        assertEquals("850", ((JSONObject) reply.info.get(0)).getString("left_coin"));
        // 6+5+1 = 12: big and even; the triple bet loses
        lottery.settle(lottery.round("26"), LotteryServices.dice("26", new int[]{6, 5, 1}));
        assertEquals(850 + 198, player.coin);
        assertEquals(1, lottery.bets.get(0).state);
        assertEquals(-150, backend.ledger.get(1).amount);
        // After the setUp gift, the ledger holds the 150 taken for the bet and the 198 paid out.
        assertEquals(198, backend.ledger.get(2).amount);
        // Settling opens a new round with a different issue.
        assertTrue(!issue.equals(lottery.round("26").issue));
        Map<String, String> rank = new LinkedHashMap<>();
        rank.put("uid", String.valueOf(player.id));
        rank.put("token", "t");
        // The ranking's profit is the 198 won less the 150 taken: 48.
        assertTrue(backend.call("Home.lotteryProfitRankList", rank).info.toString().contains("\"profit\":\"48\""));
    }

    @Test
    public void eachGameWinsTheWaysOfItsResult() {
        // a triple of the dice game wins its sum's ways and names itself
        assertEquals(Arrays.asList("总和_小", "总和_单", "豹子_3"), LotteryServices.dice("26", new int[]{3, 3, 3}).winWays);
        // baccarat: the banker's natural 8 (8,K) stops the player's 0 (A,9) from drawing
        LotteryServices.Draw baccarat = LotteryServices.baccarat(new int[]{0, 28, 32, 48, 24, 4});
        assertEquals(Arrays.asList("百家乐_庄胜"), baccarat.winWays);
        assertEquals("闲:黑桃A,黑桃9|庄:黑桃8,黑桃K", baccarat.result);
        // three cards: a pair beats a high ace, A-2-3 is the lowest straight
        assertTrue(LotteryServices.handValue(new int[]{4, 5, 8}) > LotteryServices.handValue(new int[]{0, 49, 38}));
        assertTrue(LotteryServices.handValue(new int[]{0, 5, 10}) < LotteryServices.handValue(new int[]{4, 9, 14}));
        // Of the nine cards dealt, player two's hand is a straight and wins.
        assertEquals(Arrays.asList("猜胜负_玩家二", "牌型_顺子"),
                LotteryServices.threeCards(new int[]{0, 48, 41, 4, 9, 14, 20, 25, 35}).winWays);
        // roulette: 0 wins only itself; 19 is black and big
        assertEquals(Arrays.asList("点数_0"), LotteryServices.roulette(0).winWays);
        assertEquals(Arrays.asList("点数_19", "颜色_黑色", "点数_13-24", "点数_大"), LotteryServices.roulette(19).winWays);
        // dragon tiger: equal ranks tie
        assertEquals(Arrays.asList("龙虎_和"), LotteryServices.dragonTiger(new int[]{40, 41}).winWays);
    }

    @Test
    public void aSlotSpinPaysTheLinesPlayedOnly() {
        // Leaves 100 of the 1000.
        backend.addCoin(player, -900, "test", "test");
        // the middle row of 6s, played, pays 50 times; the top row of 1s is not played (one line)
        JSONObject spin = lottery.slotResult(player, 10, 1, new int[]{1, 1, 1, 6, 6, 6, 2, 3, 4});
        // The played middle row pays 10 × 50 = 500, and cur_money is the 100 left plus the 500.
        assertEquals("500", spin.getString("total_win"));
        assertEquals("600", spin.getString("cur_money"));
        // Positions 3, 4 and 5 of the nine cells are the row of 6s.
        assertEquals("[{\"line\":[3,4,5]}]", spin.getJSONArray("win_res").getJSONObject(0).getString("win_pos_list"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("bets", "200");
        params.put("lines", "4");
        // A bet of 200 on 4 lines is refused with 600 in hand.
        assertEquals("Insufficient balance", lottery.slot(player, params).msg);
    }

    @Test
    public void aBetIsRefusedOnceTheRoundIsSealedOrOverOrBeyondTheBalance() {
        String issue = lottery.round("28").issue;
        // A stake of 101 is refused against 1000 coins; in the first test stakes of 10 and 5 took
        // 150.
        assertEquals("Insufficient balance", bet("28", issue, "[\"百家乐_庄胜\"]", "[101]").msg);
        assertEquals(1000, player.coin);
        // Ends the round, so a bet on its issue afterwards is refused.
        lottery.endRound("28");
        assertEquals("Betting closed", bet("28", issue, "[\"百家乐_庄胜\"]", "[1]").msg);
        // Put straight into rounds, so the next bet finds this round with issue "x", set 500 ms
        // ahead of now.
        LotteryServices.Round sealed = new LotteryServices.Round("28", "x", System.currentTimeMillis() + 500, 1);
        lottery.rounds.put("28", sealed);
        assertEquals("Betting closed", bet("28", "x", "[\"百家乐_庄胜\"]", "[1]").msg);
        assertEquals(1000, player.coin);
        // No refused bet wrote to the ledger, which holds at most the setUp gift.
        assertFalse(backend.ledger.size() > 1);
    }
}
