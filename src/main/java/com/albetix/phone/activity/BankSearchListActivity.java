/*
 * Shows a searchable list of bank names passed in by the caller and returns the one the user taps.
 * The full list arrives as the serializable extra "data" and is never changed. Each keystroke
 * builds a filtered copy for the adapter, and a tap sends the chosen item back as extra "bank"
 * with RESULT_OK before closing.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.BankNameBean;

import java.util.ArrayList;

public class BankSearchListActivity extends AbsActivity {

    private RecyclerView recyclerView;
    private ArrayList<BankNameBean> bankNameBeanList;
    private BaseQuickAdapter adapter;
    private EditText etSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banksearchlist;
    }

    @Override
    protected void main() {
        super.main();
        bankNameBeanList = (ArrayList<BankNameBean>) getIntent().getSerializableExtra("data");
        etSearch = (EditText) findViewById(R.id.etSearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseQuickAdapter<BankNameBean, BaseViewHolder>(R.layout.item_bankname){

            @Override
            protected void convert(BaseViewHolder helper, BankNameBean item) {
                // Each row shows only the bank name; the pinyin is used for matching but is not
                // displayed.
                helper.setText(R.id.tvName, item.getBankName());
            }
        };
        adapter.setNewData(bankNameBeanList);
        recyclerView.setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the original list. Otherwise a bank matches when its
                // name, or its non-empty pinyin, contains the query as a plain case-sensitive
                // substring; for example, query "ab" matches pinyin "xabc" but not "XABC".
                String value = etSearch.getText().toString();
                if (TextUtils.isEmpty(value)){
                    adapter.setNewData(bankNameBeanList);
                }else {
                    ArrayList<BankNameBean> list = new ArrayList<>();
                    for (BankNameBean bankNameBean : bankNameBeanList) {
                        String pinyin = bankNameBean.getPinyin();
                        if (bankNameBean.getBankName().contains(value) || (!TextUtils.isEmpty(pinyin) && pinyin.contains(value))){
                            list.add(bankNameBean);
                        }
                    }
                    adapter.setNewData(list);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is whichever list was set last, so the position maps into the
                // visible filtered results rather than into the original list.
                BankNameBean item = (BankNameBean) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("bank", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
