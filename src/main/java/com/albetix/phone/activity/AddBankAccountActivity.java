/*
 * Collects a bank account's details and submits them as a cash account. On start it fetches the
 * account-opening regions and builds an options picker from them. Picking a region fills the
 * province field and fetches that region's banks, sorted by pinyin when the region key is "CN" and
 * by bank name otherwise. The bank field opens BankSearchListActivity with that list, and the
 * region row opens RegionsExchangeRateChooseActivity; both reply through onActivityResult.
 * beanRateCurrent holds the chosen region-currency entry, and its id is sent with the form.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankInfoBean;
import com.albetix.phone.bean.BankNameBean;
import com.albetix.phone.bean.CityBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.ProvinceBean;
import com.albetix.phone.bean.RegionsExchangeRateBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.PinyinUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class AddBankAccountActivity extends AbsActivity implements View.OnClickListener {

    private TextView mName;
    private TextView mBankGate;
    private TextView mBankAccount;
    private View mBankInfo;
    private TextView mBankName;
    private View mBankAddress;
    private TextView mBankProvince;
    private Button mBtnAdd;
    /**
     * Null until the region list request succeeds, so each place that opens it checks for null
     * first.
     */
    OptionsPickerView mPicker;
    /**
     * Rows of the region picker, rebuilt on each successful region fetch; the picker's selected
     * index is used directly as an index into this list.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();
    /**
     * Banks of the currently chosen region. It is cleared when a region is picked and filled when
     * that region's request returns, so an empty list means no banks are loaded yet.
     */
    private ArrayList<BankNameBean> bankNameBeanList = new ArrayList<>();
    private View bank_regionNameB;
    private TextView bank_regionName;
    private TextView bank_regionID;

    /**
     * Chosen region-currency entry, seeded from AppConfig or a config fetch and replaced by the
     * region chooser's result; while it is null, submitting is refused.
     */
    private RegionsExchangeRateBean beanRateCurrent;

    /**
     * Hides the soft keyboard of the currently focused view and does nothing when no view has
     * focus; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Exceptions are printed, not rethrown.
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                if (context != null) {
                    try {
                        if (context.getCurrentFocus() != null
                                && context.getCurrentFocus().getWindowToken() != null) {
                            inputMethodManager.hideSoftInputFromWindow(context
                                    .getCurrentFocus().getWindowToken(), 2);

                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initBankPicker() {


    }

    /**
     * 加载开户地区列表并创建地区选择器
     */
    private void loadProvinceList() {
        HttpUtil.getProvinceList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only the first element of the response array is parsed.
                    ProvinceBean provinceBean = JSON.parseObject(info[0], ProvinceBean.class);
                    Map<String, String> map = provinceBean.getRegions();
                    cityList.clear();
                    // Each map entry becomes one picker row; its key is what is later sent to
                    // fetch that region's banks.
                    for (String key : map.keySet()) {
                        cityList.add(new CityBean(key, map.get(key)));
                    }
                    // The picker is built only after the list has arrived, so a failed request
                    // leaves mPicker null and the region field cannot be opened.
                    mPicker = new OptionsPickerBuilder(AddBankAccountActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mBankProvince.setText(cityList.get(options1).getPickerViewText());
                            // Clearing the bank name and list first means a bank from the
                            // previously chosen region cannot be submitted with the new one.
                            mBankName.setText("");
                            bankNameBeanList.clear();
                            LmiotDialog.show(mContext);
                            String key = cityList.get(options1).getKey();
                            HttpUtil.getBankNameList(key, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] bankname) {
                                    // The loading dialog is hidden before the code is checked, so
                                    // it also closes on a failed request.
                                    LmiotDialog.hidden();
                                    if (code == 0) {
                                        BankInfoBean bankInfoBean = JSON.parseObject(bankname[0], BankInfoBean.class);
                                        bankNameBeanList.addAll(bankInfoBean.getBank_info());
                                        // Pinyin is filled in only for "CN" because only that
                                        // branch of the comparator reads it.
                                        if ("CN".equals(key)) {
                                            for (BankNameBean bean : bankNameBeanList) {
                                                String name = bean.getBankName();
                                                bean.setPinyin(PinyinUtil.getPingYin(name));
                                            }
                                        }

                                        // Sorting in place keeps the order that
                                        // BankSearchListActivity receives; for "CN", names are
                                        // ordered by their pinyin spelling rather than by their
                                        // characters.
                                        Collections.sort(bankNameBeanList, new Comparator<BankNameBean>() {
                                            @Override
                                            public int compare(BankNameBean o1, BankNameBean o2) {
                                                if ("CN".equals(key)) {
                                                    return o1.getPinyin().compareTo(o2.getPinyin());
                                                } else {
                                                    return o1.getBankName().compareTo(o2.getBankName());
                                                }
                                            }

                                        });
                                    }
                                }
                            });

                        }
                    })
                            .setTitleText(getString(R.string.activity_add_bank_account_citychoose))
                            .setContentTextSize(20)
                            .isRestoreItem(true)
                            .isCenterLabel(false)
                            .setCancelText(WordUtil.getString(R.string.publictool_cancel))
                            .setSubmitText(WordUtil.getString(R.string.publictool_confirm))
                            .build();
                    // Binds the rows just built; row text comes from each CityBean's
                    // getPickerViewText.
                    mPicker.setPicker(cityList);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_account;
    }

    @Override
    protected void main() {
        mName = findViewById(R.id.name);
        mBankGate = findViewById(R.id.bank_gate);
        mBankAccount = findViewById(R.id.bank_account);
        mBankInfo = findViewById(R.id.bank_info);
        mBankName = findViewById(R.id.bank_name);
        mBankAddress = findViewById(R.id.bank_address);
        mBankProvince = findViewById(R.id.bank_province);
        mBtnAdd = findViewById(R.id.btn_add_bank_account);
        bank_regionNameB = findViewById(R.id.bank_regionNameB);
        bank_regionName = (TextView) findViewById(R.id.bank_regionName);//选择的区
        bank_regionID = (TextView) findViewById(R.id.bank_regionID);//区的币种id
        bank_regionNameB.setOnClickListener(this);
        bank_regionName.setOnClickListener(this);
        bank_regionID.setOnClickListener(this);

        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);
        mBankInfo.setOnClickListener(this);
        mBankName.setOnClickListener(this);
        // Opens the region picker if it has loaded, then hides the keyboard so it does not cover
        // the picker.
        mBankAddress.setOnClickListener((v) -> {
            if (mPicker != null) {
                mPicker.show();
            }
            hideKeyboard(AddBankAccountActivity.this);
        });

        loadProvinceList();
        // When the config is already cached, its region info is copied through a JSON round trip
        // into a RegionsExchangeRateBean; otherwise the config is requested first.
        if (AppConfig.getInstance().getRegion_exchange_info() != null) {
            beanRateCurrent = JSON.parseObject(AppConfig.getInstance().getRegion_exchange_info().toJSONString(), RegionsExchangeRateBean.class);
        } else {

            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    try {
                        beanRateCurrent = JSON.parseObject(AppConfig.getInstance().getRegion_exchange_info().toJSONString(), RegionsExchangeRateBean.class);
                        updateRagionRate(beanRateCurrent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // On the fetch path beanRateCurrent is still null here until the callback has run, so this
        // call returns without change and the callback does the update instead.
        updateRagionRate(beanRateCurrent);

    }

    /**
     * Both child screens are started with request code 0, so the result is told apart by its
     * extras: "bank" from the bank search and "data" from the region chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            BankNameBean bankNameBean = (BankNameBean) data.getSerializableExtra("bank");
            RegionsExchangeRateBean bean = (RegionsExchangeRateBean) data.getSerializableExtra("data");
            // A returned bank takes precedence; the region entry is read only when no bank came
            // back.
            if (bankNameBean != null) {
                mBankName.setText(bankNameBean.getPickerViewText());
            } else {
                if (bean != null) {
                    beanRateCurrent = bean;
                    updateRagionRate(bean);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_info:
            case R.id.bank_name:
                // A region must be picked and its bank list loaded before the search screen can be
                // opened.
                if (TextUtils.isEmpty(mBankProvince.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.activity_add_bank_account_open_place_choose));
                    return;
                }
                if (bankNameBeanList.isEmpty()) {
                    ToastUtils.show(WordUtil.getString(R.string.activity_add_bank_account_nodata));
                    return;
                }
                Intent intent = new Intent(AddBankAccountActivity.this, BankSearchListActivity.class);
                // The whole sorted list is handed to the search screen, which returns the choice
                // as the "bank" extra.
                intent.putExtra("data", bankNameBeanList);
                startActivityForResult(intent, 0);
                break;
            case R.id.bank_address:
                try {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mPicker != null) {
                    mPicker.show();
                }
                break;
            case R.id.btn_add_bank_account:
                // Only the name, the account number and the region currency are required; bank
                // name, province and branch may be sent empty.
                if ("".equals(mName.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_real_name));
                    return;
                }
                if ("".equals(mBankAccount.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                    return;
                }
                if (beanRateCurrent == null) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_regionName));
                    return;
                }

                if (mBankAccount != null && mName != null) {
                    // The constant 3 fills the same parameter that AddOtherAccountActivity fills
                    // with its "tag" extra.
                    HttpUtil.addCashAccount(mBankAccount.getText().toString(), mName.getText().toString(), beanRateCurrent.getId()
                            ,mBankName.getText().toString(), mBankProvince.getText().toString(), mBankGate.getText().toString(), 3, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // The screen closes only when code is 0 and info is non-empty; the
                            // server message is shown on any response with non-null info,
                            // including failures.
                            if (info != null) {
                                if (code == 0 && info.length > 0) {
                                    if (mBankAccount != null) {
                                        finish();
                                    }
                                }
                                ToastUtils.show(msg);
                            }
                        }
                    });
                } else {
                    if (mContext != null) {
                        ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_unknow_bank_num));
                    }
                }
                break;
            case R.id.bank_regionNameB:
            case R.id.bank_regionName:
            // All three region views open the region chooser, flagged with isAddBankRegion; its
            // choice comes back as the "data" extra.
            case R.id.bank_regionID://选择区

                Intent intentR = new Intent(mContext, RegionsExchangeRateChooseActivity.class);
                intentR.putExtra("isAddBankRegion",true);
                startActivityForResult(intentR, 0);
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * 设置区的兑换币种
     */
    public void updateRagionRate(RegionsExchangeRateBean bean) {
        if (bean == null) {
            return;
        }

        bank_regionID.setText(bean.getRegion_curreny());


    }
}
