/*
 * Builds the recharge tab of the main screen. init wires the title bar's region picker and chat
 * action, then loadData fetches the pay configuration, stores the current and supported pay
 * regions in static fields of CountryFilterActivity, and fills a marquee notice and a four-column
 * grid of charge classes. Choosing a grid cell, or finishing a load, puts a RechargeMethodFragment
 * for that class into the fragment container through change. Region changes arrive as EventBus
 * ThirdEvent posts that trigger a reload, and updateBalanceCoin refetches the same configuration
 * to refresh the fragment already shown. The EventBus registration in init and unregistration in
 * removeTopView bracket the holder's life.
 */
package com.albetix.phone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.activity.WebViewActivity;
import com.albetix.phone.adapter.ChargeAdapter;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.dialog.RechargeMethodFragment;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DisplayHelper;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值

 */
public class MainHomeChargeViewHolder extends AbsMainChildTopViewHolder implements ChatWindowView.ChatWindowEventsListener {

    RecyclerView chargeList;
    ChargeAdapter mChargeAdapter;
    /**
     * Position in the charge class list of the class now shown; updateBalanceCoin reads the same
     * position from a freshly fetched list, so it relies on the server keeping the order.
     */
    int indexPos = 0;
    /**
     * Fragment currently placed in the container; it stays null until a class is first chosen, and
     * while null updateBalanceCoin has nothing to refresh.
     */
    RechargeMethodFragment rechargeMethodFragmentView;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;
    TextView textView01;
    ConstraintLayout messageCon;
    ChargeConfigBean mBean;
    private ImageView mcountryImg;
    private TextView mcountryName;
    private ChatWindowView mChatWindow;


    public MainHomeChargeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    /**
     * Replaces whatever sits in R.id.fragment. commitAllowingStateLoss lets this run even after
     * the activity saved its state, for example when the HTTP reply arrives late. The cast
     * requires mContext to be a MainActivity.
     */
    final void change(RechargeMethodFragment myStorageMainFragmentView){
        if (mContext != null) {
            supportFragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
            fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, myStorageMainFragmentView).commitAllowingStateLoss();
        }
    }

    /**
     * Both the title views from init and a region with a name must exist. Before the first reply
     * it shows the region cached in CountryFilterActivity, and after each reply it shows the
     * region the server sent.
     */
    final void updateCountryView(){
        CountryDataBean selectRegion = CountryFilterActivity.getSelectedPayRegion();
        if(mcountryName!=null&&selectRegion!=null){
            if(selectRegion.getName()!=null){
                mcountryName.setText(selectRegion.getName());
                Glide.with(mContext).load(selectRegion.getIcon()).into(mcountryImg);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);

        messageCon = findViewById(R.id.message_con);
        textView01 = findViewById(R.id.textView01);
        chargeList = findViewById(R.id.charge_list);
        CommonTitleBar titleBar = findViewById(R.id.titlebar);



        View regionView =  titleBar.getLeftCustomView();
        RelativeLayout.LayoutParams regionParams = (RelativeLayout.LayoutParams)regionView.getLayoutParams();
        // Pushes the left custom view's end margin out to the screen width minus 70dp. On a
        // 1080px-wide screen at density 3 that is 1080 - 210 = 870px, which leaves the region
        // picker about 70dp wide.
        regionParams.setMarginEnd(DisplayHelper.getScreenWidthPix(mContext)-DisplayHelper.dip2px(mContext, 70));
        regionView.setLayoutParams(regionParams);
        mcountryImg = regionView.findViewById(R.id.countryImg);
        mcountryName = regionView.findViewById(R.id.countryname);
        updateCountryView();
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountryFilterActivity.class);

                intent.putExtra("page", 3);

                mContext.startActivity(intent);
            }
        });
        titleBar.setListener((v, action, extra) -> {
            // action 4 opens the chat service page
            if (action == 4) {
                // The chat URL may hold {uid} and {name} placeholders. Each one is replaced only
                // when its value exists, so a missing value leaves the placeholder in the URL.
                String url =AppConfig.getInstance().getChatServerUrl();
                if(url!=null) {
                    if(AppConfig.getInstance().getUid()!=null) {
                        url = url.replace("{uid}", AppConfig.getInstance().getUid());
                    }
                    if(AppConfig.getInstance().getUserBean()!=null && AppConfig.getInstance().getUserBean().getUserNiceName()!=null){
                        // The nickname is URL-encoded so spaces or non-ASCII characters stay valid
                        // inside the link.
                        url = url.replace("{name}", Uri.encode(AppConfig.getInstance().getUserBean().getUserNiceName()));
                    }
                    if(!url.equals("")){

                        WebViewActivity.forward2(mContext, url);
                    }
                }

            }
        });

    }

    @Override
    public void loadData() {
        // Shows a loading dialog for the request. Every parse step below shares one try block, so
        // a malformed reply stops partway and leaves the views as far as they had been updated.
        HttpUtil.getPayConfig(new HttpCallback() {
            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext);
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {

                    JSONObject obj = JSON.parseObject(info[0]);
                    // pay_current_region and pay_support_regions are nested JSON strings that are
                    // parsed a second time. The supported list is copied into the static field
                    // read by the region picker.
                    CountryFilterActivity.setSelectedPayRegion(JSON.parseObject(obj.getString("pay_current_region"), CountryDataBean.class));
                    List<CountryDataBean> dataBeanList = JSON.parseArray(obj.getString("pay_support_regions"), CountryDataBean.class);
                    CountryFilterActivity.mDataListPay = new ArrayList<>(dataBeanList);
                    updateCountryView();
                    mBean = JSON.toJavaObject(obj, ChargeConfigBean.class);
                    // Only the first marquee message is displayed. setSelected(true) is what lets
                    // a TextView with marquee ellipsizing start scrolling.
                    List<String> msgList = mBean.getData().getMarquee().getMsg();
                    if(msgList.size()==0){
                        messageCon.setVisibility(View.GONE);
                    }else{
                        messageCon.setVisibility(View.VISIBLE);
                        textView01.setText(msgList.get(0));
                        textView01.setSelected(true);
                    }
                    // The notice dialog shows whatever text the marquee holds when it is tapped.
                    messageCon.setOnClickListener(v -> {
                        new TipDialog2(mContext, WordUtil.getString(R.string.ChargeActivity_Import_notice), textView01.getText().toString()).setTipOnClickListener(dialog -> dialog.dismiss()).show();
                    });
                    // Disables scrolling in both directions so the four-column grid lays out as a
                    // fixed block inside the page.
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
                    List<ChargeConfigBean.DataBean.ChargeClassBean> chargeClass = mBean.getData().getChargeClass();
                    mChargeAdapter = new ChargeAdapter(R.layout.item_charge, chargeClass);
                    // A tap records the position first, so a later updateBalanceCoin targets the
                    // class that was chosen, and then swaps in a new fragment built from that
                    // class.
                    mChargeAdapter.setOnClickListener(new ChargeAdapter.onClickListener() {
                        @Override
                        public void onClick(int indexItemPos) {
                            indexPos = indexItemPos;
                            rechargeMethodFragmentView  = RechargeMethodFragment.newInstance
                                    (chargeClass.get(indexItemPos));
                            change(rechargeMethodFragmentView);
                        }
                    });
                    chargeList.setAdapter(mChargeAdapter);


                    // Each load, including one caused by a region change, resets the selection to
                    // the first class and shows its fragment.
                    if (chargeClass != null && !chargeClass.isEmpty()) {
                        indexPos = 0;
                        try {
                            rechargeMethodFragmentView  = RechargeMethodFragment.newInstance
                                    (chargeClass.get(0));

                            change(rechargeMethodFragmentView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posted by the region picker after a pay region is chosen. It refreshes the title from the
     * static selection and then reloads the configuration for that region. The message is only
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.ThirdEvent event) {
        event.getMessgae();
        String toastString = event.getMessgae();
        Log.e("", "onEventMain: "+toastString);
        updateCountryView();
        loadData();
    }

    @Override
    public void removeTopView() {
        // Unregistering here matches the register call in init, so this holder stops receiving
        // region events once its view is removed.
        super.removeTopView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the same pay configuration without overriding any loading dialog and updates only
     * the fragment already shown, not the grid or the marquee.
     */
    public void updateBalanceCoin() {

        HttpUtil.getPayConfig(new HttpCallback() {


            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if(info!=null){
                    if (info.length > 0) {
                        try {
                            // An empty reply ends the update without touching the fragment.
                            if (TextUtils.isEmpty(info[0])) {
                                return;
                            }
                            String infoStr = info[0];


                            JSONObject obj = JSON.parseObject(infoStr);
                            ChargeConfigBean configBean = JSON.toJavaObject(obj, ChargeConfigBean.class);
                            List<ChargeConfigBean.DataBean.ChargeClassBean> chargeClass = configBean.getData().getChargeClass();

                            if (chargeClass != null && chargeClass.size()>=0) {
                                try {

                                    // Reads the class at indexPos from the new list. If the list
                                    // has become shorter, the exception is caught below and the
                                    // fragment keeps its old data.
                                    if(rechargeMethodFragmentView!=null){
                                        rechargeMethodFragmentView.updateBalanceData(
                                                configBean.getData().getChargeClass().get(indexPos)
                                        );
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns false for every incoming URI, leaving it to another handler.
     */
    @Override
    public boolean handleUri(Uri data) {
        return false;
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {
        // A toast announces messages only while the chat window is hidden, because a visible
        // window already shows them.
        if (!windowVisible) {
            ToastUtils.show(WordUtil.getString(R.string.YouhaveNewMsgs));
        }
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // The file picker is started from the hosting MainActivity, so the result is delivered to
        // that activity.
        if (mContext != null) {
            ((MainActivity) mContext).startActivityForResult(intent,requestCode);
        }
    }
}
