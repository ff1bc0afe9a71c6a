/*
 * Lists items as single-choice titles, drawing the row at selectPosition red with white text and
 * the others white with black text. Tapping a title moves the selection, redraws all rows and
 * reports the tapped position to an AdapterView.OnItemClickListener. Binding is done in the
 * payload overload of onBindViewHolder, which casts each list element to SingleCheckData.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;

import java.util.List;

public class SingleCheckAdapter extends RecyclerView.Adapter<SingleCheckAdapter.SingleCheckHolder> {
    private LayoutInflater mInflater;

    private List<Object> mList;
    AdapterView.OnItemClickListener listener;
    private int selectPosition;
    private Context mContext;


    public SingleCheckAdapter(Context context, List<Object> list, AdapterView.OnItemClickListener listener) {
        // Row 0 is highlighted before any tap.
        selectPosition = 0;
        mList = list;
        mContext = context;
        this.listener = listener;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setList(List<SingleCheckData> datas) {
        // Clears and refills the constructor's list in place, so the caller's list changes too;
        // rows redraw only on a later notify, such as the one in setSelectPosition.
        mList.clear();
        mList.addAll(datas);
    }


    public void setSelectPosition(int number) {
        selectPosition = number;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(SingleCheckHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(SingleCheckHolder holder, int position, List<Object> payloads) {
        // RecyclerView binds through this overload, so the two-argument version is left empty;
        // payloads are ignored and each bound element must implement SingleCheckData or the cast
        // fails.
        SingleCheckAdapter.SingleCheckData value = (SingleCheckAdapter.SingleCheckData)mList.get(position);
        holder.setData(value, position);
    }

    @Override
    public SingleCheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleCheckHolder(mInflater.inflate(R.layout.item_singlecheck, parent, false));
    }

    class SingleCheckHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public SingleCheckHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }

        void setData(SingleCheckData data, int position) {
            tvTitle.setText(data.getTitle());
            tvTitle.setTextColor(ContextCompat.getColor(mContext, position == selectPosition ? R.color.white : R.color.black));
            tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, position == selectPosition ? R.color.red : R.color.white));
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                    // The listener gets null parent and view, with the position passed as both
                    // position and id.
                    listener.onItemClick(null,null,position,position);
                }
            });
        }
    }

    public  interface  SingleCheckData{
        String getTitle();
    }
}
