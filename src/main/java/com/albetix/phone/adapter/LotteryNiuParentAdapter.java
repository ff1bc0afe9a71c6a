/*
 * Binds niu-niu draw records given as JSON objects. Each row shows the issue, then the "niu" value
 * and the cards of the blue and red sides taken from the "vs" object, and a win marker on one
 * side. Each side's cards go to a horizontal RecyclerView that gets a new
 * LotteryResultNiuniuAdapter on every bind.
 */
package com.albetix.phone.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Niu-niu draw history: per draw the issue, the blue and red hands as cards, their niu values and
 * the winning side.
 */
public class LotteryNiuParentAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public LotteryNiuParentAdapter() {
        super(R.layout.item_lottery_niu_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.niu_issue, WordUtil.getString(R.string.GameOrderDialogFragment_time, item.getString("issue")));
        JSONObject vs = item.getJSONObject("vs");
        // A missing "vs" object or side yields null, which shows an empty value and hides that
        // side's cards.
        JSONObject blue = vs != null ? vs.getJSONObject("blue") : null;
        JSONObject red = vs != null ? vs.getJSONObject("red") : null;
        helper.setText(R.id.niu_blue_value, blue != null ? blue.getString("niu") : "");
        helper.setText(R.id.niu_red_value, red != null ? red.getString("niu") : "");
        bindCards((RecyclerView) helper.getView(R.id.niu_blue_list), blue);
        bindCards((RecyclerView) helper.getView(R.id.niu_red_list), red);

        String another = item.getString("open_result_another");
        // Blue wins only when the first character of "open_result_another" contains the localized
        // blue label; any other non-empty value marks red as the winner.
        boolean blueWin = !TextUtils.isEmpty(another)
                && another.substring(0, 1).contains(WordUtil.getString(R.string.OpenAward_NiuNiu_Blue));
        // An empty or missing result hides both markers, so neither side is shown as the winner.
        helper.setVisible(R.id.niu_blue_win, !TextUtils.isEmpty(another) && blueWin);
        helper.setVisible(R.id.niu_red_win, !TextUtils.isEmpty(another) && !blueWin);
    }

    private void bindCards(RecyclerView recyclerView, JSONObject side) {
        List<String> cards = new ArrayList<>();
        if (side != null) {
            JSONArray pai = side.getJSONArray("pai");
            if (pai != null) {
                for (int i = 0; i < pai.size(); i++) {
                    String card = pai.getString(i);
                    // Null or empty card strings are dropped, so a "pai" array holding only blanks
                    // gives no cards and hides the list.
                    if (!TextUtils.isEmpty(card)) {
                        cards.add(card);
                    }
                }
            }
        }
        // The layout manager is set only once per RecyclerView, since convert runs again on
        // recycled rows.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
        recyclerView.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter on every bind replaces the cards left over from the row's previous record.
        recyclerView.setAdapter(new LotteryResultNiuniuAdapter(cards, R.layout.item_niu));
    }
}
