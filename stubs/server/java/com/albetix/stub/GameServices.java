// The server stand-in's game platforms, wallet transfer and lucky pot (Game.*, YYKJ.*) and its web pages.
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each account's platform balances in memory, each starting at zero on first use, and moves
 * coins between them and the wallet through move, which takes coins from the wallet with
 * backend.addCoin before it changes the platform balance. convertCoin reads an "in" amount as
 * coins and any other type as tens of coins, multiplying it by ten. backAllCoin empties both
 * platforms, and enterGame can move the whole wallet in first, then hands out a random hex ticket
 * that the "game" page looks up. Every YYKJ service calls drawPot first, and potBet calls it again
 * after a stake, so a pot that reaches 1000 is drawn at once. The winner is the stake in which a
 * random pick below the total falls: with stakes of 300 and 700 and a pick of 450, 450 − 300 = 150
 * stays non-negative, and 150 − 700 goes below zero, so the second stake wins. Each draw, and each
 * lapsed period with no stakes, sets a new end time.
 */
final class GameServices extends Services {

    /** The H5 games of the platforms: game code, name, the game menu they sit under, platform. */
    static final String[][] GAMES = {{"BAC", "Live Baccarat", "Live casino", "ag"}, {"ROU", "Live Roulette", "Live casino", "ag"},
            {"620", "Texas Hold'em", "Card games", "ky"}, {"830", "Fishing King", "Card games", "ky"}};
    /** The platforms: code, name. A platform's balance is kept in wallet coins and shown in tens of them. */
    private static final String[][] PLATS = {{"ag", "AG Live"}, {"ky", "KY Games"}};
    /** The lucky pot draws once its stakes reach this, or when its period ends with stakes in it. */
    static final int POT_NEED_BET = 1000;
    private static final long POT_PERIOD_MILLIS = 30 * 60 * 1000L;
    private static final int POT_RECORD_PAGE_SIZE = 40;

    /** One stake in the lucky pot. */
    private static final class PotBet {
        final Backend.Account player;
        final int period;
        final long amount;
        final long time;

        PotBet(Backend.Account player, int period, long amount, long time) {
            this.player = player;
            this.period = period;
            this.amount = amount;
            this.time = time;
        }
    }

    /** One drawn period of the lucky pot. */
    private static final class PotDraw {
        final int period;
        final long time;
        final Backend.Account winner;
        final long pot;
        final List<PotBet> bets;

        PotDraw(int period, long time, Backend.Account winner, long pot, List<PotBet> bets) {
            this.period = period;
            this.time = time;
            this.winner = winner;
            this.pot = pot;
            this.bets = bets;
        }
    }

    /** Per account: each platform's balance, in wallet coins. */
    private final Map<Long, Map<String, Long>> platCoins = new LinkedHashMap<>();
    /** The game pages handed out by Game.enterGame: ticket, then account, platform and game code. */
    private final Map<String, Object[]> tickets = new LinkedHashMap<>();
    private int potPeriod = 1;
    private long potEnd = System.currentTimeMillis() + POT_PERIOD_MILLIS;
    private List<PotBet> potBets = new ArrayList<>();
    /** The drawn periods, newest first. */
    private final List<PotDraw> potDraws = new ArrayList<>();

    GameServices(Backend backend) {
        super(backend);
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "Game.enterGame":
                return enterGame(user, params);
            case "Game.getBalance":
                return new Backend.Reply(0, "", balance(user));
            case "Game.convertCoin":
                return convertCoin(user, params);
            case "Game.backAllCoin":
                for (String[] plat : PLATS) {
                    move(user, plat, -coins(user).get(plat[0]));
                }
                return new Backend.Reply(0, "", balance(user));
            case "YYKJ.getInfo":
                return potInfo(user);
            case "YYKJ.bet":
                return potBet(user, params);
            case "YYKJ.getBetInfo":
                return potBets();
            case "YYKJ.getOpenRecord":
                return potRecord(user, params);
            default:
                return null;
        }
    }

    private Map<String, Long> coins(Backend.Account user) {
        Map<String, Long> coins = platCoins.get(user.id);
        if (coins == null) {
            coins = new LinkedHashMap<>();
            for (String[] plat : PLATS) {
                coins.put(plat[0], 0L);
            }
            platCoins.put(user.id, coins);
        }
        return coins;
    }

    private static String[] plat(String code) {
        for (String[] plat : PLATS) {
            if (plat[0].equals(code)) {
                return plat;
            }
        }
        return null;
    }

    /** Moves coins from the wallet into a platform (amount < 0: back out); false when the source holds less. */
    private boolean move(Backend.Account user, String[] plat, long amount) {
        Map<String, Long> coins = coins(user);
        if (amount == 0 || coins.get(plat[0]) + amount < 0) {
            return amount == 0;
        }
        if (!backend.addCoin(user, -amount, "transfer", (amount > 0 ? "To " : "From ") + plat[1])) {
            return false;
        }
        coins.put(plat[0], coins.get(plat[0]) + amount);
        return true;
    }

    /** The wallet ("coin", in coins) and each platform's balance ("coin", in tens of coins, as the app shows it). */
    private JSONObject balance(Backend.Account user) {
        JSONArray plats = new JSONArray();
        for (String[] plat : PLATS) {
            JSONObject row = new JSONObject(true);
            row.put("plat", plat[0]);
            row.put("logo", "");
            row.put("name", plat[1]);
            row.put("coin", coins(user).get(plat[0]) / 10f);
            plats.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(user.coin));
        info.put("platArray", plats);
        return info;
    }

    /** type "in": amount in coins from the wallet; "out": amount in the platform's tens of coins back to it. */
    private Backend.Reply convertCoin(Backend.Account user, Map<String, String> params) {
        String[] plat = plat(params.get("plat"));
        long amount = Backend.intParam(params, "amount", 0);
        if (plat == null) {
            return new Backend.Reply(1001, "No such game platform");
        }
        if (amount <= 0) {
            return new Backend.Reply(1002, "Please enter an amount");
        }
        boolean in = "in".equals(params.get("type"));
        if (!move(user, plat, in ? amount : -amount * 10)) {
            return new Backend.Reply(1008, in ? "Your balance is not enough" : "Your game balance is not enough");
        }
        return new Backend.Reply(0, "", balance(user));
    }

    /** The address of the game's page; with autoExchange the whole wallet moves into the platform first. */
    private Backend.Reply enterGame(Backend.Account user, Map<String, String> params) {
        String[] game = null;
        for (String[] g : GAMES) {
            if (g[3].equals(params.get("plat")) && g[0].equals(params.get("gameCode"))) {
                game = g;
            }
        }
        if (game == null) {
            return new Backend.Reply(1001, "No such game");
        }
        if ("1".equals(params.get("autoExchange"))) {
            move(user, plat(game[3]), user.coin);
        }
        String ticket = Long.toHexString(backend.random.nextLong());
        tickets.put(ticket, new Object[]{user, game});
        JSONObject info = balance(user);
        info.put("url", backend.httpBase + "/h5/game?ticket=" + ticket);
        return new Backend.Reply(0, "", info);
    }

    /** Draws the period when its stakes are full or its time is up with stakes in it, paying the pot to one stake, chosen by weight. */
    private void drawPot() {
        long now = System.currentTimeMillis();
        long total = potTotal();
        if (total < POT_NEED_BET && now < potEnd) {
            return;
        }
        if (total > 0) {
            long pick = (long) (backend.random.nextDouble() * total);
            Backend.Account winner = null;
            for (PotBet bet : potBets) {
                pick -= bet.amount;
                if (winner == null && pick < 0) {
                    winner = bet.player;
                }
            }
            backend.addCoin(winner, total, "yykj", "Lucky pot win, period " + potPeriod);
            potDraws.add(0, new PotDraw(potPeriod, now, winner, total, potBets));
            potPeriod++;
            potBets = new ArrayList<>();
        }
        potEnd = now + POT_PERIOD_MILLIS;
    }

    private long potTotal() {
        long total = 0;
        for (PotBet bet : potBets) {
            total += bet.amount;
        }
        return total;
    }

    private static long stakeOf(List<PotBet> bets, Backend.Account user) {
        long mine = 0;
        for (PotBet bet : bets) {
            if (bet.player == user) {
                mine += bet.amount;
            }
        }
        return mine;
    }

    private Backend.Reply potInfo(Backend.Account user) {
        drawPot();
        long total = potTotal();
        long mine = stakeOf(potBets, user);
        Set<Backend.Account> players = new LinkedHashSet<>();
        for (PotBet bet : potBets) {
            players.add(bet.player);
        }
        PotDraw last = potDraws.isEmpty() ? null : potDraws.get(0);
        JSONObject info = new JSONObject(true);
        info.put("cur_period", potPeriod);
        info.put("end_time", String.valueOf(potEnd / 1000));
        info.put("title", "Lucky pot");
        info.put("rule", backend.httpBase + "/h5/potRule?l=en");
        info.put("need_bet", POT_NEED_BET);
        info.put("total_bet", total);
        info.put("user_count", players.size());
        info.put("my_bet", mine);
        info.put("my_rate", total > 0 ? (float) mine / total : 0f);
        info.put("last_win_uid", last != null ? String.valueOf(last.winner.id) : "");
        info.put("last_win_user_account", last != null ? last.winner.nickname : "");
        info.put("last_win_user_photo", "");
        return new Backend.Reply(0, "", info);
    }

    private Backend.Reply potBet(Backend.Account user, Map<String, String> params) {
        drawPot();
        int amount = Backend.intParam(params, "amount", 0);
        if (amount <= 0) {
            return new Backend.Reply(1002, "Please choose a stake");
        }
        if (!backend.addCoin(user, -amount, "yykj", "Lucky pot, period " + potPeriod)) {
            return new Backend.Reply(1008, "Your balance is not enough");
        }
        potBets.add(new PotBet(user, potPeriod, amount, System.currentTimeMillis()));
        int period = potPeriod;
        drawPot();
        return new Backend.Reply(0, "Staked " + amount + " in period " + period);
    }

    /** This period's stakes, newest first, as one array. */
    private Backend.Reply potBets() {
        drawPot();
        JSONArray rows = new JSONArray();
        for (int i = potBets.size() - 1; i >= 0; i--) {
            PotBet bet = potBets.get(i);
            JSONObject row = new JSONObject(true);
            row.put("period", bet.period);
            row.put("name", bet.player.nickname);
            row.put("bet_time", time(bet.time));
            row.put("bet_coin", bet.amount);
            rows.add(row);
        }
        return new Backend.Reply(0, "", rows);
    }

    /** The drawn periods, newest first, a page of 40 as one array, with the user's own stake in each. */
    private Backend.Reply potRecord(Backend.Account user, Map<String, String> params) {
        drawPot();
        int page = Math.max(1, Backend.intParam(params, "p", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * POT_RECORD_PAGE_SIZE; i < Math.min(potDraws.size(), page * POT_RECORD_PAGE_SIZE); i++) {
            PotDraw draw = potDraws.get(i);
            JSONObject row = new JSONObject(true);
            row.put("period", draw.period);
            row.put("open_time", time(draw.time));
            row.put("win_name", draw.winner.nickname);
            row.put("win_uid", String.valueOf(draw.winner.id));
            row.put("bet_coin", draw.pot);
            row.put("my_bet", stakeOf(draw.bets, user));
            rows.add(row);
        }
        return new Backend.Reply(0, "", rows);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Override
    String page(String path, Map<String, String> params) {
        switch (path) {
            case "game":
                Object[] opened = tickets.get(params.get("ticket"));
                if (opened == null) {
                    return html("Game", "<p>This game link is not valid.</p>");
                }
                Backend.Account player = (Backend.Account) opened[0];
                String[] game = (String[]) opened[1];
                return html(game[1], "<p>" + plat(game[3])[1] + ": " + game[1] + " (" + game[0] + ")</p><p>Player: "
                        + player.nickname + " (" + player.id + "), balance here " + coins(player).get(game[3]) / 10f + "</p>");
            case "privacy":
                return html("Terms and privacy", "<p>Your account keeps your phone number, your nickname and the"
                        + " record of your coins. Nothing is shared with others.</p>");
            case "potRule":
                return html("Lucky pot", "<p>Each period is drawn once its stakes reach " + POT_NEED_BET
                        + " or when its time is up. One stake wins the whole pot; the more you stake, the likelier it is yours.</p>");
            case "kefu":
                return html("Customer service", "<p>Hello " + params.getOrDefault("name", "") + " (" + params.getOrDefault("uid", "")
                        + "), how can we help you?</p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
