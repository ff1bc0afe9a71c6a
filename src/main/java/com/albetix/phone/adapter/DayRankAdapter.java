/*
 * Binds each ranked user to a row showing place number, name, coin total with the app's coin name,
 * and an avatar loaded through ImgLoader.
 */
package com.albetix.phone.adapter;

import android.widget.ImageView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RankUserBean;
import com.albetix.phone.glide.ImgLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Today's gift ranking of anchors: place, avatar, name and coins received.
 */
public class DayRankAdapter extends BaseQuickAdapter<RankUserBean, BaseViewHolder> {

    public DayRankAdapter(int layoutResId, List<RankUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankUserBean item) {
        // The place is the adapter position plus one, so the first row reads "1"; it follows list
        // order, not any field of the bean.
        helper.setText(R.id.rank_order, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.rank_name, item.getUserNiceName());
        // The coin name is read from AppConfig on every bind rather than stored.
        helper.setText(R.id.rank_coin, item.getCoin() + AppConfig.getInstance().getCoinName());
        ImageView avatar = helper.getView(R.id.rank_avatar);
        ImgLoader.displayAvatar(item.getAvatar(), avatar);
    }
}
