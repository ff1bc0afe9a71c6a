/*
 * Shows the recharge screen. It loads the pay configuration with HttpUtil.getPayConfig and stores
 * the server's current pay region and supported-region list in CountryFilterActivity's shared
 * static state. It then builds a marquee notice and a four-column grid of charge classes. Each
 * charge class is shown by a RechargeMethodFragment in the R.id.fragment container: the first
 * class appears after every load, and tapping a tile swaps in that class and remembers its index.
 * The region row opens CountryFilterActivity with page 3, and the ThirdEvent it posts makes this
 * screen reload the whole configuration, while updateBalanceCoin only refreshes the fragment for
 * the remembered index.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeActivity extends AbsActivity {

    /**
     * Fragment currently in the container; updateBalanceCoin pushes fresh data into it, and it
     * stays null until the first successful load places one.
     */
    RechargeMethodFragment rechargeMethodFragmentView;
    ConstraintLayout messageCon;
    TextView textView01;
    RecyclerView chargeList;
    ChargeAdapter mChargeAdapter;

    private RelativeLayout mpayRegion;
    private TextView mcountryName;
    private ImageView mcountryImg;

    /**
     * Index into the charge-class list of the tile whose fragment is shown; it starts at 0 to
     * match the first fragment placed after each load.
     */
    int indexPos = 0;

    /**
     * commitAllowingStateLoss lets the swap go through even when it happens in a network callback
     * after the activity state was saved, at the cost of that transaction not being kept in the
     * saved state.
     */
    final void change(RechargeMethodFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment)
                .commitAllowingStateLoss();
    }
    public static void forward(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }
    /**
     * Reads the shared pay region, which may have been restored from storage with only a code and
     * name set; when no region exists at all, the row keeps whatever it showed before.
     */
    final void updateCountryView() {
           CountryDataBean item = CountryFilterActivity.getSelectedPayRegion();
           if (item != null){
               mcountryName.setText(item.getName());
               Glide.with(mContext).load(item.getIcon()).into(mcountryImg);
           }
    }
    private void updateData(){
        com.albetix.phone.http.HttpUtil.getPayConfig(new HttpCallback() {
            // 获得Loading dialog
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty info array, or a blank first element, changes nothing on screen.
                if (info != null && info.length > 0) {
                    try {
                        if (TextUtils.isEmpty(info[0]))
                            return;
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The server's current region replaces the user's stored choice and is
                        // persisted, so the row and later screens show the server's pick after
                        // every load.
                        CountryFilterActivity.setSelectedPayRegion(JSON.parseObject(obj.getString("pay_current_region"), CountryDataBean.class));
                        List<CountryDataBean> pay_support_regions = JSON.parseArray(obj.getString("pay_support_regions"), CountryDataBean.class);
                        // The field gets a new list object rather than being mutated; the filter
                        // screen reads whatever list it holds when opened with page 3.
                        CountryFilterActivity.mDataListPay = new ArrayList<>(pay_support_regions);
                        updateCountryView();
                        com.albetix.phone.bean.ChargeConfigBean bean = JSON.toJavaObject(obj, ChargeConfigBean.class);
                        messageCon = findViewById(R.id.message_con);
                        textView01 = findViewById(R.id.textView01);
                        chargeList = findViewById(R.id.charge_list);
                        List<String> msgList = bean.getData().getMarquee().getMsg();
                        // Only the first marquee message is shown; setSelected(true) is needed
                        // because a TextView marquee only scrolls while selected.
                        if(msgList.size()==0){
                            messageCon.setVisibility(View.GONE);
                        }else {
                            messageCon.setVisibility(View.VISIBLE);
                            textView01.setText(msgList.get(0));
                            textView01.setSelected(true);
                        }
                        // The notice dialog shows the marquee text currently in the TextView, so
                        // it matches what is scrolling.
                        messageCon.setOnClickListener(v -> {
                            new TipDialog2(mContext,WordUtil.getString(R.string.ChargeActivity_Import_notice),textView01.getText().toString())
                                    .setTipOnClickListener(dialog -> dialog.dismiss())
                                    .show();
                        });
                        // Both scroll directions are turned off, so the grid never scrolls on its
                        // own.
                        chargeList.setLayoutManager(new GridLayoutManager(mContext, 4) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }

                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }
                        });
                        mChargeAdapter = new ChargeAdapter(R.layout.item_charge, bean.getData().getChargeClass());
                        mChargeAdapter.setOnClickListener(new ChargeAdapter.onClickListener() {
                            @Override
                            public void onClick(int pos) {
                                // pos indexes the same chargeClass list given to the adapter, so
                                // indexPos and the fragment's data always refer to the same entry.
                                indexPos = pos;
                                rechargeMethodFragmentView = RechargeMethodFragment.newInstance(bean.getData().getChargeClass().get(pos));
                                change(rechargeMethodFragmentView);
                            }
                        });
                        chargeList.setAdapter(mChargeAdapter);

                        List<ChargeConfigBean.DataBean.ChargeClassBean> bankAccounts = bean.getData().getChargeClass();
                        // For an empty list, get(0) throws; the inner catch prints it and no
                        // fragment is placed, so the container keeps its previous content.
                        if (bankAccounts != null && bankAccounts.size() >= 0) {
                            try {
                                rechargeMethodFragmentView = RechargeMethodFragment.newInstance(bankAccounts.get(0));
                                change(rechargeMethodFragmentView);
                                indexPos = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error is printed and leaves the screen as far as it
                        // got, for example the region updated but no grid.
                        e.printStackTrace();
                    }
                }
            }
            // 是否显示Loading
            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge2;
    }

    @Override
    protected void main() {
        mpayRegion =  findViewById(R.id.payRegion);
        mcountryImg = findViewById(R.id.countryImg);
        mcountryName = findViewById(R.id.countryname);
        // Registration here is paired with the unregister in onDestroy; without it ThirdEvent
        // would not reach this screen.
        EventBus.getDefault().register(this);
        // Shows the stored region at once, before the network reply arrives.
        updateCountryView();
        mpayRegion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ChargeActivity.this,CountryFilterActivity.class);
                // Page 3 makes the filter list the pay regions, store the pick as the pay region
                // and post ThirdEvent.
                intent.putExtra("page",3);
                //启动intent对象对应的组件
                startActivity(intent);
            }
        });
        updateData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request under the getPayConfig tag when the screen goes away.
        HttpUtil.cancel("getPayConfig");
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because it touches views. The full reload rebuilds the adapter and
     * resets the fragment and indexPos to the first class, so an earlier tile choice is not kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.ThirdEvent event) {
        event.getMessgae();
        Log.e("", "onEventMain: "+event.getMessgae());
        updateCountryView();
        updateData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Repeats the config request but only hands the class at indexPos to the shown fragment; if
     * the new list is shorter than indexPos, get throws, the catch prints it and the fragment
     * keeps its old data.
     */
    public void updateBalanceCoin() {

        com.albetix.phone.http.HttpUtil.getPayConfig(new HttpCallback() {
            // 获得Loading dialog
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        if (TextUtils.isEmpty(info[0]))
                            return;
                        JSONObject obj = JSON.parseObject(info[0]);
                        com.albetix.phone.bean.ChargeConfigBean bean = null;
                         bean = JSON.toJavaObject(obj, ChargeConfigBean.class);
                         List<ChargeConfigBean.DataBean.ChargeClassBean> bankAccounts = bean.getData().getChargeClass();
                         if (bankAccounts != null && bankAccounts.size() >= 0) {
                             try {
                                 // With no fragment placed yet, the fresh data is dropped.
                                 if (rechargeMethodFragmentView != null)
                                 rechargeMethodFragmentView.updateBalanceData(bean.getData().getChargeClass().get(indexPos));
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // 是否显示Loading
            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
}
