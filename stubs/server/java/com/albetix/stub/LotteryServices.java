// The server stand-in's lottery: rounds, draws, settlement and the Lottery.* services.
package com.albetix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.listener.DataListener;

import common.Common;
import s2c.S2C;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class LotteryServices extends Services {

    /** The one setting: seconds from a round's start to its draw (betting closes SEALING_PART of it before). */
    static final String ROUND_SECONDS = "albetix.lottery.round";
    private static final int SEALING_PART = 4;
    private static final int PAGE_SIZE = 20;
    /** One bet amount of the app (what its chips show) is this many coins of the balance. */
    static final long COINS_PER_AMOUNT = 10;
    /** The slot (type 40): played and settled at once, no rounds. */
    static final String SLOT = "40";
    private static final String[] SUITS = {"黑桃", "红心", "梅花", "方块"};
    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    /** The roulette's red numbers, as the app colours them (LotteryResultBetAdapter, the trend grid). */
    private static final List<Integer> REDS = Arrays.asList(1, 3, 4, 5, 7, 9, 12, 14, 16, 18, 21, 23, 25, 27, 30, 32, 34, 36);
    private static final String[] HAND_TYPES = {"散牌", "对子", "顺子", "同花", "同花顺", "豹子"};
    private static final String[] HAND_NAMES = {"High card", "Pair", "Straight", "Flush", "Straight flush", "Three of a kind"};
    private static final String[] PLAYERS = {"玩家一", "玩家二", "玩家三"};
    /** The slot's lines over its cells (0-8, row by row): the middle, top and bottom rows, the diagonals. */
    static final int[][] SLOT_LINES = {{3, 4, 5}, {0, 1, 2}, {6, 7, 8}, {0, 4, 8}, {6, 4, 2}};
    /** What a line of three of an icon (1-6) pays, times its bet. */
    static final int[] SLOT_PAYS = {0, 5, 8, 10, 15, 20, 50};

    /** One way of a game: its key, its shown name and its options (key, shown name, odds). */
    static final class Way {
        final String name;
        final String st;
        final String[][] options;

        Way(String name, String st, String[][] options) {
            this.name = name;
            this.st = st;
            this.options = options;
        }
    }

    /** A draw: the result as the games read it, the options it wins and what the app shows of it. */
    static final class Draw {
        final String result;
        final List<String> winWays;
        final S2C.LotteryOpenAward.Msg.Builder award = S2C.LotteryOpenAward.Msg.newBuilder();
        /** open_result and open_result_zh of the history (the trend grid reads the words). */
        String openResult;
        String openResultZh = "";

        Draw(String result, List<String> winWays) {
            this.result = result;
            this.winWays = winWays;
            openResult = result;
        }
    }

    static final class Round {
        final String type;
        final String issue;
        final long drawAt;
        final int sealing;
        Draw draw;

        Round(String type, String issue, long drawAt, int sealing) {
            this.type = type;
            this.issue = issue;
            this.drawAt = drawAt;
            this.sealing = sealing;
        }

        /** Seconds left until the draw. */
        int left() {
            return (int) Math.max(0, (drawAt - System.currentTimeMillis() + 999) / 1000);
        }

        boolean sealed() {
            return System.currentTimeMillis() >= drawAt - sealing * 1000L;
        }
    }

    static final class Bet {
        final long id;
        final Backend.Account player;
        final String type;
        final String issue;
        final String room;
        final String wayName;
        final List<String> ways;
        final List<Long> amounts;
        final long stake;
        final long time = System.currentTimeMillis();
        /** 0 waiting for the draw, 1 won, 2 lost. */
        int state;
        long payout;
        long afterCoin;

        Bet(long id, Backend.Account player, String type, String issue, String room, String wayName, List<String> ways, List<Long> amounts) {
            this.id = id;
            this.player = player;
            this.type = type;
            this.issue = issue;
            this.room = room;
            this.wayName = wayName;
            this.ways = ways;
            this.amounts = amounts;
            long sum = 0;
            for (long a : amounts) {
                sum += a;
            }
            this.stake = sum * COINS_PER_AMOUNT;
        }
    }

    final Random random;
    final Map<String, Round> rounds = new LinkedHashMap<>();
    private final Map<String, Integer> sequence = new LinkedHashMap<>();
    /** The draws of each game, newest first: issue, open_result, open_result_zh, open_time, results_data(_zh). */
    private final Map<String, List<JSONObject>> history = new LinkedHashMap<>();
    final List<Bet> bets = new ArrayList<>();
    private long nextBetId = 1;
    /** The slot's jackpot shown: all that it has taken. */
    private long slotPool;

    LotteryServices(Backend backend) {
        this(backend, backend.random);
    }

    LotteryServices(Backend backend, Random random) {
        super(backend);
        this.random = random;
        long now = System.currentTimeMillis();
        for (String[] game : Backend.GAMES) {
            history.put(game[0], new ArrayList<>());
            // a few past draws, for the trend grids and histories to show at start
            for (int i = 0; i < 8; i++) {
                Round past = new Round(game[0], nextIssue(game[0]), now, 0);
                past.draw = draw(game[0]);
                history.get(game[0]).add(0, historyRow(past));
            }
            startRound(game[0]);
        }
    }

    static int roundSeconds() {
        return Math.max(4, Integer.getInteger(ROUND_SECONDS, 30));
    }

    private String nextIssue(String type) {
        int n = sequence.containsKey(type) ? sequence.get(type) + 1 : 1;
        sequence.put(type, n);
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n);
    }

    private Round startRound(String type) {
        int seconds = roundSeconds();
        Round round = new Round(type, nextIssue(type), System.currentTimeMillis() + seconds * 1000L,
                Math.max(1, seconds / SEALING_PART));
        rounds.put(type, round);
        return round;
    }

    Round round(String type) {
        return rounds.get(type);
    }

    static String[] game(String type) {
        for (String[] game : Backend.GAMES) {
            if (game[0].equals(type)) {
                return game;
            }
        }
        return null;
    }

    /** The ways and options (key, shown name, odds) of a game. */
    static List<Way> ways(String type) {
        List<Way> ways = new ArrayList<>();
        switch (type) {
            case "26":
                ways.add(new Way("猜大小", "Big / small", new String[][]{{"总和_大", "Big", "1.98"}, {"总和_小", "Small", "1.98"},
                        {"总和_单", "Odd", "1.98"}, {"总和_双", "Even", "1.98"}}));
                ways.add(new Way("猜豹子", "Triple ", new String[][]{{"豹子_1", "1", "150"}, {"豹子_6", "6", "150"}}));
                break;
            case "28":
                ways.add(new Way("百家乐", "Baccarat", new String[][]{{"百家乐_闲胜", "Player", "2"}, {"百家乐_闲对", "Player pair", "12"},
                        {"百家乐_和", "Tie", "9"}, {"百家乐_超级6点", "Super 6", "13"}, {"百家乐_庄胜", "Banker", "1.95"}, {"百家乐_庄对", "Banker pair", "12"}}));
                break;
            case "29":
                ways.add(new Way("炸金花", "Three cards", new String[][]{{"猜胜负_玩家一", "Player 1", "2.9"}, {"猜胜负_玩家二", "Player 2", "2.9"},
                        {"猜胜负_玩家三", "Player 3", "2.9"}, {"牌型_顺子", "Straight", "6"}, {"牌型_同花", "Flush", "5"},
                        {"牌型_同花顺", "Straight flush", "50"}, {"牌型_豹子", "Three of a kind", "80"}}));
                break;
            case "30":
                List<String[]> options = new ArrayList<>(Arrays.asList(new String[][]{{"点数_大", "19-36", "2"}, {"点数_小", "1-18", "2"},
                        {"颜色_红色", "Red", "2"}, {"颜色_黑色", "Black", "2"}, {"点数_1-12", "1-12", "3"}, {"点数_13-24", "13-24", "3"},
                        {"点数_25-36", "25-36", "3"}}));
                for (int n = 0; n <= 36; n++) {
                    options.add(new String[]{"点数_" + n, String.valueOf(n), "36"});
                }
                ways.add(new Way("轮盘", "Roulette", options.toArray(new String[0][])));
                break;
            case "31":
                ways.add(new Way("龙虎", "Dragon tiger", new String[][]{{"龙虎_龙", "Dragon", "2"}, {"龙虎_和", "Tie", "8"}, {"龙虎_虎", "Tiger", "2"}}));
                break;
            default:
                // the draw lottery: three dice, bets on their sum
                ways.add(new Way("和值", "Sum", new String[][]{{"和值_大", "Big", "1.98"}, {"和值_小", "Small", "1.98"},
                        {"和值_单", "Odd", "1.98"}, {"和值_双", "Even", "1.98"}}));
                ways.add(new Way("三同号", "Triples", new String[][]{{"三同号_通选", "Any triple", "30"}}));
                break;
        }
        return ways;
    }

    static String[] option(String type, String title) {
        for (Way way : ways(type)) {
            for (String[] option : way.options) {
                if (option[0].equals(title)) {
                    return option;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ draws

    Draw draw(String type) {
        switch (type) {
            case "28":
                return baccarat(deal(6));
            case "29":
                return threeCards(deal(9));
            case "30":
                return roulette(random.nextInt(37));
            case "31":
                return dragonTiger(deal(2));
            default:
                return dice(type, new int[]{1 + random.nextInt(6), 1 + random.nextInt(6), 1 + random.nextInt(6)});
        }
    }

    /** Cards from one shuffled deck, each rank * 4 + suit (rank 0 = A). */
    private int[] deal(int n) {
        List<Integer> deck = new ArrayList<>();
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck, random);
        int[] cards = new int[n];
        for (int i = 0; i < n; i++) {
            cards[i] = deck.get(i);
        }
        return cards;
    }

    static String card(int c) {
        return SUITS[c % 4] + RANKS[c / 4];
    }

    /**
     * Three dice: the sum's big (11-18) / small / odd / even; a triple also names its number (dice) or
     * wins "any triple" in place of the sum (the draw lottery). The dice sheet flies a round's chips to
     * one of its winning areas, so there the sum wins on a triple too.
     */
    static Draw dice(String type, int[] d) {
        int sum = d[0] + d[1] + d[2];
        boolean triple = d[0] == d[1] && d[1] == d[2];
        String way = "26".equals(type) ? "总和_" : "和值_";
        List<String> win = new ArrayList<>();
        String big = sum >= 11 ? "大" : "小";
        String odd = sum % 2 == 1 ? "单" : "双";
        if (!triple || "26".equals(type)) {
            win.add(way + big);
            win.add(way + odd);
        }
        if (triple) {
            win.add("26".equals(type) ? "豹子_" + d[0] : "三同号_通选");
        }
        Draw draw = new Draw(d[0] + "," + d[1] + "," + d[2], win);
        draw.openResultZh = big + "," + odd;
        draw.award.setSumResultStr(sum + " " + (sum >= 11 ? "Big" : "Small") + " " + (sum % 2 == 1 ? "Odd" : "Even"));
        return draw;
    }

    private static int baccaratPoints(int... cards) {
        int sum = 0;
        for (int c : cards) {
            sum += Math.min(10, c / 4 + 1);
        }
        return sum % 10;
    }

    /** Baccarat by the usual third-card rules; cards: player, banker, player, banker, then the third cards. */
    static Draw baccarat(int[] c) {
        List<Integer> player = new ArrayList<>(Arrays.asList(c[0], c[2]));
        List<Integer> banker = new ArrayList<>(Arrays.asList(c[1], c[3]));
        int p = baccaratPoints(c[0], c[2]);
        int b = baccaratPoints(c[1], c[3]);
        if (p < 8 && b < 8) {
            int third = -1;
            if (p <= 5) {
                third = Math.min(10, c[4] / 4 + 1) % 10;
                player.add(c[4]);
            }
            boolean bankerDraws = third < 0 ? b <= 5
                    : b <= 2 || (b == 3 && third != 8) || (b == 4 && third >= 2 && third <= 7)
                    || (b == 5 && third >= 4 && third <= 7) || (b == 6 && (third == 6 || third == 7));
            if (bankerDraws) {
                banker.add(c[5]);
            }
        }
        p = points(player);
        b = points(banker);
        int who = b > p ? 0 : p > b ? 1 : 2;
        List<String> win = new ArrayList<>();
        win.add(who == 0 ? "百家乐_庄胜" : who == 1 ? "百家乐_闲胜" : "百家乐_和");
        if (who == 0 && b == 6) {
            win.add("百家乐_超级6点");
        }
        if (player.get(0) / 4 == player.get(1) / 4) {
            win.add("百家乐_闲对");
        }
        if (banker.get(0) / 4 == banker.get(1) / 4) {
            win.add("百家乐_庄对");
        }
        Draw draw = new Draw("闲:" + cards(player) + "|庄:" + cards(banker), win);
        String word = who == 0 ? "庄胜" : who == 1 ? "闲胜" : "和";
        draw.openResult = (who == 0 ? "Banker" : who == 1 ? "Player" : "Tie") + "," + b + ":" + p;
        draw.openResultZh = word;
        draw.award.setBjl(S2C.LotteryOpenAward.Bjl.newBuilder().setZhuangDian(b).setXianDian(p)
                .setZhuangDianStr("Banker " + b).setXianDianStr("Player " + p)
                .setZhuangxianStr("Banker " + b + " : Player " + p).setWhoWin(who));
        return draw;
    }

    private static int points(List<Integer> cards) {
        int[] a = new int[cards.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = cards.get(i);
        }
        return baccaratPoints(a);
    }

    private static String cards(List<Integer> cards) {
        StringBuilder sb = new StringBuilder();
        for (int c : cards) {
            sb.append(sb.length() > 0 ? "," : "").append(card(c));
        }
        return sb.toString();
    }

    /** A three-card hand's strength: type * 10^6, then its ranks high first (A high; A-2-3 the lowest straight; a pair before its kicker). */
    static long handValue(int[] hand) {
        int[] r = new int[3];
        for (int i = 0; i < 3; i++) {
            r[i] = hand[i] / 4 == 0 ? 14 : hand[i] / 4 + 1;
        }
        Arrays.sort(r);
        boolean flush = hand[0] % 4 == hand[1] % 4 && hand[1] % 4 == hand[2] % 4;
        boolean wheel = r[0] == 2 && r[1] == 3 && r[2] == 14;
        boolean straight = (r[2] - r[1] == 1 && r[1] - r[0] == 1) || wheel;
        int type = r[0] == r[2] ? 5 : straight && flush ? 4 : flush ? 3 : straight ? 2 : r[0] == r[1] || r[1] == r[2] ? 1 : 0;
        if (wheel) {
            r = new int[]{1, 2, 3};
        } else if (type == 1 && r[0] == r[1]) {
            r = new int[]{r[2], r[0], r[1]};
        }
        return type * 1000000L + r[2] * 10000L + r[1] * 100L + r[0];
    }

    /** Three hands of three cards; the best wins, and its type (straight and up) wins as well. */
    static Draw threeCards(int[] c) {
        int best = 0;
        long[] values = new long[3];
        for (int i = 0; i < 3; i++) {
            values[i] = handValue(new int[]{c[i * 3], c[i * 3 + 1], c[i * 3 + 2]});
            if (values[i] > values[best]) {
                best = i;
            }
        }
        List<String> win = new ArrayList<>();
        win.add("猜胜负_" + PLAYERS[best]);
        int bestType = (int) (values[best] / 1000000L);
        if (bestType >= 2) {
            win.add("牌型_" + HAND_TYPES[bestType]);
        }
        StringBuilder result = new StringBuilder();
        S2C.LotteryOpenAward.Zjh.Builder zjh = S2C.LotteryOpenAward.Zjh.newBuilder().setWhoWin(best);
        for (int i = 0; i < 3; i++) {
            int type = (int) (values[i] / 1000000L);
            result.append(i > 0 ? "|" : "").append(PLAYERS[i]).append(':').append(card(c[i * 3])).append(',')
                    .append(card(c[i * 3 + 1])).append(',').append(card(c[i * 3 + 2])).append('(').append(HAND_TYPES[type]).append(')');
            zjh.addPaiTypeStr(HAND_NAMES[type]).addPaiType(type);
        }
        Draw draw = new Draw(result.toString(), win);
        draw.openResult = PLAYERS[best];
        draw.openResultZh = PLAYERS[best];
        draw.award.setZjh(zjh);
        return draw;
    }

    /** One number of 0-36: the number, its colour, its dozen, big (19-36) or small (1-18); 0 wins only itself. */
    static Draw roulette(int n) {
        List<String> win = new ArrayList<>();
        win.add("点数_" + n);
        if (n > 0) {
            win.add(REDS.contains(n) ? "颜色_红色" : "颜色_黑色");
            win.add(n <= 12 ? "点数_1-12" : n <= 24 ? "点数_13-24" : "点数_25-36");
            win.add(n >= 19 ? "点数_大" : "点数_小");
        }
        Draw draw = new Draw(String.valueOf(n), win);
        draw.openResultZh = String.valueOf(n);
        draw.award.setSumResultStr(n + (n == 0 ? "" : REDS.contains(n) ? " Red" : " Black"));
        return draw;
    }

    /** One card each (A lowest, K highest); the higher wins, equal ranks tie. */
    static Draw dragonTiger(int[] c) {
        int dragon = c[0] / 4 + 1;
        int tiger = c[1] / 4 + 1;
        int who = dragon > tiger ? 0 : tiger > dragon ? 1 : 2;
        String word = who == 0 ? "龙" : who == 1 ? "虎" : "和";
        Draw draw = new Draw("龙:" + card(c[0]) + "|虎:" + card(c[1]), new ArrayList<>(Collections.singletonList("龙虎_" + word)));
        String shown = who == 0 ? "Dragon" : who == 1 ? "Tiger" : "Tie";
        draw.openResult = shown + "," + RANKS[c[0] / 4] + ":" + RANKS[c[1] / 4];
        draw.openResultZh = word;
        draw.award.setLh(S2C.LotteryOpenAward.Lh.newBuilder().setDragonDian(dragon).setTigerDian(tiger)
                .setDragonDianStr("Dragon " + RANKS[c[0] / 4]).setTigerDianStr("Tiger " + RANKS[c[1] / 4])
                .setDragonTigerStr(shown).setWhoWin(who));
        return draw;
    }

    // ------------------------------------------------------------------ rounds

    /** Draws every round whose time has come (the socket server's timer calls it). */
    void tick() {
        synchronized (backend) {
            for (Round round : new ArrayList<>(rounds.values())) {
                if (System.currentTimeMillis() >= round.drawAt) {
                    try {
                        settle(round, draw(round.type));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** Ends the running round of a game at once with a random draw, as its timer would; tests call it. */
    public void endRound(String type) {
        synchronized (backend) {
            settle(rounds.get(type), draw(type));
        }
    }

    /**
     * Settles a round with this draw: every bet on it is paid its winning ways' amounts times their
     * odds, the result and the awards are pushed, and the next round starts.
     */
    void settle(Round round, Draw draw) {
        round.draw = draw;
        history.get(round.type).add(0, historyRow(round));
        String name = game(round.type)[1];
        Map<Backend.Account, Long> awards = new LinkedHashMap<>();
        for (Bet bet : bets) {
            if (bet.state != 0 || !bet.type.equals(round.type) || !bet.issue.equals(round.issue)) {
                continue;
            }
            long payout = 0;
            List<String> won = new ArrayList<>();
            for (int i = 0; i < bet.ways.size(); i++) {
                if (draw.winWays.contains(bet.ways.get(i))) {
                    payout += new BigDecimal(option(round.type, bet.ways.get(i))[2])
                            .multiply(BigDecimal.valueOf(bet.amounts.get(i) * COINS_PER_AMOUNT)).longValue();
                    won.add(option(round.type, bet.ways.get(i))[1]);
                }
            }
            bet.payout = payout;
            bet.state = payout > 0 ? 1 : 2;
            if (payout > 0) {
                backend.addCoin(bet.player, payout, "lottery_win", name + " " + round.issue);
                awards.put(bet.player, (awards.containsKey(bet.player) ? awards.get(bet.player) : 0L) + payout);
                // the win, announced in the lobby and the bet's room
                S2C.LotteryBarrage barrage = S2C.LotteryBarrage.newBuilder().setMsg(S2C.LotteryBarrage.Msg.newBuilder()
                        .addBarrageArr(S2C.LotteryBarrage.Barrage.newBuilder().setLt(round.type).setLid(Integer.parseInt(round.type)).setSt(1)
                                .setCt(S2C.LotteryBarrage.Ct.newBuilder().setShowType(1).setNickname(bet.player.nickname)
                                        .setLotteryName(name).setWay(String.join(",", won)).setTotalmoney(Backend.amount(payout))))).build();
                backend.push("0", Common.MsgID.LotteryBarrage, barrage.toByteString());
                if (!"0".equals(bet.room)) {
                    backend.push(bet.room, Common.MsgID.LotteryBarrage, barrage.toByteString());
                    backend.push(bet.room, Common.MsgID.LotteryProfit, S2C.LotteryProfit.newBuilder().setMsg(S2C.LotteryProfit.Msg.newBuilder()
                            .setUid(String.valueOf(bet.player.id)).setWinWay(String.join(",", draw.winWays))
                            .setCt(S2C.LotteryProfit.Ct.newBuilder().setNickname(bet.player.nickname).setLotteryName(name))).build().toByteString());
                }
            }
            bet.afterCoin = bet.player.coin;
            backend.settledBet(bet.player, bet.stake, payout, bet.time);
        }
        S2C.LotteryOpenAward award = S2C.LotteryOpenAward.newBuilder().setMsg(draw.award.clone()
                .setLotteryType(Integer.parseInt(round.type)).setResult(draw.result).setName(name)
                .setIssue(round.issue).clearWinWays().addAllWinWays(draw.winWays)).build();
        pushToAll(Common.MsgID.LotteryOpenAward, award.toByteString());
        for (Map.Entry<Backend.Account, Long> e : awards.entrySet()) {
            String user = userRoom(e.getKey());
            backend.push(user, Common.MsgID.moneyChange, S2C.MoneyChange.newBuilder().setMsg(S2C.MoneyChange.Msg.newBuilder()
                    .setIssue(round.issue).setMoney(String.valueOf(e.getKey().coin))).build().toByteString());
            backend.push(user, Common.MsgID.LotteryAward, S2C.LotteryAward.newBuilder().setMsg(S2C.LotteryAward.Msg.newBuilder()
                    .setAwardMoney(Backend.amount(e.getValue()))).build().toByteString());
        }
        pushToAll(Common.MsgID.LotterySync, sync(startRound(round.type)).toByteString());
    }

    private static JSONObject historyRow(Round round) {
        JSONObject row = new JSONObject(true);
        row.put("issue", round.issue);
        row.put("open_result", round.draw.openResult);
        row.put("open_result_zh", round.draw.openResultZh);
        row.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONArray shown = new JSONArray();
        JSONArray words = new JSONArray();
        for (String way : round.draw.winWays) {
            // a way that no option names (a triple of 2 to 5) shows its word, as the triples' options do
            String[] option = option(round.type, way);
            String word = way.substring(way.indexOf('_') + 1);
            shown.add(option != null ? option[1] : word);
            words.add(word);
        }
        row.put("results_data", shown.toJSONString());
        row.put("results_data_zh", "26".equals(round.type) ? JSON.toJSONString(round.draw.openResultZh.split(",")) : words.toJSONString());
        return row;
    }

    private S2C.LotterySync sync(Round round) {
        String[] game = game(round.type);
        return S2C.LotterySync.newBuilder().setMsg(S2C.LotterySync.Msg.newBuilder().setLotteryType(Integer.parseInt(round.type))
                .setLotteryInfo(S2C.LotterySync.LotteryInfo.newBuilder().setName(game[1]).setLogo("").setTime(round.left())
                        .setSealingTim(round.sealing).setIssue(round.issue).setLotteryType(Integer.parseInt(round.type))
                        .setSerTime(System.currentTimeMillis() / 1000))).build();
    }

    /** The socket room of one account's connections (joined at the conn handshake). */
    static String userRoom(Backend.Account account) {
        return "user-" + account.id;
    }

    /** To the lobby and every live room. */
    private void pushToAll(Common.MsgID id, com.google.protobuf.ByteString data) {
        backend.push("0", id, data);
        for (Backend.Room room : backend.rooms) {
            backend.push(String.valueOf(room.anchor.id), id, data);
        }
    }

    // ------------------------------------------------------------------ services

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "Lottery.getLotteryList":
                return lotteryList();
            case "Lottery.getBetViewInfo":
                return betViewInfo(user, params, false);
            case "Lottery.getHomeBetViewInfo":
                return betViewInfo(user, params, true);
            case "Lottery.getBetTop5":
                return betTop5(params);
            case "Lottery.betting":
                return betting(user, params);
            case "Lottery.lbBetting":
                return slot(user, params);
            case "Lottery.getBetList":
                return betList(user, params);
            case "Lottery.getOpenHistory":
            case "Lottery.getOpenAwardList":
                return openHistory(params);
            default:
                return null;
        }
    }

    private Backend.Reply lotteryList() {
        JSONArray list = new JSONArray();
        for (String[] game : Backend.GAMES) {
            list.add(new JSONObject(true).fluentPut("lotteryType", game[0]).fluentPut("name", game[1]).fluentPut("logo", ""));
        }
        list.add(new JSONObject(true).fluentPut("lotteryType", SLOT).fluentPut("name", "Slot").fluentPut("logo", ""));
        // "0": the game centre
        list.add(new JSONObject(true).fluentPut("lotteryType", "0").fluentPut("name", "Games").fluentPut("logo", ""));
        JSONObject info = new JSONObject(true);
        info.put("lotteryList", list);
        info.put("defaultLotteryType", Backend.GAMES[0][0]);
        return new Backend.Reply(0, "", info);
    }

    private static String room(Map<String, String> params) {
        String room = params.get("liveuid");
        return room == null || room.isEmpty() ? "0" : room;
    }

    /** The running round of a game as the sheets and tables read it, with the user's bets on it in this room. */
    private Backend.Reply betViewInfo(Backend.Account user, Map<String, String> params, boolean lobby) {
        String type = params.get("lotteryType");
        JSONObject info = new JSONObject(true);
        info.put("left_coin", user.coin);
        if (SLOT.equals(type)) {
            info.put("name", "Slot");
            info.put("logo", "");
            info.put("pool", String.valueOf(slotPool));
            return new Backend.Reply(0, "", info);
        }
        Round round = type != null ? rounds.get(type) : null;
        if (round == null) {
            return new Backend.Reply(1001, "This game is not open");
        }
        String room = lobby ? "0" : room(params);
        info.put("name", game(type)[1]);
        info.put("logo", "");
        info.put("issue", round.issue);
        info.put("time", round.left());
        info.put("sealingTim", round.sealing);
        JSONObject last = history.get(type).get(0);
        info.put("lastResult", new JSONObject(true).fluentPut("issue", last.getString("issue"))
                .fluentPut("open_result", last.getString("open_result")).fluentPut("open_result_zh", last.getString("open_result_zh"))
                .fluentPut("open_result_another", last.getString("open_result")));
        JSONArray ways = new JSONArray();
        for (Way way : ways(type)) {
            JSONArray options = new JSONArray();
            for (String[] option : way.options) {
                long all = 0;
                long mine = 0;
                JSONArray betlist = new JSONArray();
                for (Bet bet : bets) {
                    if (!bet.type.equals(type) || !bet.issue.equals(round.issue)) {
                        continue;
                    }
                    for (int i = 0; i < bet.ways.size(); i++) {
                        if (bet.ways.get(i).equals(option[0])) {
                            all += bet.amounts.get(i);
                            if (bet.player == user && bet.room.equals(room)) {
                                mine += bet.amounts.get(i);
                                betlist.add(bet.amounts.get(i));
                            }
                        }
                    }
                }
                options.add(new JSONObject(true).fluentPut("title", option[0]).fluentPut("st", option[1]).fluentPut("value", option[2])
                        .fluentPut("betall", String.valueOf(all)).fluentPut("betmine", String.valueOf(mine)).fluentPut("betlist", betlist));
            }
            ways.add(new JSONObject(true).fluentPut("name", way.name).fluentPut("st", way.st).fluentPut("options", options));
        }
        info.put("ways", ways);
        if (lobby) {
            info.put("lobbyServer", backend.socketBase);
        }
        return new Backend.Reply(0, "", info);
    }

    /** Who staked most on the running round in this room, at most five. */
    private Backend.Reply betTop5(Map<String, String> params) {
        Round round = rounds.get(params.get("lotteryType"));
        Backend.Reply reply = new Backend.Reply(0, "");
        if (round == null) {
            return reply;
        }
        Map<Backend.Account, Long> stakes = new LinkedHashMap<>();
        for (Bet bet : bets) {
            if (bet.type.equals(round.type) && bet.issue.equals(round.issue) && bet.room.equals(room(params))) {
                stakes.put(bet.player, (stakes.containsKey(bet.player) ? stakes.get(bet.player) : 0L) + bet.stake);
            }
        }
        List<Map.Entry<Backend.Account, Long>> top = new ArrayList<>(stakes.entrySet());
        top.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        for (Map.Entry<Backend.Account, Long> e : top.subList(0, Math.min(5, top.size()))) {
            reply.info.add(new JSONObject(true).fluentPut("uid", e.getKey().id).fluentPut("photo", ""));
        }
        return reply;
    }

    /**
     * A bet on the running round: way and money are JSON arrays, one amount per option. Refused once the
     * round is sealed (or over), and when the balance is short.
     */
    Backend.Reply betting(Backend.Account user, Map<String, String> params) {
        String type = params.get("lotteryType");
        Round round = type != null ? rounds.get(type) : null;
        if (round == null) {
            return new Backend.Reply(1001, "This game is not open");
        }
        if (round.sealed() || !round.issue.equals(params.get("issue"))) {
            return new Backend.Reply(1002, "Betting closed");
        }
        List<String> ways = new ArrayList<>();
        List<Long> amounts = new ArrayList<>();
        try {
            for (Object way : JSON.parseArray(params.get("way"))) {
                ways.add(String.valueOf(way));
            }
            for (Object money : JSON.parseArray(params.get("money"))) {
                amounts.add(new BigDecimal(String.valueOf(money)).longValueExact());
            }
        } catch (RuntimeException e) {
            ways.clear();
        }
        // one amount for several options: each takes it
        while (amounts.size() == 1 && ways.size() > amounts.size()) {
            amounts.add(amounts.get(0));
        }
        boolean valid = !ways.isEmpty() && ways.size() == amounts.size();
        for (int i = 0; valid && i < ways.size(); i++) {
            valid = option(type, ways.get(i)) != null && amounts.get(i) > 0;
        }
        if (!valid) {
            return new Backend.Reply(1003, "Please select a bet first");
        }
        Bet bet = new Bet(nextBetId++, user, type, round.issue, room(params), params.get("optionName"), ways, amounts);
        String name = game(type)[1];
        if (!backend.addCoin(user, -bet.stake, "lottery_bet", name + " " + round.issue)) {
            return new Backend.Reply(1004, "Insufficient balance");
        }
        bet.afterCoin = user.coin;
        bets.add(bet);
        pushBet(bet);
        JSONObject info = new JSONObject(true);
        info.put("left_coin", String.valueOf(user.coin));
        return new Backend.Reply(0, "Bet placed", info);
    }

    /** A bet, as the chat line of its room and the lobby's tables (LotteryBet). */
    private void pushBet(Bet bet) {
        String name = game(bet.type)[1];
        JSONArray moneys = new JSONArray();
        List<String> sts = new ArrayList<>();
        for (int i = 0; i < bet.ways.size(); i++) {
            moneys.add(String.valueOf(bet.amounts.get(i)));
            sts.add(option(bet.type, bet.ways.get(i))[1]);
        }
        String total = Backend.amount(bet.stake);
        S2C.LotteryBet msg = S2C.LotteryBet.newBuilder().setMsg(S2C.LotteryBet.Msg.newBuilder()
                .setLotteryType(Integer.parseInt(bet.type)).setOptionName(bet.wayName != null ? bet.wayName : "")
                .setOptionNameSt(String.join(",", sts)).setWay(JSON.toJSONString(bet.ways)).setWaySt(JSON.toJSONString(sts))
                .setMoney(moneys.toJSONString()).setUid(String.valueOf(bet.player.id)).setIssue(bet.issue)
                .setCt(S2C.LotteryBet.Ct.newBuilder().setNickname(bet.player.nickname).setLotteryName(name).setTotalmoney(total))).build();
        backend.push("0", Common.MsgID.LotteryBet, msg.toByteString());
        if (!"0".equals(bet.room)) {
            backend.push(bet.room, Common.MsgID.LotteryBet, msg.toByteString());
        }
    }

    /**
     * One spin of the slot: nine icons (1-6, three columns of three); bets coins on each of the first
     * lines + 1 of SLOT_LINES, and a line of three equal icons pays bets times that icon's SLOT_PAYS.
     */
    Backend.Reply slot(Backend.Account user, Map<String, String> params) {
        long bet = longParam(params, "bets", 0);
        int lines = Backend.intParam(params, "lines", -1) + 1;
        if (bet <= 0 || lines < 1 || lines > SLOT_LINES.length) {
            return new Backend.Reply(1003, "Please select a bet first");
        }
        if (!backend.addCoin(user, -bet * lines, "lottery_bet", "Slot")) {
            return new Backend.Reply(1004, "Insufficient balance");
        }
        slotPool += bet * lines;
        int[] icons = new int[9];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = 1 + random.nextInt(SLOT_PAYS.length - 1);
        }
        return new Backend.Reply(0, "", slotResult(user, bet, lines, icons));
    }

    JSONObject slotResult(Backend.Account user, long bet, int lines, int[] icons) {
        long win = 0;
        JSONArray winLines = new JSONArray();
        for (int l = 0; l < lines; l++) {
            int[] line = SLOT_LINES[l];
            if (icons[line[0]] == icons[line[1]] && icons[line[1]] == icons[line[2]]) {
                win += bet * SLOT_PAYS[icons[line[0]]];
                winLines.add(new JSONObject(true).fluentPut("line", line));
            }
        }
        if (win > 0) {
            backend.addCoin(user, win, "lottery_win", "Slot");
        }
        backend.settledBet(user, bet * lines, win, System.currentTimeMillis());
        JSONArray iconIds = new JSONArray();
        for (int icon : icons) {
            iconIds.add(String.valueOf(icon));
        }
        JSONArray results = new JSONArray();
        results.add(new JSONObject(true).fluentPut("win_money", String.valueOf(win)).fluentPut("icon_id_list", iconIds)
                .fluentPut("win_pos_list", winLines.toJSONString()).fluentPut("big_win", win >= bet * lines * 10));
        JSONObject info = new JSONObject(true);
        info.put("cur_money", String.valueOf(user.coin));
        info.put("free_times", 0);
        info.put("total_win", String.valueOf(win));
        info.put("win_res", results);
        return info;
    }

    /** The user's bets of a game ("0": all) and state ("-1": all) placed in [start_time, end_time], newest first, paged by p. */
    private Backend.Reply betList(Backend.Account user, Map<String, String> params) {
        String type = params.get("lotteryType");
        String status = params.get("status");
        long from = longParam(params, "start_time", 0);
        long to = longParam(params, "end_time", Long.MAX_VALUE);
        List<Bet> mine = new ArrayList<>();
        long money = 0;
        long profit = 0;
        for (Bet bet : bets) {
            if (bet.player == user && (type == null || "0".equals(type) || type.equals(bet.type))
                    && (status == null || "-1".equals(status) || status.equals(String.valueOf(bet.state)))
                    && bet.time >= from && bet.time <= to) {
                mine.add(0, bet);
                money += bet.stake;
                profit += bet.payout;
            }
        }
        String[] states = {"Waiting for the draw", "Won", "Lost"};
        JSONArray list = new JSONArray();
        int page = Math.max(1, Backend.intParam(params, "p", 1));
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            Bet bet = mine.get(i);
            StringBuilder way = new StringBuilder();
            for (int w = 0; w < bet.ways.size(); w++) {
                way.append(w > 0 ? ", " : "").append(option(bet.type, bet.ways.get(w))[1]).append(' ').append(bet.amounts.get(w));
            }
            list.add(new JSONObject(true).fluentPut("orderid", String.valueOf(bet.id)).fluentPut("lotteryName", game(bet.type)[1])
                    .fluentPut("issue", bet.issue).fluentPut("way", way.toString()).fluentPut("totalMoney", Backend.amount(bet.stake))
                    .fluentPut("profit", Backend.amount(bet.payout)).fluentPut("afterCoin", Backend.amount(bet.afterCoin))
                    .fluentPut("tm", String.valueOf(bet.time / 1000))
                    .fluentPut("state", String.valueOf(bet.state)).fluentPut("stateString", states[bet.state]));
        }
        JSONArray games = new JSONArray();
        for (String[] game : Backend.GAMES) {
            games.add(new JSONObject(true).fluentPut("lid", game[0]).fluentPut("lname", game[1]));
        }
        JSONArray statusInfo = new JSONArray();
        for (int s = 0; s < states.length; s++) {
            statusInfo.add(new JSONObject(true).fluentPut("sid", String.valueOf(s)).fluentPut("sname", states[s]));
        }
        JSONObject info = new JSONObject(true);
        info.put("startTime", String.valueOf(from));
        info.put("endTime", String.valueOf(to));
        info.put("lotterysInfo", games);
        info.put("statusInfo", statusInfo);
        info.put("list", list);
        info.put("total", new JSONObject(true).fluentPut("money", Backend.amount(money)).fluentPut("profit", Backend.amount(profit)));
        return new Backend.Reply(0, "", info);
    }

    /** The draws of a game, newest first, paged by p from 0. */
    private Backend.Reply openHistory(Map<String, String> params) {
        List<JSONObject> rows = history.get(params.get("lotteryType"));
        JSONArray list = new JSONArray();
        int page = Math.max(0, Backend.intParam(params, "p", 0));
        for (int i = page * PAGE_SIZE; rows != null && i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("list", list));
    }

    private static long longParam(Map<String, String> params, String key, long fallback) {
        try {
            return Long.parseLong(params.get(key));
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The rules page of a game (HtmlConfig.LOTTERY_ARTICLE): its ways, options and odds. */
    @Override
    String page(String path, Map<String, String> params) {
        if (!"lotteryArticle".equals(path)) {
            return null;
        }
        String type = params.get("lotteryType");
        String[] game = type != null ? game(type) : null;
        StringBuilder html = new StringBuilder("<html><body><h3>").append(game != null ? game[1] : "Lottery").append(" rules</h3>");
        if (game != null) {
            html.append("<p>A round runs ").append(roundSeconds()).append(" s; betting closes ")
                    .append(Math.max(1, roundSeconds() / SEALING_PART)).append(" s before the draw. A winning option pays its stake times its odds.</p>");
            for (Way way : ways(type)) {
                html.append("<h4>").append(way.st).append("</h4><ul>");
                for (String[] option : way.options) {
                    html.append("<li>").append(option[1]).append(": x").append(option[2]).append("</li>");
                }
                html.append("</ul>");
            }
        }
        return html.append("</body></html>").toString();
    }

    // ------------------------------------------------------------------ socket

    @Override
    void attach(SocketIONamespace pb) {
        // each connection also joins its account's own room, where its awards go
        pb.addEventListener("conn", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                Backend.Account account;
                synchronized (backend) {
                    Map<String, String> login = new LinkedHashMap<>();
                    login.put("uid", String.valueOf(data.get("uid")));
                    login.put("token", String.valueOf(data.get("token")));
                    account = backend.loggedIn(login);
                }
                if (account != null) {
                    client.joinRoom(userRoom(account));
                }
            }
        });
        // SocketChatUtil.sendLotterySync: answered with the running round of that game
        pb.addEventListener("broadcast", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                Object msgs = data instanceof Map ? ((Map<?, ?>) data).get("msg") : null;
                if (!(msgs instanceof List) || ((List<?>) msgs).isEmpty() || !(((List<?>) msgs).get(0) instanceof Map)) {
                    return;
                }
                Map<?, ?> msg = (Map<?, ?>) ((List<?>) msgs).get(0);
                if ("LotterySync".equals(msg.get("_method_"))) {
                    Round round;
                    synchronized (backend) {
                        round = rounds.get(String.valueOf(msg.get("lotteryType")));
                    }
                    if (round != null) {
                        client.sendEvent("broadcastingListen", Common.StreamMsg.newBuilder().setMsgID(Common.MsgID.LotterySync)
                                .setMsgData(sync(round).toByteString()).build().toByteArray());
                    }
                }
            }
        });
        java.util.concurrent.ScheduledExecutorService timer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-lottery");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(this::tick, 200, 200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
