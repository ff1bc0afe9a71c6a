/*
 * Bottom-sheet dialog listing the user's cash-out accounts, loaded from the server on creation.
 * Picking an account stores it in the static cashBean, hands it to whichever of three withdrawal
 * activities hosts the dialog, and closes. Deleting asks for confirmation, calls the server, and
 * if the deleted account is the current selection, clears it in the host and removes its stored
 * keys. The add button offers the types in GameWithdrawActivity's shared list and opens the
 * matching add-account screen.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.AddBankAccountActivity;
import com.albetix.phone.activity.AddOtherAccountActivity;
import com.albetix.phone.activity.AddUSDTAccountActivity;
import com.albetix.phone.activity.GameWithdrawActivity;
import com.albetix.phone.activity.MyProfitActivity;
import com.albetix.phone.activity.WithdrawActivity;
import com.albetix.phone.adapter.BankAccountAdapter;
import com.albetix.phone.bean.CashAccountBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectBankFragment extends AbsDialogFragment {
    /**
     * Static, so the selection is shared by every instance and outlives one dialog; deletion
     * compares against it.
     */
    static CashAccountBean cashBean;

    private RecyclerView mRecyclerView;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_bank;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRootView.findViewById(R.id.addbank_account).setOnClickListener(v -> {

            // The type menu is shown only when the shared list is non-null.
            if (GameWithdrawActivity.supportWithdrawTypeBeanList != null) {
                DialogUitl.showCashTypeDialog(mContext, GameWithdrawActivity.supportWithdrawTypeBeanList, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick( String text, int tag ) {
                        // Tag 3 opens the bank screen and tag 6 the USDT screen; any other tag
                        // opens the generic screen with the label and tag as extras.
                        if (tag == 3) {
                            mContext.startActivity(new Intent(mContext, AddBankAccountActivity.class));
                        } else if (tag == 6){
                            mContext.startActivity(new Intent(mContext, AddUSDTAccountActivity.class));
                        } else {
                            Intent intent = new Intent(mContext, AddOtherAccountActivity.class);
                            intent.putExtra("type", text);
                            intent.putExtra("tag", tag);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            // Closes this sheet at once, whether or not the type menu was shown; the menu is built
            // on mContext.
            dismiss();
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        refreshData();
    }

    @Override
    public void onDestroy() {
        HttpUtil.cancel("GetUserAccountList");
        super.onDestroy();
    }

    public void refreshData() {

        HttpUtil.getCashAccountList(new HttpCallback() {
            @Override
            public void onSuccess( int code, String msg, String[] info ) {
                // The info entries are joined by Arrays.toString into "[a, b]" form and parsed as
                // one JSON array; the response code is not checked here.
                List<CashAccountBean> cashAccountBeanList = JSON.parseArray(Arrays.toString(info), CashAccountBean.class);
                List<CashAccountBean> filterArray = new ArrayList<>();
                for (int i=0; i<cashAccountBeanList.size(); i++) {
                    filterArray.add(cashAccountBeanList.get(i));
                }

                // A new adapter is built for each response and replaces any earlier one on the
                // list.
                BankAccountAdapter adapter = new BankAccountAdapter(mContext);
                adapter.setActionListener(( bean, position ) -> {
                    cashBean = bean;
                    // Only the matching host type is notified; for any other host just cashBean
                    // changes.
                    if (mContext instanceof GameWithdrawActivity) ((GameWithdrawActivity) mContext).UpdateSelectBank(bean);
                    if (mContext instanceof WithdrawActivity) ((WithdrawActivity) mContext).UpdateSelectBank(bean);
                    if (mContext instanceof MyProfitActivity) ((MyProfitActivity) mContext).UpdateSelectBank(bean);

                    dismiss();
                });
                // Removal later uses the position given when the delete action fired.
                adapter.setDelectedListener(( CashAccountBean bean, int position ) -> {
                    DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.CashActivity_cash_delete), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick( Dialog dialog, String content ) {
                            HttpUtil.deleteCashAccount(bean.getId(), new HttpCallback() {
                                @Override
                                public void onSuccess( int code, String msg, String[] info ) {
                                    if (code == 0) {
                                        // Host selection and stored keys are cleared only when the
                                        // deleted account is the one last selected.
                                        if (cashBean != null && bean.getId().equals(cashBean.getId())) {
                                            if (mContext instanceof GameWithdrawActivity) ((GameWithdrawActivity) mContext).UpdateSelectBank(null);
                                            if (mContext instanceof WithdrawActivity) ((WithdrawActivity) mContext).UpdateSelectBank(null);
                                            if (mContext instanceof MyProfitActivity) ((MyProfitActivity) mContext).UpdateSelectBank(null);

                                            SpUtil.getInstance().removeValue("cashAccountID", "cashAccount", "cashAccountType");
                                        }
                                        if (adapter != null) {
                                            adapter.removeItem(position);
                                        }
                                    }
                                    // The server message is shown whether or not the deletion
                                    // succeeded.
                                    ToastUtils.show(msg);
                                }
                            });
                        }
                    });


                });

                adapter.setList(filterArray);
                mRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void setWindowAttributes( Window window ) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
