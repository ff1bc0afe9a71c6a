/*
 * Shows a list of HTML-formatted record strings as styled text rows. setList and setNull change
 * mList without notifying, so the caller must refresh the adapter afterwards. Binding happens in
 * the payload overload of onBindViewHolder.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LuckyRecordAdapter extends RecyclerView.Adapter<LuckyRecordAdapter.Vh> {

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    private LayoutInflater mInflater;
    private String mType;


    public LuckyRecordAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the strings in; no notify call is made here.
     */
    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setNull() {
        mList.clear();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView content;

        public Vh(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);

        }

        void setData(String str, int index) {
            // Html.fromHtml parses tags in the string, so markup such as bold or colour spans
            // shows styled instead of as raw text.
            content.setText(Html.fromHtml(str));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_lucky_record, parent, false);
        return new Vh(itemView);
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which does the
     * work on every bind, with or without payloads.
     */
    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(Vh holder, int position, @NonNull List<Object> payloads) {
        holder.setData(mList.get(position), position);
    }


    /**
     * Stored only; no binding code reads it.
     */
    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
