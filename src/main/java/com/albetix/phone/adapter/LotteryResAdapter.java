/*
 * Shows draw history rows. Each row has the issue label and a nested horizontal list of result
 * values. The type set by setType decides how results are parsed: "other" reads a JSON array from
 * results_data, and any other value splits open_result on commas. setType must be called before
 * binding, since getType().equals would throw on null. setList only copies items, so the caller
 * must notify the adapter afterwards.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryResAdapter extends RecyclerView.Adapter<LotteryResAdapter.Vh> {

    private List<LotteryResBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private String mType;


    public LotteryResAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return this.mType;
    }


    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_res_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<LotteryResBean> list) {
        mList.clear();
        // Copies the entries rather than keeping the caller's list. No change notification is
        // sent.
        mList.addAll(list);

    }

    class Vh extends RecyclerView.ViewHolder {
        RecyclerView resListView;
        TextView date;

        public Vh(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            resListView = itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Builds a new inner adapter on every bind instead of reusing the old one, so a recycled
         * row never shows stale results.
         */
        void setData(LotteryResBean bean, int position) {
            date.setText(WordUtil.getString(R.string.GameOrderDialogFragment_time, bean.getIssue()));
            List<String> strings = new ArrayList<>();
            if (getType().equals("other")) {
                if (bean.getResults_data() != null) {
                    JSONArray array = JSONArray.parseArray(bean.getResults_data());
                    strings = new ArrayList<>();
                    if (array != null) {
                        // Null entries are skipped, e.g. [1, null, 3] becomes "1" and "3".
                        for (Object result_data : array) {
                            if (result_data != null) {
                                strings.add(String.valueOf(result_data));
                            }
                        }
                    }
                }
            } else {
                // For example, "3,7,9" becomes three strings. open_result must not be null in this
                // branch.
                strings = Arrays.asList(bean.getOpen_result().split(","));
            }
            resListView.setHasFixedSize(true);
            resListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // With no results, the row's inner list is cleared.
            if (strings != null && strings.size() > 0) {
                // The type is passed on so the inner adapter can show values in the same mode as
                // this list.
                LotteryResultAdapter adapter = new LotteryResultAdapter(mContext, getType(), strings);
                resListView.setAdapter(adapter);
            } else {
                resListView.setAdapter(null);
            }
        }

    }
}
