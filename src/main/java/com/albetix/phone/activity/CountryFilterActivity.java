/*
 * Holds the selected live, game and pay regions in static fields shared across screens. Each is
 * restored lazily from SpUtil string values and saved there on every non-null set. As a screen, it
 * shows a six-column grid of either the pay-region list or the general region list, chosen by the
 * "page" intent extra. Tapping a country stores it for that page's purpose, posts the matching
 * event on the default EventBus and closes the screen.
 */
package com.albetix.phone.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.adapter.CountryFileterAdapter;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 国家筛选过滤
 */
public class CountryFilterActivity extends AbsActivity  {
    /**
     * Public lists shared by reference; the adapter is built from whichever list object these
     * fields hold when the screen opens, and ChargeActivity replaces mDataListPay on every config
     * load.
     */
    public static ArrayList<CountryDataBean> mDataList = new ArrayList<>();
    public static ArrayList<CountryDataBean> mDataListPay = new ArrayList<>();
    private    CountryFileterAdapter mAdapter;
    private XRecyclerView cffrecyclerView;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_countryfilter;
    }

    /**
     * In-memory copies; null means nothing has been loaded or stored yet, and in that case the
     * getters retry storage on every call.
     */
    private static CountryDataBean selectedLiveRegion;
    private static CountryDataBean selectedGameRegion;
    private static CountryDataBean selectedPayRegion;
    /**
     * When set, this takes precedence over the stored live region in getBetterRegion.
     */
    public static CountryDataBean wachingLiveRegion;

    /**
     * Example: with wachingLiveRegion null and a live region stored with code "X", it returns "X";
     * with neither, it returns the empty string, never null from this method itself.
     */
    public static String getBetterRegion() {
        if (wachingLiveRegion != null) {
            return wachingLiveRegion.getCountryCode();
        }

        if (getSelectedLiveRegion() != null) {
            return getSelectedLiveRegion().getCountryCode();
        }
        return "";
    }

    public static CountryDataBean getSelectedGameRegion() {
        // Restores only when a code was stored non-empty and a name is non-null; the rebuilt
        // object carries just code and name, with no other fields such as the icon.
        if (selectedGameRegion == null) {
            String code = SpUtil.getInstance().getStringValue("SElECTEDGameRegionCODE");
            String name = SpUtil.getInstance().getStringValue("SElECTEDGameRegionNAME");

            if (code != null && name != null && code.length() > 0) {
                selectedGameRegion = new CountryDataBean();
                selectedGameRegion.setCountryCode(code);
                selectedGameRegion.setName(name);
            }
        }


        return selectedGameRegion;
    }

    public static CountryDataBean getSelectedLiveRegion() {
        if (selectedLiveRegion == null) {
            // These keys must stay identical to the ones setSelectedLiveRegion writes, or a stored
            // choice is never found.
            String code = SpUtil.getInstance().getStringValue("SElECTEDLIVE_RegionCode");
            String name = SpUtil.getInstance().getStringValue("SElECTEDLIVE_RegionName");

            if (code != null &&
                    name != null &&
                    code.length() > 0) {
                selectedLiveRegion = new CountryDataBean();
                selectedLiveRegion.setCountryCode(code);
                selectedLiveRegion.setName(name);
            }
        }

        return selectedLiveRegion;
    }
    public static CountryDataBean getSelectedPayRegion() {
        if (selectedPayRegion == null) {
            // Same lazy restore as the other regions, under the pay keys written by
            // setSelectedPayRegion.
            String code = SpUtil.getInstance().getStringValue("SElECTEDPAY_RegionCode");
            String name = SpUtil.getInstance().getStringValue("SElECTEDPAY_RegionName");

            if (code != null &&
                    name != null &&
                    code.length() > 0) {
                selectedPayRegion = new CountryDataBean();
                selectedPayRegion.setCountryCode(code);
                selectedPayRegion.setName(name);
            }
        }

        return selectedPayRegion;
    }
    public static void setSelectedGameRegion(CountryDataBean value) {
        // The field is assigned before the null check, so passing null clears only the cached
        // copy; the stored pair stays, and the next getter call restores it.
        selectedGameRegion = value;
        if (value == null) {
            return;
        }

        SpUtil.getInstance().setStringValue("SElECTEDGameRegionCODE", selectedGameRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDGameRegionNAME", selectedGameRegion.getName());

    }

    public static void setSelectedLiveRegion(CountryDataBean value) {
        selectedLiveRegion = value;
        if (value == null) {
            return;
        }

        SpUtil.getInstance().setStringValue("SElECTEDLIVE_RegionCode", selectedLiveRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDLIVE_RegionName", selectedLiveRegion.getName());

    }
    public static void setSelectedPayRegion(CountryDataBean value) {
        selectedPayRegion = value;
        if (value == null) {
            return;
        }

        SpUtil.getInstance().setStringValue("SElECTEDPAY_RegionCode", selectedPayRegion.getCountryCode());
        SpUtil.getInstance().setStringValue("SElECTEDPAY_RegionName", selectedPayRegion.getName());

    }
    @Override
    protected void main() {
        cffrecyclerView = findViewById(R.id.xRecyclerView);
        // A missing extra gives 0, which shows the general list and only closes the screen on tap.
        int numPage = getIntent().getIntExtra("page",0);
        //创建适配器
        if (numPage == 3){
            // Only page 3 lists pay regions; every other page value uses the general list.
            mAdapter = new CountryFileterAdapter(mDataListPay,mContext);
        }else {
            mAdapter = new CountryFileterAdapter(mDataList,mContext);
        }

        mAdapter.setOnItemClickListener(new CountryFileterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryDataBean item) {
                //点击之后的逻辑处理
                if (numPage == 1){
                    setSelectedLiveRegion(item);
                    EventBus.getDefault().post(new FirstEvent("FirstEvent"));
                }else if (numPage == 2){
                    setSelectedGameRegion(item);
                    EventBus.getDefault().post(new SecondEvent("SecondEvent"));

                }else if (numPage == 3){
                    // The region is stored before the event is posted, so a subscriber such as
                    // ChargeActivity.onEventMain already sees the new value through
                    // getSelectedPayRegion.
                    setSelectedPayRegion(item);
                    EventBus.getDefault().post(new ThirdEvent("ThirdEvent"));
                }else if (numPage == 4){
                    // Page 4 posts its event without storing the tapped region anywhere.
                    EventBus.getDefault().post(new FourEvent("FourEvent"));
                }

                   // Every page value, including 0 and unknown ones, closes the screen after a
                   // tap.
                   CountryFilterActivity.this.finish();
                }
            });

        //设置适配器
        cffrecyclerView.setAdapter(mAdapter);
        //创建网格布局管理器，第二个参数spanCount就是每一行展示的个数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,6);
        //为RecyclerView设置网格布局管理器

        cffrecyclerView.setLayoutManager(gridLayoutManager);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The event classes are inner classes, so each instance holds a reference to this activity;
     * the message is just the class name, set where the event is posted.
     */
    public class FirstEvent {

        private String messgae;

        public FirstEvent(String s) {
            messgae = s;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    public class SecondEvent {

        private String messgae;

        public SecondEvent(String s) {
            messgae = s;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    /**
     * Posted after a pay-region pick; ChargeActivity reacts by refreshing its region row and
     * reloading the pay configuration.
     */
    public class ThirdEvent {

        private String messgae;

        public ThirdEvent(String s) {
            messgae = s;
        }

        public String getMessgae() {
            return messgae;
        }
    }
    public class FourEvent {

        private String messgae;

        public FourEvent(String s) {
            messgae = s;
        }

        public String getMessgae() {
            return messgae;
        }
    }

}
