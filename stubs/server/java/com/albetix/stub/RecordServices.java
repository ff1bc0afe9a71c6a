// The server stand-in's records and settings services: bill, VIP.
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class RecordServices extends Services {

    private static final int BILL_PAGE_SIZE = 10;
    /** The VIP levels: level, recharged coins it takes, the one-off reward, the weekly salary. */
    private static final long[][] VIP_LEVELS = {{1, 1000, 100, 10}, {2, 5000, 500, 50}, {3, 20000, 2000, 200},
            {4, 100000, 10000, 1000}, {5, 500000, 50000, 5000}};

    RecordServices(Backend backend) {
        super(backend);
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "User.getBillHistory":
                return bill(user, params);
            case "User.getFengLuVIP":
                return vip(user);
            default:
                return null;
        }
    }

    /**
     * The user's coin movements between start_time and end_time (Unix seconds), newest first, income
     * (type "income") or spending, a page of 10, with both totals of that time.
     */
    private Backend.Reply bill(Backend.Account user, Map<String, String> params) {
        long from = Backend.intParam(params, "start_time", 0) * 1000L;
        long to = Backend.intParam(params, "end_time", Integer.MAX_VALUE) * 1000L;
        boolean income = "income".equals(params.get("type"));
        int skip = (Math.max(1, Backend.intParam(params, "p", 1)) - 1) * BILL_PAGE_SIZE;
        long incomeTotal = 0;
        long expendTotal = 0;
        long balance = 0;
        JSONArray list = new JSONArray();
        for (Backend.Movement m : backend.ledger) {
            if (m.account != user) {
                continue;
            }
            balance += m.amount;
            if (m.time < from || m.time >= to) {
                continue;
            }
            incomeTotal += Math.max(0, m.amount);
            expendTotal += Math.max(0, -m.amount);
            if (m.amount > 0 == income && m.amount != 0) {
                JSONObject row = new JSONObject(true);
                row.put("desc", m.title);
                row.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.time)));
                row.put("tonickname", "");
                row.put("totalcoin", Backend.twoPlaces(Math.abs(m.amount)));
                row.put("after_coin", Backend.twoPlaces(balance));
                list.add(0, row);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = skip; i < Math.min(list.size(), skip + BILL_PAGE_SIZE); i++) {
            page.add(list.get(i));
        }
        JSONObject info = new JSONObject(true);
        info.put("income_total", incomeTotal / 10.0);
        info.put("expend_total", expendTotal / 10.0);
        info.put("list", page);
        return new Backend.Reply(0, "", info);
    }

    /** The VIP levels, and the user's own level from the coins recharged (movements of action "charge"). */
    private Backend.Reply vip(Backend.Account user) {
        long charged = 0;
        for (Backend.Movement m : backend.ledger) {
            if (m.account == user && "charge".equals(m.action) && m.amount > 0) {
                charged += m.amount;
            }
        }
        long level = 0;
        JSONArray list = new JSONArray();
        for (long[] row : VIP_LEVELS) {
            if (charged >= row[1]) {
                level = row[0];
            }
            JSONObject item = new JSONObject(true);
            item.put("level", String.valueOf(row[0]));
            item.put("c_charge", Backend.twoPlaces(row[1]));
            item.put("levelup_reward", Backend.twoPlaces(row[2]));
            item.put("week_reward", Backend.twoPlaces(row[3]));
            list.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("level", level);
        info.put("list", list);
        info.put("rule", "<p>Your level: VIP " + level + " (recharged " + Backend.twoPlaces(charged) + ").</p><p>Recharging raises your"
                + " level; each level pays its reward once when reached and its salary every week.</p>");
        return new Backend.Reply(0, "", info);
    }
}
