/*
 * Lists regions with their currency and icon, sorted by region name, with text filtering and a
 * letter side bar for jumping. When started with "isAddBankRegion" true, tapping a region returns
 * it to the caller in the "data" extra. Otherwise the choice is sent to the server, the returned
 * object is stored in AppConfig, and the activity closes. dataList holds the full sorted list; the
 * adapter shows either that list or a filtered copy. letters maps each initial to its first index
 * in dataList.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RegionsExchangeRateChooseActivity extends AbsActivity  {

    /**
     * Read from the "isAddBankRegion" intent extra and defaults to false, which selects
     * server-side switching.
     */
    private boolean isAddbankRegion;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * The full sorted list, null until the first load succeeds; the search filter skips filtering
     * while it is null or empty.
     */
    private List<RegionsExchangeRateBean> dataList;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_regionsexchangeratechoose;
    }

    @Override
    protected void main() {
        super.main();
        isAddbankRegion = getIntent().getBooleanExtra("isAddBankRegion",false);
        etSearch = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new BaseQuickAdapter<RegionsExchangeRateBean, BaseViewHolder>(R.layout.item_regionsexchangeratechoose) {
            @Override
            protected void convert(BaseViewHolder helper, RegionsExchangeRateBean item) {
                ImageView ivIcon = helper.itemView.findViewById(R.id.ivIcon);
                Glide.with(mContext).load(item.getRegion_curreny_icon()).into(ivIcon);
                helper.setText(R.id.tvRegion,item.getRegion());
                helper.setText(R.id.tvRegionCurreny,"("+item.getRegion_curreny()+")");


                // Checks the row whose region equals the stored "region". Setting resource 0
                // clears the image on every other row, so recycled rows do not keep an old
                // checkmark.
                JSONObject object = AppConfig.getInstance().getRegion_exchange_info();
                if (object!=null){
                    String region = object.getString("region");
                    if (item.getRegion().equals(region)){
                        helper.setImageResource(R.id.selectedImg,R.mipmap.selectedlanguage);
                    }else {
                        helper.setImageResource(R.id.selectedImg,0);
                    }
                }else {
                    helper.setImageResource(R.id.selectedImg,0);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = etSearch.getText().toString();
                // An empty query puts the full list back into the adapter.
                if (TextUtils.isEmpty(searchStr)){
                    adapter.setNewData(dataList);
                }
                else
                {
                    try {
                        if (dataList!=null && dataList.size()>0){

                            ArrayList<RegionsExchangeRateBean> tempList = new ArrayList<>();
                            String temStr = "";
                            for (RegionsExchangeRateBean rateBean : dataList){

                                temStr = rateBean.getRegion_curreny();
                                // A row matches when its region or non-empty currency contains the
                                // query either as typed or upper-cased. For example, "usd" matches
                                // currency "USD" through the upper-cased form, but "chi" does not
                                // match region "China", because neither "chi" nor "CHI" occurs in
                                // it.
                                if (rateBean.getRegion().contains(searchStr) || (TextUtils.isEmpty(temStr)==false && temStr.contains(searchStr))||
                                        rateBean.getRegion().contains(searchStr.toUpperCase()) || (TextUtils.isEmpty(temStr)==false && temStr.contains(searchStr.toUpperCase()))){

                                    tempList.add(rateBean);
                                }
                            }
                            // A new list replaces the adapter's data, so the side bar can tell a
                            // filtered view apart from dataList by reference.
                            adapter.setNewData(tempList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes whatever list the adapter shows now, which may be the
                // filtered copy.
                RegionsExchangeRateBean rateBean = (RegionsExchangeRateBean) adapter.getItem(position);

                // In bank-region mode the bean goes back through setResult and nothing is sent to
                // the server.
                if (isAddbankRegion){
                    Intent intent = new Intent();
                    intent.putExtra("data",rateBean);
                    RegionsExchangeRateChooseActivity.this.setResult(RESULT_OK,intent);
                    RegionsExchangeRateChooseActivity.this.finish();
                    return;
                }
                //如果重复选择
                JSONObject selectedInfo = AppConfig.getInstance().getRegion_exchange_info();
                // Picking the region that is already stored does nothing and leaves the activity
                // open.
                if (selectedInfo!=null){
                    String region = selectedInfo.getString("region");
                    if (rateBean.getRegion().equals(region)){
                        return;
                    }
                }
                HttpUtil.changeExchangeRateRegion(rateBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code==0){
                            adapter.notifyDataSetChanged();
                            JSONObject object = JSON.parseObject(info[0]);
                            // The response object replaces the stored exchange info, and its
                            // "region" key drives the checkmark in convert.
                            AppConfig.getInstance().setRegion_exchange_info(object);
                            RegionsExchangeRateChooseActivity.this.finish();
                        }
                        else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

            }

        });

        loadDatas();
    }

    /**
     * Maps each region's first character to the index in dataList where that initial first
     * appears. Entries are only added, never removed.
     */
    HashMap<String,Integer> letters = new HashMap<>();

    private void loadDatas() {
        HttpUtil.getRegionsExchangeRate(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0){
                    // Arrays.toString joins the info strings into one bracketed, comma-separated
                    // text. For example, two object strings become "[{...}, {...}]", which
                    // fastjson then parses as an array of beans.
                    List<RegionsExchangeRateBean> rateBeans = JSON.parseArray(Arrays.toString(info),RegionsExchangeRateBean.class);
                    dataList = new ArrayList<>(rateBeans);
                    // Uses plain String.compareTo, so ordering is case-sensitive, with upper-case
                    // initials before lower-case ones.
                    Collections.sort(dataList, new Comparator<RegionsExchangeRateBean>() {
                        @Override
                        public int compare(RegionsExchangeRateBean o1, RegionsExchangeRateBean o2) {
                            String a1 = o1.getRegion();
                            String a2 = o2.getRegion();
                            return a1.compareTo(a2);
                        }
                    });
                    adapter.setNewData(dataList);
                    adapter.notifyDataSetChanged();

                    // Since the list is sorted, the first region seen with each initial marks
                    // where that letter's group starts. For example, Albania, Angola, Brazil give
                    // A→0 and B→2.
                    int index = 0;
                    List<String> letterDatas = new ArrayList<>();
                    for (RegionsExchangeRateBean rateBean : dataList){
                        String letter = rateBean.getRegion().substring(0,1);
                        if (!letters.containsKey(letter)){
                            letters.put(letter,index);
                            letterDatas.add(letter);
                        }
                        index+=1;
                    }
                    QuickSideBarView quickSideBarView = findViewById(R.id.quickSideBarView);
                    quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
                        @Override
                        public void onLetterChanged(String letter, int position, float y) {
                            // While a filter is active, the indexes in letters do not match the
                            // shown rows. In that case the shown list is scanned for the first
                            // region starting with the letter, and nothing scrolls if there is no
                            // match.
                            if (adapter.getData() != dataList){
                                List shown = adapter.getData();
                                for (int i = 0; i < shown.size(); i++){
                                    if (((RegionsExchangeRateBean) shown.get(i)).getRegion().startsWith(letter)){
                                        recyclerView.scrollToPosition(i);
                                        return;
                                    }
                                }
                                return;
                            }
                            if (letters.containsKey(letter)){
                                // A letter with no region in the full list leaves the scroll
                                // position unchanged.
                                recyclerView.scrollToPosition(letters.get(letter));
                            }
                        }

                        @Override
                        public void onLetterTouching(boolean touching) {

                        }
                    });

                }
                else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                // A fixed suffix naming the request is added to the message so this failure can be
                // told apart from others.
                ToastUtils.show(WordUtil.getString(R.string.dataErrorForWaiting) + "11getRegionsExchangeRate");
            }
        });

    }

}
