package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.dialog.SelectBankFragment;
import com.albetix.phone.utils.WordUtil;

/**
 * The anchor's profit page: picks the account the profit is paid to.
 */
public class MyProfitActivity extends AbsActivity {

    private TextView mWithdrawBank;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyProfitActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.publictool_WithDraw));
        mWithdrawBank = findViewById(R.id.withdraw_bank_account);
        mWithdrawBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectBankFragment().show(getSupportFragmentManager(), "SelectBankFragment");
            }
        });
    }

    /**
     * Shows the chosen account as bank name and the last four digits; null (the account was
     * deleted) clears the choice.
     */
    public void UpdateSelectBank(CashAccountBean data) {
        if (data == null) {
            mWithdrawBank.setText("");
            return;
        }
        String accountNum = data.getAccount() == null ? "" : data.getAccount();
        if (accountNum.length() > 4) {
            accountNum = accountNum.substring(accountNum.length() - 4);
        }
        mWithdrawBank.setText(String.format("%s(****%s)", data.getBankName(), accountNum));
    }
}
