/*
 * Shows the user's wallet coin balance and each game platform's balance, and lets the user move
 * coins into or out of a platform, recall all coins, and toggle the auto-exchange preference.
 * loadData fetches the balance and platform list and hands the list to the adapter. The adapter
 * reports button taps to onItemClick, which asks for an amount, checks it and sends a conversion
 * request. A successful recall or conversion calls loadData again. mCurCoin keeps the last fetched
 * balance for checking transfers in, and the per-action timestamps throttle repeated taps to once
 * every five seconds.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertInputDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.PlatInfoAdapter;
import com.albetix.phone.bean.PlatInfoBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameCapitalExchangeActivity extends AbsActivity implements View.OnClickListener, PlatInfoAdapter.ActionListener {

    private TextView mCapital;
    private PlatInfoAdapter mAdapter;
    private Switch mSwitch;
    private RecyclerView mRecyclerView;

    //最近回收时间，5秒内不能连续点击
    private long mLastRefreshTime, mLastBackTime, mLastExchangeTime;
    /**
     * Wallet balance in server units from the last successful loadData, where 10 units show as
     * 1.00 on screen; it is 0 until the first response arrives.
     */
    private int mCurCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_capital_exchange;
    }

    @Override
    protected void main() {

        mCapital = findViewById(R.id.left_capital);

        mSwitch = findViewById(R.id.switch_auto);
        // The same "autoExchange" key is read by GameWebActivity when entering a game and when
        // leaving one, so this switch changes that behaviour as well.
        boolean isAutoExchange = SpUtil.getInstance().getBooleanValue("autoExchange");
        mSwitch.setChecked(isAutoExchange);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtil.getInstance().setBooleanValue("autoExchange", true);
                } else {
                    SpUtil.getInstance().setBooleanValue("autoExchange", false);
                }
                //表示用户已手动设置此配置的值
                SpUtil.getInstance().setBooleanValue("userSetAutoExchange", true);
            }
        });

        Button btnRecover = findViewById(R.id.recover);

        // Timestamps are in whole seconds, and starting at 0 lets the first tap of each action
        // pass the five-second check.
        mLastRefreshTime = mLastBackTime = mLastExchangeTime = 0;
        mCurCoin = 0;
        btnRecover.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.platList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlatInfoAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);

        CommonTitleBar mTitleBar = findViewById(R.id.titlebar);
        mTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_TEXT) {
                    onBackPressed();
                } else if(action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    mContext.startActivity(new Intent(mContext, AddBankAccountActivity.class));
                }
            }
        });

        // The first fetch happens here, and later refreshes come from onRestart and from
        // successful recall or conversion callbacks.
        loadData();
    }

    private void loadData() {

        HttpUtil.getBalanceNew(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is a JSON object whose "coin" field is the wallet balance and whose
                    // "platArray" field is the platform list; nothing changes when code is
                    // non-zero.
                    JSONObject json = JSON.parseObject(info[0]);
                    String state = json.getString("coin");
                    mCurCoin = Integer.parseInt(state);
                    // Shows the balance divided by 10 with two decimals, so a coin value of "1234"
                    // is displayed as "123.40" followed by the coin name.
                    mCapital.setText(String.format(Locale.ENGLISH, "%s %s", String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(state) / 10.0), AppConfig.getInstance().getCoinName()));
                    // The array is parsed into PlatInfoBean objects, and the adapter gets a
                    // fixed-size list view of it.
                    List<PlatInfoBean> list = Arrays.asList(JSON.parseObject(json.getString("platArray"), PlatInfoBean[].class));
                    mAdapter.setList(list);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The time is taken in seconds, so the five-second gap below counts whole seconds.
        long cut = System.currentTimeMillis() / 1000;

        if (v.getId() == R.id.recover) {
            //点击回收，五秒内只能点击一次
            if (cut - mLastBackTime >= 5) {
                HttpUtil.backAllCoin(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            loadData();
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneySuccess));
                        } else {
                            ToastUtils.show(WordUtil.getString(R.string.RecyclingMoneyError));
                        }
                    }
                });
                mLastBackTime = cut;
            } else {
                // The toast is given the seconds elapsed since the last recall as its format
                // argument.
                ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, (cut - mLastBackTime)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(PlatInfoBean bean, View view, int state) {
        long cut = System.currentTimeMillis() / 1000;

        //转换游戏，五秒内只能点击一次
        if (cut - mLastExchangeTime >= 5) {
            String title = WordUtil.getString(R.string.InputTranforOutNum);
            // The btnIn button asks for an amount to transfer in; every other view keeps the
            // transfer-out title.
            if (view.getId() == R.id.btnIn) title = WordUtil.getString(R.string.InputTranforInNum);

            MyAlertInputDialog myAlertInputDialog = new MyAlertInputDialog(this).builder().setTitle(title).setEditText(AppConfig.getInstance().getCoinName()).setEditType(InputType.TYPE_CLASS_NUMBER);
            myAlertInputDialog.setPositiveButton(WordUtil.getString(R.string.activity_bind_phone_number_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or non-numeric input leaves result at 0 because the parse exception is
                    // swallowed.
                    int result = 0;
                    try {
                        result = Integer.parseInt(myAlertInputDialog.getResult());
                    } catch (NumberFormatException e) {

                    }

                    myAlertInputDialog.dismiss();

                    // The tag stays "in" unless the tapped view is btnOut.
                    String tag = "in";
                    if (view.getId() == R.id.btnIn) {
                        // Amounts typed for transfers in are scaled to server units before
                        // comparing with mCurCoin. For example, typing 5 gives 50, which is
                        // rejected when mCurCoin is 40.
                        result *= 10;
                        if (mCurCoin < result) {
                            ToastUtils.show(WordUtil.getString(R.string.InputTranforInNumTip));
                            return;
                        }
                    } else if (view.getId() == R.id.btnOut) {
                        if (bean != null) {
                            // For transfers out, the typed amount is compared unscaled with the
                            // platform's own coin value, and the check is skipped when bean is
                            // null.
                            if (bean.getCoin() < result) {
                                ToastUtils.show(WordUtil.getString(R.string.InputTranforOutNumTip));
                                return;
                            }
                        }
                        tag = "out";
                    }

                    mLastExchangeTime = System.currentTimeMillis() / 1000;
                    HttpUtil.convertCoin(bean.getPlat(), tag, result, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // After a successful conversion, the balance and platform list are
                                // fetched again so both sides show their new amounts.
                                loadData();
                                ToastUtils.show(WordUtil.getString(R.string.optionSuccess));
                            } else {
                                ToastUtils.show(WordUtil.getString(R.string.optionError));
                            }
                        }
                    });
                }
            }).setNegativeButton(WordUtil.getString(R.string.publictool_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertInputDialog.dismiss();
                }
            });
            myAlertInputDialog.show();
        } else {
            ToastUtils.show(WordUtil.getString(R.string.OptionBussyWait, (cut - mLastExchangeTime)));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

}
