/*
 * Shows a vertical list of coins and opens a verify dialog for whichever coin is tapped. The
 * context, coin list, coin name and callback exist only as fields set by getInstance. onCreateView
 * reads them to build the adapter and the click handler.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.CoinAdapter;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

public class ChargeFragment extends Fragment {

    private Context mContext;
    private List<CoinBean> mCoinList;
    private String mCoinName;
    private DialogUitl.ChargeCallback mVerifyCallback;

    /**
     * Creating the fragment with the plain constructor leaves every field null, so onCreateView
     * would receive no list, name or callback.
     */
    public static ChargeFragment getInstance(Context context, List<CoinBean> coinList, String coinName, DialogUitl.ChargeCallback verifyCallback) {
        ChargeFragment instance = new ChargeFragment();
        instance.mContext = context;
        instance.mCoinList = coinList;
        instance.mCoinName = coinName;
        instance.mVerifyCallback = verifyCallback;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This root view is both returned and handed to the adapter through setContactView, so the
        // adapter holds the same view that contains its RecyclerView.
        View contactView = inflater.inflate(R.layout.item_charge_coin, null);
        RecyclerView recyclerView = contactView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        CoinAdapter coinAdapter = new CoinAdapter(mContext, DpUtil.dp2px(0), mCoinName);
        coinAdapter.setContactView(contactView);
        coinAdapter.setOnItemClickListener(new OnItemClickListener<CoinBean>() {
            @Override
            public void onItemClick(CoinBean bean, int position) {
                // Passes the tapped bean together with the callback given to getInstance, so the
                // dialog reports back through that callback.
                DialogUitl.showVerifyDialog(mContext, mVerifyCallback, bean);
            }
        });
        recyclerView.setAdapter(coinAdapter);
        // The list is supplied only after the adapter is attached to the RecyclerView.
        coinAdapter.setList(mCoinList);
        return contactView;
    }
}
