/*
 * Shows a bottom-sheet dialog that lists the chosen lottery options, lets the user pick a
 * multiplier, and submits the bet to the server. The host passes in the play name, options, header
 * title and balance through the setters before the view is built. initView then binds them to a
 * BettingAdapter, whose refresh callback keeps the total label current. On confirm, bet checks the
 * list and the coin balance, builds parallel JSON arrays of amounts and option titles, takes the
 * lottery type and issue from LotteryActivity or from the SubLotteryFragment2 found by tag, and
 * sends them through HttpUtil.Betting. A successful reply updates the stored coin value and the
 * balance shown here and in the host, then closes the dialog once.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.adapter.BettingAdapter;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.ConstraintHeightListView;
import com.albetix.phone.views.SpacesItemDecoration;

import java.util.List;
import java.util.Locale;

public class BettingConfirmFragment extends AbsDialogFragment {

    private ImageView ivClose;//关闭
    private ConstraintHeightListView mRecyclerView;
    private TextView tv_tips;
    private Button btn_confirm;
    private String mWay;//玩法
    private List<LotteryOptionBean> list;
    private String title;
    private BettingAdapter bettingAdapter;
    private SubLotteryFragment2 mSubLottery;
    private RadioGroup radioGroup;
    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private String balance;
    private TextView tv_bet_num, tv_balance;
    /**
     * Holds the adapter's cost for the most recent bet attempt, written each time bet passes the
     * list check.
     */
    private float mCostMoney = 0;

    /**
     * Set after the first dismissVC call so later calls skip dismiss; initView resets it to false
     * each time the view is built.
     */
    private boolean isDismissVC = false;

    /**
     * 只关闭一次
     */
    private void dismissVC() {
        if (!isDismissVC) {
            dismiss();
        }
        isDismissVC = true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_betting_confirm;

    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, so list, title and balance must already be set through the setters
        // for them to appear.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under the tag "Betting" when the fragment is destroyed.
        HttpUtil.cancel("Betting");
    }

    /**
     * True from the moment a bet request is sent until its success or error callback runs; bet
     * returns early while it is set, so repeated taps do not send a second request.
     */
    private boolean isBetting = false;

    private void initView() {
        isDismissVC = false;
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        ivClose = mRootView.findViewById(R.id.iv_close);
        tv_tips = (TextView) mRootView.findViewById(R.id.tv_tips);
        tv_bet_num = (TextView) mRootView.findViewById(R.id.tv_bet_num);
        tv_balance = (TextView) mRootView.findViewById(R.id.tv_balance);

        btn_confirm = mRootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bet();
            }

        });

        radioGroup = mRootView.findViewById(R.id.radio_group);
        rb1 = mRootView.findViewById(R.id.rb01);
        rb2 = mRootView.findViewById(R.id.rb02);
        rb3 = mRootView.findViewById(R.id.rb03);
        rb4 = mRootView.findViewById(R.id.rb04);
        rb5 = mRootView.findViewById(R.id.rb05);

        String text = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：";
        // The balance shown comes from the string given to setBalance, not from the user bean, so
        // the host must supply it before the view is created.
        String balanceSt = text + CodeUtils.getRedStr(balance) + AppConfig.getInstance().getCoinName();
        tv_balance.setText(Html.fromHtml(balanceSt));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(20));
        mRecyclerView.setHasFixedSize(true);
        bettingAdapter = new BettingAdapter(mContext);
        bettingAdapter.setTitle(title);
        mRecyclerView.setAdapter(bettingAdapter);
        bettingAdapter.setList(list);
        // The adapter calls refresh when its amounts change, which rewrites the total label.
        bettingAdapter.setListener(new BettingAdapter.refreshListener() {
            @Override
            public void refresh() {
                showTotalAmount();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The parent lottery fragment is looked up by the tag "SubLotteryFragment" only in the two
        // live activities; in any other host mSubLottery stays null and bet relies on
        // LotteryActivity instead.
        FragmentManager fm = null;
        if (mContext instanceof LiveAudienceActivity) {
            fm = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fm = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }
        if (fm != null) {
            mSubLottery = (SubLotteryFragment2) fm.findFragmentByTag("SubLotteryFragment");
        }

        // Maps the radio buttons to multipliers 1, 2, 5, 10 and 20; bet later multiplies each
        // option amount by the adapter's getMultiple.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb01) {
                    bettingAdapter.changeMultiple(1);
                } else if (i == R.id.rb02) {
                    bettingAdapter.changeMultiple(2);
                } else if (i == R.id.rb03) {
                    bettingAdapter.changeMultiple(5);
                } else if (i == R.id.rb04) {
                    bettingAdapter.changeMultiple(10);
                } else if (i == R.id.rb05) {
                    bettingAdapter.changeMultiple(20);
                }
            }

        });
        // Shows the total before any multiplier change.
        showTotalAmount();
    }


    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, as tall as its content, anchored to the bottom of the screen, sliding in
        // with the bottomToTopAnim style.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 总金额
     */
    private void showTotalAmount() {
        tv_bet_num.setText(bettingAdapter.getAmount());
    }


    /**
     * 下注
     */
    public void bet() {
        // Validates the options held by the adapter; a null or empty list shows a warning and
        // sends nothing.
        List<LotteryOptionBean> list = bettingAdapter.getList();
        if (list == null || list.size() == 0) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            return;
        }
        // Without a user bean the balance stays 0, so any positive cost fails the check below. The
        // stored coin string is divided by 10.0 before comparing; for example a coin value of
        // "1500" gives 150.0, and a cost of 200 is rejected.
        double balance = 0;
        if (AppConfig.getInstance().getUserBean() != null) {
            balance = Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0;
        }
        float money = bettingAdapter.getCostMoney();
        mCostMoney = money;
        Log.e("money bet", money + "     " + balance);
        if (balance < money) {
            ToastUtils.show(WordUtil.getString(R.string.LobbyLotteryVC_NoBalance));
            return;
        }

        for (LotteryOptionBean bean : list) {
            String orderId = "";
            if (bean.getTitle().contains("_")) {
                String[] strings = bean.getTitle().split("_");
                orderId = strings[1];
            } else {
                orderId = bean.getTitle();
            }
            String str = String.format(Locale.ENGLISH, "%s-%.2f%s\n", orderId, money, AppConfig.getInstance().getCoinName());
        }

        // jsonArray carries amounts and _jsonArr carries option titles.
        JSONArray jsonArray = new JSONArray();
        JSONArray _jsonArr = new JSONArray();
        // For the four combined play types, matched by substring of the play name against
        // localized strings, jsonArray gets a single entry, the adapter's total cost, while
        // _jsonArr still lists every title; two titles with cost 20 send one amount, 20, and two
        // titles.
        if (mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                || mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
            jsonArray.add(money);
        }
        for (LotteryOptionBean bean : list) {
            if (!mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianwei))
                    && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_buzhong))
                    && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_temashengxiao))
                    && !mWay.contains(WordUtil.getString(R.string.LobbyLotteryVC_bet_lianma))) {
                // In every other play type each option gets its own amount times the current
                // multiplier, index for index with the titles; amounts 10 and 5 with multiplier 2
                // send 20 and 10.
                jsonArray.add(bean.getAmount() * bettingAdapter.getMultiple());
            }
            _jsonArr.add(String.format(Locale.ENGLISH, "%s", bean.getTitle()));
        }
        // liveUid stays empty outside the two live activities.
        String liveUid = "";
        if (mContext instanceof LiveAudienceActivity) {
            liveUid = ((LiveAudienceActivity) mContext).getLiveUid();
        } else if (mContext instanceof LiveAnchorActivity) {
            liveUid = ((LiveAnchorActivity) mContext).getLiveUid();
        }

        // Type and issue come from LotteryActivity when it hosts the dialog, otherwise from the
        // sub-lottery fragment's data; if neither applies both are sent as empty strings.
        String typeId = "";
        String expect = "";
        if (mContext instanceof LotteryActivity) {
            typeId = ((LotteryActivity) mContext).getLotteryType();
            expect = ((LotteryActivity) mContext).getLotteryIssue();
        } else if (mSubLottery != null) {
            typeId = mSubLottery.getType();
            expect = mSubLottery.getData().getString("issue");
        }

        // Loading dialog that both callbacks hide.
        LmiotDialog.show(mContext, "");
        if (isBetting) {
            return;
        }
        isBetting = true;
        // Sends the current Unix time in seconds, with both arrays serialized as JSON text.
        HttpUtil.Betting(
                typeId,
                jsonArray.toString(),
                _jsonArr.toString(),
                System.currentTimeMillis() / 1000,
                expect,
                mWay,
                liveUid,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        LmiotDialog.hidden();
                        isBetting = false;
                        if (code == 0) {
                            ToastUtils.show(WordUtil.getString(R.string.BetSuccessAlert));
                            // The first info entry is parsed as JSON and its left_coin value
                            // becomes the user's new coin string; it is then divided by 10.0 and
                            // formatted to two decimals, so "1234" becomes "123.40", for the host
                            // and this dialog's label.
                            String balance = JSON.parseObject(info[0]).getString("left_coin");
                            AppConfig.getInstance().getUserBean().setCoin(balance);
                            String balanceSt = String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(balance) / 10.0);
                            if (mContext instanceof LotteryActivity) {
                                ((LotteryActivity) mContext).setMoney(balanceSt);
                            } else if (mSubLottery != null) {
                                mSubLottery.onMoneyChange(balanceSt);
                            }

                            String text = WordUtil.getString(R.string.LobbyBetConfirm_balance) + "：";
                            String balanceSt2 = text + CodeUtils.getRedStr(balanceSt) + AppConfig.getInstance().getCoinName();
                            tv_balance.setText(Html.fromHtml(balanceSt2));

                        } else {
                            ToastUtils.show(msg);
                        }
                        // The dialog closes after any server reply, success or not, and only once;
                        // an exception thrown while dismissing is caught and printed.
                        try {
                            dismissVC();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        // On a transport error the flag and loading dialog are reset but the
                        // dialog stays open, so the user can confirm again.
                        isBetting = false;
                        LmiotDialog.hidden();
                        Log.e("eroor ==", "" + response.message());
                    }
                });

    }

    /**
     * 倒计时结束，结算   等待开奖
     */
    public void onFinish() {
        // Runs when the countdown ends and replaces the tip with the waiting-for-draw text; the
        // null check covers calls made before initView has bound the view.
        if (tv_tips != null) {
            tv_tips.setText(WordUtil.getString(R.string.LotteryBetVC_TimeTitle) + ":" + WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
        }
    }

    /**
     * 倒计时刷新
     */
    public void onTimer(JSONObject timeInterval, String leftTimeSt) {
        // The tip is the period name, a dash, the issue placed into the OpenHistory_DateNow format
        // string, then the remaining-time text; timeInterval must hold "name" and "issue".
        String timeSt = timeInterval.getString("name") + "-" + WordUtil.getString(R.string.OpenHistory_DateNow, timeInterval.getString("issue"));
        String text = timeSt + leftTimeSt;
        if (tv_tips != null) {
            tv_tips.setText(text);
        }
    }

    /**
     * Stores the play name used by bet to choose the amount layout and sent to the server, not the
     * header title, which is setTitleSt; it must be set before confirm is pressed, since bet calls
     * contains on it.
     */
    public void setTitle(String way) {
        mWay = way;
    }

    public void setList(List<LotteryOptionBean> list) {
        this.list = list;
    }

    /**
     * Header title passed to the adapter in initView.
     */
    public void setTitleSt(String title) {
        this.title = title;
    }

    /**
     * Balance text shown when the view is built; after a successful bet the label is replaced with
     * the server's value.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }
}
