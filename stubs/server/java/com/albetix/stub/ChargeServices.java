// The server stand-in's recharge services (Charge.*) and binding a phone.
package com.albetix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers three services by name from call, gives null for any other name, and serves a page for
 * the path "pay". getPayConfig picks the region whose countryCode matches the region parameter,
 * else the first of backend.regions, and builds one charge class for each channel of that region
 * from the fixed CHANNELS table: agent channels list two generated agents, transfer channels two
 * generated accounts, and balance channels the user's coin divided by ten. newOrder refuses agent
 * channels and amounts outside min and max, and on balance channels takes the amount times ten
 * from the balance, refusing when it is too low. It then records each accepted order in the
 * in-memory orders list, whose size plus one is the next id. The pay page only reads that list and
 * marks nothing paid, so only balance orders ever show as paid. bindMobile re-keys byPhone from
 * the user's old phone to the new one once the SMS code passes.
 */
final class ChargeServices extends Services {

    /** The view types of the method pages (RechargeMethodFragment): transfer to an account, pay on a web page, pay through an agent, pay from the balance. */
    static final int TRANSFER = 1;
    static final int WEB = 2;
    static final int AGENTS = 3;
    static final int BALANCE = 5;

    /**
     * A way to pay in, offered in one region; kind is the view type of its method page. A channel with a
     * bonus gives bonusGive for each bonusBase paid in (discount type 1 of the app's pages); 0: none.
     */
    static final class PayChannel {
        final int id;
        final String region;
        final String title;
        final String currency;
        final int min;
        final int max;
        final int kind;
        final int bonusBase;
        final int bonusGive;

        PayChannel(int id, String region, String title, String currency, int min, int max, int kind) {
            this(id, region, title, currency, min, max, kind, 0, 0);
        }

        PayChannel(int id, String region, String title, String currency, int min, int max, int kind, int bonusBase, int bonusGive) {
            this.id = id;
            this.region = region;
            this.title = title;
            this.currency = currency;
            this.min = min;
            this.max = max;
            this.kind = kind;
            this.bonusBase = bonusBase;
            this.bonusGive = bonusGive;
        }
    }

    static final List<PayChannel> CHANNELS = Collections.unmodifiableList(Arrays.asList(
            new PayChannel(1, "PH", "GCash", "PHP", 100, 50000, TRANSFER),
            new PayChannel(2, "PH", "Bank transfer", "PHP", 500, 200000, TRANSFER, 100, 5),
            new PayChannel(3, "VN", "MoMo", "VND", 50000, 20000000, TRANSFER),
            new PayChannel(4, "VN", "Bank transfer", "VND", 100000, 50000000, TRANSFER),
            new PayChannel(5, "TH", "PromptPay", "THB", 100, 50000, TRANSFER),
            new PayChannel(6, "PH", "Online pay", "PHP", 100, 50000, WEB, 100, 5),
            new PayChannel(7, "VN", "Online pay", "VND", 50000, 20000000, WEB),
            new PayChannel(8, "TH", "Online pay", "THB", 100, 50000, WEB),
            new PayChannel(9, "PH", "Recharge agents", "PHP", 100, 50000, AGENTS),
            new PayChannel(10, "VN", "Recharge agents", "VND", 50000, 20000000, AGENTS),
            new PayChannel(11, "TH", "Recharge agents", "THB", 100, 50000, AGENTS),
            // paid in coins (exchange rate 1), so the balance that pays is shown in the same unit
            new PayChannel(12, "PH", "VIP balance", "Coins", 10, 5000, BALANCE),
            new PayChannel(13, "VN", "VIP balance", "Coins", 10, 5000, BALANCE),
            new PayChannel(14, "TH", "VIP balance", "Coins", 10, 5000, BALANCE)));

    /** A recharge order; paid only when it was paid from the balance. */
    private static final class Order {
        final long id;
        final Backend.Account user;
        final PayChannel channel;
        final String money;
        final boolean paid;

        Order(long id, Backend.Account user, PayChannel channel, String money, boolean paid) {
            this.id = id;
            this.user = user;
            this.channel = channel;
            this.money = money;
            this.paid = paid;
        }
    }

    private final List<Order> orders = new ArrayList<>();

    ChargeServices(Backend backend) {
        super(backend);
    }

    @Override
    Backend.Reply call(String service, Backend.Account user, Map<String, String> params) {
        switch (service) {
            case "Charge.getPayConfig":
                return payConfig(user, params);
            case "Charge.newOrder":
                return newOrder(user, params);
            case "User.bindMobile":
                return bindMobile(user, params);
            default:
                return null;
        }
    }

    /** The pay page of an order (pay?order=ID): it stands in for the payment service, so the order stays unpaid. */
    @Override
    String page(String path, Map<String, String> params) {
        if (!path.equals("pay")) {
            return null;
        }
        Order order = null;
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(params.get("order"))) {
                order = o;
            }
        }
        if (order == null) {
            return "<html><body><h3>No such order</h3></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Order " + order.id + ": " + order.money + " "
                + order.channel.currency + " by " + order.channel.title + "</h3><p>Unpaid. This page stands in for the"
                + " payment service: no payment is taken here.</p><p>Orders of " + order.user.nickname + ":</p><ul>");
        for (Order o : orders) {
            if (o.user == order.user) {
                html.append("<li>").append(o.id).append(": ").append(o.money).append(' ').append(o.channel.currency)
                        .append(", ").append(o.channel.title).append(o.paid ? ", paid" : ", unpaid").append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private static PayChannel channel(String id) {
        for (PayChannel channel : CHANNELS) {
            if (String.valueOf(channel.id).equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * An order of money on a channel, within the channel's range: paid from the balance (coins taken)
     * on a balance channel, else recorded unpaid, with the address of its pay page for web channels.
     */
    private Backend.Reply newOrder(Backend.Account user, Map<String, String> params) {
        PayChannel channel = channel(params.get("channel_id"));
        if (channel == null || channel.kind == AGENTS) {
            return new Backend.Reply(1001, "This pay channel takes no orders");
        }
        double money;
        try {
            money = Double.parseDouble(params.get("money"));
        } catch (RuntimeException e) {
            return new Backend.Reply(1002, "Please enter an amount");
        }
        if (!(money >= channel.min && money <= channel.max)) {
            return new Backend.Reply(1003, "Amount range: " + channel.min + " to " + channel.max + " " + channel.currency);
        }
        Order order = new Order(orders.size() + 1, user, channel, params.get("money"), channel.kind == BALANCE);
        if (order.paid) {
            String password = params.get("password");
            if (password == null || password.trim().isEmpty()) {
                return new Backend.Reply(1004, "Please enter the password");
            }
            // the balance holds tenths of a coin
            if (!backend.addCoin(user, -Math.round(money * 10), "vippay", "Paid from balance, order " + order.id)) {
                return new Backend.Reply(1008, "Your balance is too low");
            }
        }
        orders.add(order);
        int count = 0;
        for (Order o : orders) {
            count += o.user == user ? 1 : 0;
        }
        System.out.println("Recharge order " + order.id + " of " + user.nickname + ": " + order.money + " "
                + channel.currency + " by " + channel.title + (order.paid ? ", paid" : ", unpaid") + " (" + count + " orders)");
        JSONObject info = new JSONObject(true);
        info.put("orderid", String.valueOf(order.id));
        if (channel.kind == WEB) {
            info.put("payType", "web");
            info.put("turnUrl", backend.httpBase + "/h5/pay?order=" + order.id);
        }
        return new Backend.Reply(0, order.paid ? "Paid " + order.money + " from your balance" : "Order placed", info);
    }

    /** Binds a phone (checked with its SMS code) to the account; getBaseInfo then reports it. */
    private Backend.Reply bindMobile(Backend.Account user, Map<String, String> params) {
        String phone = Backend.digits(params.get("mobile"));
        if (phone == null) {
            return new Backend.Reply(1001, "Please enter a valid phone number");
        }
        Backend.Account owner = backend.byPhone.get(phone);
        if (owner != null && owner != user) {
            return new Backend.Reply(1005, "This phone number belongs to another account");
        }
        Backend.Reply wrongCode = backend.checkSmsCode(phone, params.get("code"));
        if (wrongCode != null) {
            return wrongCode;
        }
        if (user.phone != null) {
            backend.byPhone.remove(user.phone);
        }
        user.phone = phone;
        backend.byPhone.put(phone, user);
        return new Backend.Reply(0, "Phone number bound");
    }

    /** The pay channels of a region (the region asked for, else the first one), one charge class each. */
    private Backend.Reply payConfig(Backend.Account user, Map<String, String> params) {
        JSONObject current = backend.regions.get(0);
        for (JSONObject r : backend.regions) {
            if (r.getString("countryCode").equals(params.get("region"))) {
                current = r;
            }
        }
        JSONArray chargeClass = new JSONArray();
        for (PayChannel channel : CHANNELS) {
            if (!channel.region.equals(current.getString("countryCode"))) {
                continue;
            }
            JSONObject head = new JSONObject(true);
            head.put("title", channel.title);
            head.put("subTitle", channel.min + " - " + channel.max + " " + channel.currency);
            head.put("icon", "");
            head.put("subIcon", "");
            JSONArray subContent = new JSONArray();
            JSONObject content = new JSONObject(true);
            content.put("channelID", channel.id);
            content.put("title", channel.title);
            content.put("subTitle", channel.currency);
            content.put("curreny_unit", channel.currency);
            content.put("exchange_rate", 1);
            content.put("discount_type", channel.bonusBase > 0 ? 1 : 0);
            if (channel.bonusBase > 0) {
                content.put("discount_each_base", channel.bonusBase);
                content.put("discount_each_give", channel.bonusGive);
            }
            content.put("tip", "");
            if (channel.kind == AGENTS) {
                // agents sell coins for the user's account id, each reached by the code it gives
                JSONArray users = new JSONArray();
                for (int i = 1; i <= 2; i++) {
                    String code = channel.region + i + "-" + user.id;
                    users.add(new JSONObject(true).fluentPut("name", "Agent " + channel.region + i)
                            .fluentPut("quota", String.valueOf(channel.max / i)).fluentPut("qq", code)
                            .fluentPut("wechat", code).fluentPut("alipay", code));
                }
                content.put("users", users);
                subContent.add(subContent("insteadClass", channel.kind, content));
            } else {
                subContent.add(subContent("channelClass", channel.kind, content));
                subContent.add(subContent("chosseAmountClass", channel.kind, amounts(channel)));
            }
            if (channel.kind == TRANSFER) {
                JSONArray accountList = new JSONArray(); // two accounts to pay into
                for (int i = 0; i < 2; i++) {
                    JSONObject account = new JSONObject(true);
                    account.put("bankName", channel.title);
                    account.put("bankNum", String.format("%010d", 7700000000L + channel.id * 10 + i));
                    account.put("bankOwn", "Albetix Pay " + channel.region);
                    account.put("bankGate", current.getString("name"));
                    accountList.add(account);
                }
                JSONObject transfer = new JSONObject(true);
                transfer.put("list", accountList);
                subContent.add(subContent("transferClass", channel.kind, transfer));
            } else if (channel.kind == BALANCE) {
                JSONObject balance = new JSONObject(true);
                balance.put("balance", String.format(Locale.ENGLISH, "%.2f", user.coin / 10.0));
                subContent.add(subContent("balance", channel.kind, balance));
            }
            JSONObject rich = new JSONObject(true);
            rich.put("viewString", "<p>" + channel.title + ": " + channel.min + " to " + channel.max + " "
                    + channel.currency + " a payment.</p>");
            subContent.add(subContent("richtextClass", channel.kind, rich));
            JSONObject model = new JSONObject(true);
            model.put("subContent", subContent);
            JSONArray models = new JSONArray();
            models.add(model);
            JSONObject cls = new JSONObject(true);
            cls.put("head", head);
            cls.put("models", models);
            chargeClass.add(cls);
        }
        JSONObject marquee = new JSONObject(true);
        JSONArray msg = new JSONArray();
        msg.add(chargeClass.size() + " ways to pay in " + current.getString("name"));
        marquee.put("msg", msg);
        JSONObject data = new JSONObject(true);
        data.put("chargeClass", chargeClass);
        data.put("marquee", marquee);
        JSONObject info = new JSONObject(true);
        info.put("pay_current_region", current);
        info.put("pay_support_regions", new JSONArray(new ArrayList<Object>(backend.regions)));
        info.put("data", data);
        return new Backend.Reply(0, "", info);
    }

    /** The amount range and the quick amounts (1, 2, 5 and 10 times the minimum, within the maximum). */
    private static JSONObject amounts(PayChannel channel) {
        JSONObject amounts = new JSONObject(true);
        JSONArray range = new JSONArray();
        range.add(String.valueOf(channel.min));
        range.add(String.valueOf(channel.max));
        amounts.put("amountRange", range);
        amounts.put("openCustom", true);
        JSONArray quick = new JSONArray();
        for (int times : new int[]{1, 2, 5, 10}) {
            if ((long) channel.min * times <= channel.max) {
                JSONObject amount = new JSONObject(true);
                amount.put("title", String.valueOf(channel.min * times));
                amount.put("subTitle", "");
                quick.add(amount);
            }
        }
        amounts.put("quick_amount", quick);
        return amounts;
    }

    private static JSONObject subContent(String type, int viewType, JSONObject content) {
        JSONObject sub = new JSONObject(true);
        sub.put("type", type);
        sub.put("viewType", viewType);
        sub.put("content", content);
        return sub;
    }
}
