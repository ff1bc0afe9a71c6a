/*
 * Shows a bottom order sheet that lists pending bets built from a JSON object, lets the user
 * change a shared multiplier or delete entries, and sends everything as one betting request.
 * setData has to supply mData before the views are created, because onActivityCreated reads its
 * money, way and ways arrays without a null check. It builds one LotteryOrderBean per money entry
 * into mList. The radio group, the delete button and updateCount all recompute the total in
 * orderMoney from mList as money times count. The host calls onLotteryUpdate as issues advance;
 * this refreshes the period line through notifyPeriods and shows a toast when the closed issue
 * changes.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.adapter.LotteryOrderAdapter;
import com.albetix.phone.bean.LotteryOrderBean;
import com.albetix.phone.custom.MultiLineRadioGroup;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameOrderDialogFragment extends AbsDialogFragment {
    private ImageView close; //关闭按钮
    private TextView qishu;
    private RecyclerView orderList;
    private ConstraintLayout bottom;
    private TextView quantity; //注数
    private TextView text4;
    private TextView text1;
    private TextView orderMoney; //金币
    private TextView text6;
    private TextView balanceName;
    private TextView balance;// 余额金额
    private TextView placeAnOrder;  //放入订单
    private MultiLineRadioGroup m2LineRadioGroup;
    private TextView textView49;

    /**
     * Bet payload supplied by setData. It is read through parseKey, which returns an empty string
     * when the key is missing or mData is null.
     */
    private JSONObject mData;
    /**
     * Last issue passed to onLotteryUpdate, compared on the next call to detect a new draw.
     */
    private String mLastDate;
    /**
     * True while a betting request is in flight; it blocks a second submit until a callback clears
     * it.
     */
    private boolean isBetting = false;

    private String parseKey(String key) {
        if (mData != null && mData.containsKey(key)) {
            return mData.getString(key);
        }
        return "";
    }

    LotteryOrderAdapter mAdapter;
    List<LotteryOrderBean> mList;

    /**
     * Applies one multiplier to every entry and recomputes the total. For entries with money 10
     * and 20 and a count of 5, the total is 10 times 5 plus 20 times 5, which is 150, shown as
     * 150.0.
     */
    private void updateCount(int count) {
        int money = 0;
        for (LotteryOrderBean lotteryBet : mList) {
            lotteryBet.setCount(count);
            money += lotteryBet.getMoney() * lotteryBet.getCount();
        }
        mAdapter.notifyDataSetChanged();
        orderMoney.setText(Double.toString(money));
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_player_game_order;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        textView49 = mRootView.findViewById(R.id.textView49);

        close = mRootView.findViewById(R.id.close);
        qishu = mRootView.findViewById(R.id.qishu);

        bottom = mRootView.findViewById(R.id.bottom);
        quantity = mRootView.findViewById(R.id.quantity);
        text4 = mRootView.findViewById(R.id.text4);
        text1 = mRootView.findViewById(R.id.text1);
        orderMoney = mRootView.findViewById(R.id.order_money);
        text6 = mRootView.findViewById(R.id.text6);
        balanceName = mRootView.findViewById(R.id.balance_name);
        balance = mRootView.findViewById(R.id.balance);
        placeAnOrder = mRootView.findViewById(R.id.placeAnOrder);
        m2LineRadioGroup = mRootView.findViewById(R.id.ll_scroll_radioGroup);
        orderList = (RecyclerView) mRootView.findViewById(R.id.order_list);
        text6.setText(AppConfig.getInstance().getCoinName());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameOrderDialogFragment.this.dismiss();
            }
        });

        //期数
        notifyPeriods(WordUtil.getString(R.string.GameOrderDialogFragment_EndTime, parseKey("issue"), " --"));
        mList = new ArrayList<>();

        // The three arrays are read by the same index, so way and ways need at least as many items
        // as money.
        JSONArray array = mData.getJSONArray("money");
        JSONArray way = mData.getJSONArray("way");
        JSONArray ways = mData.getJSONArray("ways");
        double Bet = 0;
        for (int i = 0; i < array.size(); i++) {
            // Way and ways strings are split on underscore. For way A_B, B goes in the third
            // argument and A in the fifth. A way with no underscore is passed whole as the third
            // argument, and the fifth comes from optionName.
            String[] split = way.get(i).toString().split("_");
            String[] split1 = ways.get(i).toString().split("_");
            if (split.length >= 2) {
                mList.add(new LotteryOrderBean(Integer.parseInt(array.get(i).toString()),
                        1,
                        split[1],
                        split1.length > 1 ? split1[1] : split1[0],
                        split[0],
                        parseKey("optionNameSt")));
                // Bet starts as the plain sum of the money values, since every entry begins with
                // count 1.
                Bet += Double.parseDouble(array.get(i).toString());
            } else {
                mList.add(new LotteryOrderBean(Integer.parseInt(array.get(i).toString()),
                        1,
                        split[0],
                        split1[0],
                        parseKey("optionName"),
                        parseKey("optionNameSt")));
                Bet += Double.parseDouble(array.get(i).toString());
            }

        }

        mAdapter = new LotteryOrderAdapter(R.layout.player_game_order_item, mList);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                if (id == R.id.delete_code) {
                    // At least one entry has to remain, so deleting the last one only shows a
                    // warning.
                    if (mList.size() > 1) {
                        mList.remove(position);
                        quantity.setText(String.format(Locale.ENGLISH, "%d", mList.size()));
                        // The total is rebuilt from the remaining entries with their current
                        // counts.
                        int money = 0;
                        for (LotteryOrderBean lotteryBet : mList) {
                            money += lotteryBet.getMoney() * lotteryBet.getCount();
                        }
                        orderMoney.setText(Double.toString(money));
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show(WordUtil.getString(R.string.LotteryBetVC_DeleteSuccess));
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
                    }
                }
            }
        });
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setAdapter(mAdapter);

        quantity.setText(String.format(Locale.ENGLISH, "%d", mList.size()));
        orderMoney.setText(Double.toString(Bet));

        if (AppConfig.getInstance().getUserBean() != null) {
            // The stored coin value is divided by ten for display; a coin value of 1234 shows as
            // 123.40.
            float bala = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin());
            balance.setText(String.format(Locale.ENGLISH, "%.2f", bala / 10.0));
        }

        m2LineRadioGroup.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // The radio buttons map to multipliers 1, 2, 5, 10 and 20, applied to all entries.
                if (checkedId == R.id.ll_scroll_01) {
                    updateCount(1);
                } else if (checkedId == R.id.ll_scroll_02) {
                    updateCount(2);
                } else if (checkedId == R.id.ll_scroll_03) {
                    updateCount(5);
                } else if (checkedId == R.id.ll_scroll_04) {
                    updateCount(10);
                } else if (checkedId == R.id.ll_scroll_05) {
                    updateCount(20);
                }
            }
        });

        placeAnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONArray moneyList = new JSONArray();
                JSONArray betList = new JSONArray();

                for (LotteryOrderBean lotteryBet : mList) {
                    moneyList.add(lotteryBet.getMoney() * lotteryBet.getCount());
                    // Type 10 sends only the selection. Other types send content and selection
                    // joined by an underscore; for example, content A and select B gives A_B.
                    if (parseKey("lotteryType").equals("10")) {
                        betList.add(lotteryBet.getSelect());
                    } else {
                        betList.add(String.format(Locale.ENGLISH, "%s_%s", lotteryBet.getContent(), lotteryBet.getSelect()));
                    }
                }
                String touzhu = "";
                // The host screen's live room user id is sent with the bet; it stays empty when
                // the host is any other activity.
                if (mContext instanceof LiveAudienceActivity)
                    touzhu = ((LiveAudienceActivity) mContext).getLiveUid();
                else if (mContext instanceof LiveAnchorActivity)
                    touzhu = ((LiveAnchorActivity) mContext).getLiveUid();
                // Checked after the payload is built but before the request, so a repeated tap
                // while a request is waiting sends nothing.
                if (isBetting) return;
                isBetting = true;
                // The timestamp is sent in seconds.
                HttpUtil.Betting(parseKey("lotteryType"), moneyList.toString(), betList.toString(), System.currentTimeMillis() / 1000, parseKey("issue"), parseKey("optionName"), touzhu,new HttpCallback() {
                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        // Cleared on both error and success, so the button works again after any
                        // reply.
                        isBetting = false;
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        isBetting = false;
                        if (code == 0) {
                            ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                            JSONObject obj = JSON.parseObject(info[0]);
                            // The returned balance uses the same divide-by-ten display as the
                            // initial balance.
                            balance.setText(String.format(Locale.ENGLISH, "%.2f", obj.getInteger("left_coin") / 10.0));
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
    }

    public JSONObject getData() {
        return mData;
    }

    public void notifyPeriods(String data) {
        // Ignores empty text and any call that arrives before the views are bound.
        if (!TextUtils.isEmpty(data) && qishu != null) {
            qishu.setText(data);
        }
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);//动画效果
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("getLotteryList");
        super.onDestroy();
    }

    public void setData(JSONObject data) {
        mData = data;
    }


    public void onLotteryUpdate(String lastIssue, String currentIssue) {
        notifyPeriods(WordUtil.getString(R.string.GameOrderDialogFragment_EndTime, lastIssue, currentIssue));
        // The first update only records the issue; later updates show a toast only when they
        // report a different closed issue.
        if (mLastDate != null && !mLastDate.equals(lastIssue)) {
            ToastUtils.show(WordUtil.getString(R.string.GameOrderDialogFragment_time, lastIssue));
        }
        mLastDate = lastIssue;
    }
}
