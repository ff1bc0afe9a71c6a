/*
 * Binds records into item_wangzhevip_content rows with four text columns and alternating white and
 * light grey backgrounds. The flag fixed at construction picks one column set for every row. In
 * one mode the columns are period, open time, winner name and the user's bet. In the other they
 * are bettor name, bet time and bet coin, with the fourth column hidden. The list is held as
 * given, and this class has no method to change it.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.FuckGirlBean;

import java.util.ArrayList;

/**
 * Rows of the activity history. Past draws show issue, draw time, winner and my bet; the current
 * draw's bets show bettor, bet time and amount.
 */
public class YYKJAdapter extends RecyclerView.Adapter<YYKJAdapter.Vh> {

    private ArrayList<FuckGirlBean> mDataList;
    private boolean mIsLastRecord;
    private LayoutInflater mInflater;

    public YYKJAdapter(ArrayList<FuckGirlBean> dataList, Boolean isLastRecord, Context context) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        mDataList = dataList != null ? dataList : new ArrayList<FuckGirlBean>();
        // The flag is a boxed Boolean. Null counts as false, and the null check avoids an unboxing
        // NullPointerException.
        mIsLastRecord = isLastRecord != null && isLastRecord;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_wangzhevip_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        FuckGirlBean bean = mDataList.get(position);
        // A null record returns before any view is set, so a reused holder keeps the text and
        // background of the row it showed before.
        if (bean == null) {
            return;
        }
        // Even positions are white and odd positions are #F5F5F5: rows 0, 2 and 4 are white, rows
        // 1 and 3 grey.
        holder.bgview.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F5F5F5"));
        if (mIsLastRecord) {
            // Values go through String.valueOf before setText, whose int overload would take a
            // resource id.
            holder.title1.setText(String.valueOf(bean.getPeriod()));
            holder.title2.setText(bean.getOpen_time());
            holder.title3.setText(bean.getWin_name());
            // Visibility is set in both branches because holders are reused. Otherwise a holder
            // last bound in the other mode could keep column four hidden or shown.
            holder.title4.setVisibility(View.VISIBLE);
            holder.title4.setText(String.valueOf(bean.getMy_bet()));
        } else {
            holder.title1.setText(bean.getName());
            holder.title2.setText(bean.getBet_time());
            holder.title3.setText(String.valueOf(bean.getBet_coin()));
            holder.title4.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        LinearLayout bgview;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;

        public Vh(@NonNull View itemView) {
            super(itemView);
            bgview = (LinearLayout) itemView.findViewById(R.id.bgview);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            title4 = (TextView) itemView.findViewById(R.id.title4);
        }
    }
}
