/*
 * Lists each locale from AppConfig.languagesArray as a row and switches the app language on a tap.
 * loadData builds the rows, naming each locale from string resources, and runs again after a
 * switch so the names follow the new language. A switch resets the language in AppConfig, reloads
 * config and then user info from the server, and restarts MainActivity in a fresh task.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.SettingAdapter;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言
 */

public class LanguageActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    private List<SettingBean> datasBean;
    /**
     * Every row gets the same id and its locale. The name comes from the first check that matches,
     * and a locale that matches none is labelled English.
     */
    private List<SettingBean> loadData() {
        List<SettingBean> langBeanList =new ArrayList<>();
        for (int i=0;i< AppConfig.languagesArray().size();i++ ) {
            SettingBean  settingBean = new SettingBean();
            settingBean.setId(113);
            Locale locale = (Locale) AppConfig.languagesArray().get(i);
            settingBean.setLanguageLocal(locale);
            // Matching is on the Locale.toString text, so "zh_CN" and "zh_CN_#Hans" both count as
            // simplified Chinese. The single | in the later checks evaluates every operand, which
            // is harmless here because getScript returns an empty string, not null, when there is
            // no script.
            if(locale.toString().contains(Locale.SIMPLIFIED_CHINESE.toString())){
                settingBean.setName(WordUtil.getString(R.string.zh_Hans));
            }else if(locale.getScript().equals("Hant") |locale.toString().contains(Locale.TAIWAN.toString())|locale.toString().contains(Locale.TRADITIONAL_CHINESE.toString())){
                settingBean.setName(WordUtil.getString(R.string.zh_Hant));
            }else if(locale.getLanguage().equals(Locale.JAPANESE.getLanguage())|locale.toString().contains(Locale.JAPAN.toString())){
                settingBean.setName(WordUtil.getString(R.string.ja));
            }else if(locale.getLanguage().equals("vi")){
                settingBean.setName(WordUtil.getString(R.string.VN));
            }else if(locale.getLanguage().equals("id")|locale.getLanguage().equals("in")){
                // Both "id" and "in" map to this label, since Java may report Indonesian with the
                // older code "in".
                settingBean.setName(WordUtil.getString(R.string.ID));
            }else{
                settingBean.setName(WordUtil.getString(R.string.en));
            }
            langBeanList.add(settingBean);
        }
        return langBeanList;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.swichLanguage));
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Kept in a field because onItemClick refills this same list and then notifies the
        // adapter.
        datasBean = loadData();
        mAdapter = new SettingAdapter(mContext, datasBean,null,null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(SettingBean bean, int position) {
        Locale locale= bean.getLanguageLocal();
        // The match uses equality, so only the exact current locale counts as the current
        // language and nothing happens.
        if(locale.equals(Locale.getDefault())){
            return;
        }
        // The language is reset before loadData runs again, so the rebuilt names are read through
        // WordUtil after the switch.
        AppConfig.getInstance().resetlanguage(bean.getLanguageLocal());
        datasBean.clear();
        datasBean.addAll(loadData());
        mAdapter.notifyDataSetChanged();
        LmiotDialog.show(LanguageActivity.this);
        // Config is fetched first, and user info only inside its callback; the loading dialog is
        // hidden just before MainActivity starts.
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                HttpUtil.getBaseInfo( new CommonCallback<UserBean>(){
                    @Override
                    public void callback(UserBean bean) {
                        LmiotDialog.hidden();
                        Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        // CLEAR_TASK together with NEW_TASK removes the existing task's
                        // activities, so every screen is created again after the switch. The
                        // attached bundle carries no extras.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtras(bundle);
                        LanguageActivity.this.startActivity(intent);
                    }
                });
            }
        });


    }
}
