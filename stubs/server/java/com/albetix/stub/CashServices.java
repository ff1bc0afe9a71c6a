// The server stand-in's withdrawal, payout accounts and promotion services (Cash.*, Agent.*).
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CashServices extends Services {

    /** The least that a withdrawal takes, in coins (the balance holds tenths of a coin). */
    private static final long MIN_WITHDRAW_COINS = 100;
    /** What a promoter earns for each account that joined through the invite link, in tenths of a coin. */
    private static final long INVITE_REWARD = 500;
    /** The share of the invitees' recharges that the promoter earns, in percent. */
    private static final long CHARGE_REWARD_PERCENT = 10;
    /** The phone of the promoter that the players of the start-up bets joined through. */
    static final String AGENT_PHONE = "5550100";
    /** The players of the start-up bets (Backend), who joined through the promoter's link. */
    private static final List<String> INVITED = Arrays.asList("Kai", "Nina", "Omar", "Pia");
    /** The regions that money is shown in: id, region, currency, coins to one unit of it, its sign. */
    private static final String[][] RATES = {{"1", "Philippines", "PHP", "1", "₱"}, {"2", "Thailand", "THB", "0.6", "฿"},
            {"3", "Vietnam", "VND", "450", "₫"}};
    /** The kinds of payout accounts: type (3 bank, 6 USDT, others a wallet) and name. */
    private static final Object[][] ACCOUNT_TYPES = {{3, "Bank card"}, {6, "USDT"}, {4, "E-wallet"}};

    private static final class CashAccount {
        final long id;
        final Backend.Account user;
        final int type;
        final String account;
        final String name;
        final String bankName;

        CashAccount(long id, Backend.Account user, int type, String account, String name, String bankName) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.account = account;
            this.name = name;
            this.bankName = bankName;
        }
    }

    private static final class Withdrawal {
        final Backend.Account user;
        final String what;
        final long amount;
        final String to;
        final long time = System.currentTimeMillis();

        Withdrawal(Backend.Account user, String what, long amount, String to) {
            this.user = user;
            this.what = what;
            this.amount = amount;
            this.to = to;
        }
    }

    private final List<CashAccount> cashAccounts = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private long nextAccountId = 1;
    /** Per promoter: the reward moved to the balance and the reward withdrawn, in tenths of a coin. */
    private final Map<Backend.Account, long[]> rewardSpent = new LinkedHashMap<>();
    /** The exchange-rate region (a row of RATES) picked by each user. */
    private final Map<Backend.Account, String[]> rateRegions = new LinkedHashMap<>();

    CashServices(Backend backend) {
        super(backend);
        // a promoter, and the players of the start-up bets as the accounts that joined through its link
        Backend.Account agent = backend.newAccount(AGENT_PHONE, null);
        for (Backend.Account account : backend.accounts.values()) {
            if (!account.anchor && INVITED.contains(account.nickname)) {
                account.agent = agent;
            }
        }
        backend.byPhone.put(AGENT_PHONE, agent);
    }

    /** The accounts that joined through this account's invite link. */
    static List<Backend.Account> invitees(Backend backend, Backend.Account agent) {
        List<Backend.Account> out = new ArrayList<>();
        for (Backend.Account account : backend.accounts.values()) {
            if (account.agent == agent) {
                out.add(account);
            }
        }
        return out;
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "Cash.getWithdraw":
                return getWithdraw(user);
            case "Cash.gameWithdraw":
                return gameWithdraw(user, params);
            case "Cash.getAccountList":
                Backend.Reply list = new Backend.Reply(0, "");
                for (CashAccount account : cashAccounts) {
                    if (account.user == user) {
                        list.info.add(json(account));
                    }
                }
                return list;
            case "Cash.addAccount":
                return addAccount(user, params);
            case "Cash.delAccount":
                CashAccount gone = account(user, params.get("id"));
                if (gone == null) {
                    return new Backend.Reply(1001, "No such account");
                }
                cashAccounts.remove(gone);
                return new Backend.Reply(0, "Account deleted");
            case "Cash.getProvinceList":
                return provinces(user);
            case "Cash.getBankList":
                return banks(params.get("region"));
            case "User.getRegionsExchangeRate":
                Backend.Reply rates = new Backend.Reply(0, "");
                for (String[] rate : RATES) {
                    rates.info.add(rate(rate));
                }
                return rates;
            case "User.changeExchangeRateRegion":
                String[] picked = rateRegion(params.get("region_id"));
                if (picked == null) {
                    return new Backend.Reply(1001, "No such region");
                }
                rateRegions.put(user, picked);
                return new Backend.Reply(0, "", rate(picked));
            case "Agent.getPopularizeInfo":
                return popularizeInfo(user);
            case "Agent.chargeInto":
                return chargeInto(user, params);
            case "Agent.withdraw":
                return rewardWithdraw(user, params);
            default:
                return null;
        }
    }

    /** The withdraw record page (cashRecord?uid=&token=): the user's withdrawals, newest first. */
    @Override
    String page(String path, Map<String, String> params) {
        if (!path.equals("cashRecord")) {
            return null;
        }
        Backend.Account user = backend.loggedIn(params);
        if (user == null) {
            return "<html><body><h3>Please log in</h3></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Withdrawals</h3><table>");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        int count = 0;
        for (int i = withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = withdrawals.get(i);
            if (w.user == user) {
                count++;
                html.append("<tr><td>").append(format.format(new Date(w.time))).append("</td><td>").append(w.what)
                        .append("</td><td>").append(Backend.amount(w.amount)).append("</td><td>").append(w.to).append("</td><td>Pending</td></tr>");
            }
        }
        return html.append("</table><p>").append(count).append(" withdrawals</p></body></html>").toString();
    }

    private static String[] rateRegion(String id) {
        for (String[] rate : RATES) {
            if (rate[0].equals(id)) {
                return rate;
            }
        }
        return null;
    }

    private static JSONObject rate(String[] rate) {
        return new JSONObject(true).fluentPut("id", rate[0]).fluentPut("region", rate[1]).fluentPut("region_curreny", rate[2])
                .fluentPut("exchange_rate", rate[3]).fluentPut("region_curreny_char", rate[4]).fluentPut("region_curreny_icon", "");
    }

    private static JSONObject json(CashAccount account) {
        return new JSONObject(true).fluentPut("id", String.valueOf(account.id)).fluentPut("type", account.type)
                .fluentPut("bankName", account.bankName).fluentPut("account", account.account).fluentPut("userName", account.name);
    }

    private CashAccount account(Backend.Account user, String id) {
        for (CashAccount account : cashAccounts) {
            if (account.user == user && String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** The balance and what of it can be withdrawn (all of it), in coins, and the kinds of accounts paid to. */
    private Backend.Reply getWithdraw(Backend.Account user) {
        JSONObject info = new JSONObject(true);
        info.put("new_coin", Backend.twoPlaces(user.coin));
        info.put("balance", Backend.twoPlaces(user.coin));
        info.put("noWithdrawAmount", 0);
        info.put("needFlow", "0");
        String[] rate = rateRegions.get(user);
        info.put("tip", "Withdraw from " + MIN_WITHDRAW_COINS + " coins" + (rate == null ? ""
                : "; your balance is about " + new BigDecimal(rate[3]).multiply(BigDecimal.valueOf(user.coin, 1)).setScale(2, BigDecimal.ROUND_DOWN) + " " + rate[2]));
        JSONArray types = new JSONArray();
        for (Object[] type : ACCOUNT_TYPES) {
            types.add(new JSONObject(true).fluentPut("type", type[0]).fluentPut("name", type[1]));
        }
        info.put("support_withdraw_type", types);
        return new Backend.Reply(0, "", info);
    }

    /** Takes money (tenths of a coin) from the balance to one of the user's accounts, from 100 coins up. */
    private Backend.Reply gameWithdraw(Backend.Account user, Map<String, String> params) {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(params.get("money")));
        } catch (RuntimeException e) {
            return new Backend.Reply(1001, "Please enter the amount to withdraw");
        }
        if (amount < MIN_WITHDRAW_COINS * 10) {
            return new Backend.Reply(1001, "Withdrawals start at " + MIN_WITHDRAW_COINS + " coins");
        }
        CashAccount to = account(user, params.get("accountid"));
        if (to == null) {
            return new Backend.Reply(1003, "Please choose an account");
        }
        if (!backend.addCoin(user, -amount, "withdraw", "Withdrawal to " + to.bankName)) {
            return new Backend.Reply(1002, "Your balance is not enough");
        }
        withdrawals.add(new Withdrawal(user, "Balance", amount, to.bankName + " " + to.account));
        return new Backend.Reply(0, "Withdrawal requested", new JSONObject(true).fluentPut("left_coin", Backend.twoPlaces(user.coin)));
    }

    private Backend.Reply addAccount(Backend.Account user, Map<String, String> params) {
        String number = params.get("account") != null ? params.get("account").trim() : "";
        String name = params.get("name") != null ? params.get("name").trim() : "";
        int type = Backend.intParam(params, "type", 0);
        if (number.isEmpty()) {
            return new Backend.Reply(1001, "Please enter the account number");
        }
        if (name.isEmpty()) {
            return new Backend.Reply(1002, "Please enter the real name");
        }
        if (type == 3 && rateRegion(params.get("region_id")) == null) {
            return new Backend.Reply(1003, "Please choose the currency region");
        }
        boolean taken = false;
        for (Object[] kind : ACCOUNT_TYPES) {
            taken |= type == (int) kind[0];
        }
        if (!taken) {
            return new Backend.Reply(1004, "This kind of account is not taken");
        }
        String bank = params.get("account_bank") != null && !params.get("account_bank").trim().isEmpty()
                ? params.get("account_bank").trim() : "Bank card";
        CashAccount account = new CashAccount(nextAccountId++, user, type, number, name, bank);
        cashAccounts.add(account);
        return new Backend.Reply(0, "Account added", json(account));
    }

    /** The regions where a bank account can be opened, the user's own first picked. */
    private Backend.Reply provinces(Backend.Account user) {
        JSONObject regions = new JSONObject(true);
        for (JSONObject region : backend.regions) {
            regions.put(region.getString("countryCode"), region.getString("name"));
        }
        String current = user.region.isEmpty() ? backend.regions.get(0).getString("countryCode") : user.region;
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("current_region", current).fluentPut("regions", regions));
    }

    /** The banks of a region. */
    private Backend.Reply banks(String code) {
        for (JSONObject region : backend.regions) {
            if (region.getString("countryCode").equals(code)) {
                JSONArray banks = new JSONArray();
                for (String kind : new String[]{"Savings Bank", "Commercial Bank", "Rural Bank", "Development Bank"}) {
                    banks.add(new JSONObject(true).fluentPut("bankName", region.getString("name") + " " + kind));
                }
                return new Backend.Reply(0, "", new JSONObject(true).fluentPut("bank_info", banks));
            }
        }
        return new Backend.Reply(1001, "No such region");
    }

    /** Tenths of a coin: what the invitees brought (per account that joined, and a share of their recharges). */
    private long[] earned(Backend.Account agent) {
        List<Backend.Account> invitees = invitees(backend, agent);
        long charged = 0;
        for (Backend.Movement m : backend.ledger) {
            if (invitees.contains(m.account) && m.amount > 0 && m.action.equals("charge")) {
                charged += m.amount;
            }
        }
        return new long[]{invitees.size(), invitees.size() * INVITE_REWARD, charged, charged * CHARGE_REWARD_PERCENT / 100};
    }

    /** The reward not yet moved to the balance or withdrawn, in tenths of a coin. */
    private long rewardLeft(Backend.Account agent) {
        long[] earned = earned(agent);
        long[] spent = rewardSpent.computeIfAbsent(agent, a -> new long[2]);
        return earned[1] + earned[3] - spent[0] - spent[1];
    }

    private Backend.Reply popularizeInfo(Backend.Account user) {
        long[] earned = earned(user);
        long[] spent = rewardSpent.computeIfAbsent(user, a -> new long[2]);
        JSONObject info = new JSONObject(true);
        info.put("left_coin", Backend.amount(rewardLeft(user)));
        info.put("invite_count", earned[0]);
        info.put("invite_coin", Backend.amount(earned[1]));
        info.put("total_charge", Backend.amount(earned[2]));
        info.put("charge_coin", Backend.amount(earned[3]));
        info.put("withdrawed_coin", "0");
        info.put("withdrawing_coin", Backend.amount(spent[1]));
        info.put("charge_into_coin", Backend.amount(spent[0]));
        info.put("invite_url", backend.httpBase + "/h5/invite?code=" + user.id);
        info.put("invite_rule", "You get " + Backend.amount(INVITE_REWARD) + " coins for each friend who joins through your link, and "
                + CHARGE_REWARD_PERCENT + "% of what they recharge. Withdrawals start at " + MIN_WITHDRAW_COINS + " coins.");
        info.put("withdraw_rate", 1);
        info.put("withdraw_limit", MIN_WITHDRAW_COINS);
        return new Backend.Reply(0, "", info);
    }

    /** Moves reward coins (amount) to the balance. */
    private Backend.Reply chargeInto(Backend.Account user, Map<String, String> params) {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(params.get("amount")) * 10);
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return new Backend.Reply(1001, "Please enter an amount");
        }
        if (amount > rewardLeft(user)) {
            return new Backend.Reply(1002, "Your reward is not enough");
        }
        rewardSpent.get(user)[0] += amount;
        backend.addCoin(user, amount, "agent", "Promotion reward to balance");
        return new Backend.Reply(0, "", new JSONObject(true).fluentPut("left_coin", Backend.amount(rewardLeft(user))));
    }

    /** Withdraws reward coins (money) to one of the user's accounts, from 100 coins up. */
    private Backend.Reply rewardWithdraw(Backend.Account user, Map<String, String> params) {
        long amount = Backend.intParam(params, "money", 0) * 10L;
        if (amount < MIN_WITHDRAW_COINS * 10) {
            return new Backend.Reply(1001, "Withdrawals start at " + MIN_WITHDRAW_COINS + " coins");
        }
        if (amount > rewardLeft(user)) {
            return new Backend.Reply(1002, "Your reward is not enough");
        }
        CashAccount to = account(user, params.get("accountid"));
        if (to == null) {
            return new Backend.Reply(1003, "Please choose an account");
        }
        rewardSpent.get(user)[1] += amount;
        withdrawals.add(new Withdrawal(user, "Promotion reward", amount, to.bankName + " " + to.account));
        return new Backend.Reply(0, "Withdrawal requested", new JSONObject(true).fluentPut("left_coin", Backend.amount(rewardLeft(user))));
    }
}
