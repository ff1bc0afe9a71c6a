/*
 * Shows one recharge class: its models are filtered down to those with a "channelClass" or
 * "insteadClass" sub-entry, listed in a fixed three-column grid, and the chosen model's page is
 * swapped into a child container. onViewCreated builds the filtered list and opens the first
 * qualifying model. Grid taps feed back into change, which picks a child fragment by view type and
 * records positionIndex and viewTypeIndex. For view type 5, change also shows the coin balance and
 * calls updateBalanceData, which reads those two fields, so change must run first for that method
 * to do anything.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ChargeAdapter2;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeMethodFragment extends Fragment {

    /**
     * Key under which newInstance stores the class and onViewCreated reads it back.
     */
    private static String ARG_PARAM = "KEY";

    private ChargeConfigBean.DataBean.ChargeClassBean mData;
    /**
     * Index into mData.getModels(), not into the grid list, of the model last opened; it is set to
     * the first qualifying model and then by each call to change.
     */
    private int positionIndex  = 0;
    /**
     * View type last passed to change; updateBalanceData acts only when this is 5.
     */
    private int viewTypeIndex;
    /**
     * Set only when change opens view type 5, and kept after later changes.
     */
    private RechargeFragment05 rechargeFragment05View;
    private TextView tvMoneyLabel;
    private TextView tvMoney;

    public RechargeMethodFragment() {

    }

    /**
     * The class travels as a Serializable argument, so it is still available when the system
     * recreates the fragment.
     */
    public static RechargeMethodFragment newInstance(ChargeConfigBean.DataBean.ChargeClassBean param) {
        RechargeMethodFragment fragment = new RechargeMethodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_method, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Holds only the qualifying models, in model order; the grid shows this list, so a grid
        // position must be mapped back through it.
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> allList = new ArrayList<>();
        // The class is read from these arguments each time the view is created.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean) getArguments().getSerializable(ARG_PARAM);
        LinearLayout chanelLinearLayout = view.findViewById(R.id.chanel);
        tvMoneyLabel = view.findViewById(R.id.tvMoneyLabel);
        tvMoney = view.findViewById(R.id.tvMoney);
        RecyclerView chanelListView = view.findViewById(R.id.chanel_list);


        ChargeAdapter2 chargeAdapter = new ChargeAdapter2(R.layout.item_charge_2);
        // The grid position indexes allList, so the model is looked up there and converted to its
        // index in mData.getModels(), which change expects; e.g. if models 0 and 2 qualify,
        // tapping grid cell 1 opens model 2.
        chargeAdapter.setOnClickListener((position, viewType) -> change(mData.getModels().indexOf(allList.get(position)), viewType));


        // Scrolling is off in both directions, so the grid relies on its parent to show every
        // cell.
        chanelListView.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        chanelListView.setAdapter(chargeAdapter);

        // -1 means no qualifying model was found, and change then opens nothing.
        int firstViewType = -1;

        if (mData != null) {

            List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean> modelList = mData.getModels();
            if (modelList != null && !modelList.isEmpty()){
                for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean : modelList) {
                    List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean> contentBeanList = modelsBean.getSubContent();
                    for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean : contentBeanList) {
                        // A model qualifies on its first sub-entry of either type, and that
                        // entry's view type is the one remembered; break ensures a model is added
                        // at most once.
                        if ("channelClass".equals(subContentBean.getType()) | "insteadClass".equals(subContentBean.getType())
                        ) {
                            allList.add(modelsBean);
                            if (firstViewType == -1) {
                                firstViewType = subContentBean.getViewType();
                                positionIndex = modelList.indexOf(modelsBean);
                            }
                            break;
                        }
                    }
                }
            }

        }

        // The grid is hidden when nothing qualifies or when the first qualifying model uses view
        // type 3, but the page for that model is still opened below.
        if (allList.size() > 0 && firstViewType != 3) {
            chanelLinearLayout.setVisibility(View.VISIBLE);
            chargeAdapter.setNewData(allList);
        } else {
            chanelLinearLayout.setVisibility(View.GONE);
        }

        // Opens the model at positionIndex, which is the first qualifying model.
        change(positionIndex, firstViewType);
    }

    private void change(int position, int viewType) {


        if (viewType == -1) {
            return;
        }

        if (mData == null) {
            return;
        }

        positionIndex = position;
        viewTypeIndex = viewType;

        // Hidden for every type and shown again only for type 5.
        tvMoneyLabel.setVisibility(View.GONE);
        tvMoney.setVisibility(View.GONE);

        // Mapping is 1 to RechargeFragment01, 2 to 03, 3 to 04 and 5 to 05; any other type leaves
        // this null.
        Fragment contentView = null;
        if (viewType == 1) {
            contentView = RechargeFragment01.newInstance(mData.getModels().get(position));
        } else if (viewType == 2) {
            contentView = RechargeFragment03.newInstance(mData.getModels().get(position));
        } else if (viewType == 3) {
            contentView = RechargeFragment04.newInstance(mData.getModels().get(position));
        } else if (viewType == 5) {
            tvMoneyLabel.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);

            // The coin string is parsed, divided by 10 and printed with two decimals in an English
            // locale so the separator is a dot; e.g. "1234" becomes "123.40".
            String strMoney = String.format(Locale.ENGLISH,"%.2f",Float.parseFloat(AppConfig.getInstance().getUserBean().getCoin()) / 10.0);
            tvMoney.setText(strMoney);

            tvMoneyLabel.setText(WordUtil.getString(R.string.coin_balance1, AppConfig.getInstance().getCoinName()) + ":");
            contentView = RechargeFragment05.newInstance(mData.getModels().get(position));
        }

        // commitAllowingStateLoss lets the swap run even after state was saved; any exception from
        // the transaction is printed rather than thrown.
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, contentView);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the new type-5 page so updateBalanceData can push the balance into it, passing
        // this fragment's own class.
        if (viewType == 5) {
            rechargeFragment05View = (RechargeFragment05) contentView;
            updateBalanceData(mData);
        }
    }


    /**
     * Acts only after change opened view type 5. It passes the "balance" sub-entry of the model at
     * positionIndex to the type-5 page (an empty string if there is none), then requests fresh
     * data and, on code 0, puts the "new_coin" field of the first info entry into tvMoney as
     * returned, without the two-decimal formatting used in change.
     */
    public void updateBalanceData(ChargeConfigBean.DataBean.ChargeClassBean mData) {
        if (viewTypeIndex == 5) {
            if (rechargeFragment05View != null) {
                String balance = "";
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean modelsBean = mData.getModels().get(positionIndex);
                for (int j = 0; j < modelsBean.getSubContent().size(); j++) {
                    ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean = modelsBean.getSubContent().get(j);
                    // Entries without a type are skipped so equals is never called on null.
                    if (subContentBean.getType() == null) {
                        continue;
                    }
                    if (subContentBean.getType().equals("balance")) {
                        balance = subContentBean.getContent().getBalance();
                        break;
                    }
                }
                rechargeFragment05View.updateBalanceVIPPay(balance);
            }

            // Runs even when no type-5 page is held; parse failures and errors leave the earlier
            // figure shown.
            HttpUtil.getWithdraw(new HttpCallback() {
                @Override
                public void onSuccess( int code, String msg, String[] info ) {
                    if (code == 0) {
                        try {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String nowCash = obj.getString("new_coin");
                            tvMoney.setText(nowCash);
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
