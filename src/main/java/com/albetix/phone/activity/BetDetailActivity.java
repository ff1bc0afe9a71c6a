/*
 * Shows one bet record, received as the serializable extra "data", as formatted lines: order
 * number, issue, amount, content, state, profit and resulting balance. The views are filled once
 * in onCreate. The amount, profit and balance lines get the configured coin name appended after
 * the formatted string.
 */
package com.albetix.phone.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;

public class BetDetailActivity extends AbsActivity {

    private BetRecordBean data;
    private TextView tvNo, tvIssue, tvMoney, tvContent, tvStatus, tvProfit, tvAfterCoin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_betdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (BetRecordBean) getIntent().getSerializableExtra("data");
        tvNo = findViewById(R.id.tvNo);
        tvIssue = findViewById(R.id.tvIssue);
        tvMoney = findViewById(R.id.tvMoney);
        tvContent = findViewById(R.id.tvContent);
        tvStatus = findViewById(R.id.tvStatus);
        tvProfit = findViewById(R.id.tvProfit);
        tvAfterCoin = findViewById(R.id.tvAfterCoin);
        // The caller must supply the "data" extra, because every line below dereferences the
        // record. Each line puts one record field into its string resource's placeholder.
        tvNo.setText(getString(R.string.dialog_lottery_bet_record_detail_no, data.getOrderid()));
        tvIssue.setText(getString(R.string.dialog_lottery_bet_record_detail_issue, data.getIssue()));
        tvMoney.setText(getString(R.string.dialog_lottery_bet_record_detail_money, data.getTotalMoney()) + AppConfig.getInstance().getCoinName());
        tvContent.setText(getString(R.string.dialog_lottery_bet_record_detail_content, data.getWay()));
        tvStatus.setText(getString(R.string.dialog_lottery_bet_record_detail_status, data.getStateString()));
        tvProfit.setText(getString(R.string.dialog_lottery_bet_record_detail_profit, data.getProfit()) + AppConfig.getInstance().getCoinName());
        tvAfterCoin.setText(getString(R.string.dialog_lottery_bet_record_detail_after_coin, data.getAfterCoin()) + AppConfig.getInstance().getCoinName());
    }
}
