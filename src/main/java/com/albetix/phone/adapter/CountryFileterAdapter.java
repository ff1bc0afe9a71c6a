/*
 * Lists CountryDataBean entries as an icon loaded through Glide beside a name, and reports a tap
 * on a row to one listener together with that row's bean. The adapter-level listener is copied
 * into each holder once, when the holder is created, so it must be set before the list first lays
 * out. Each bind stores the current bean in the holder, and the holder's click handler reads it at
 * tap time.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.bean.CountryDataBean;

import java.util.ArrayList;

public class CountryFileterAdapter extends RecyclerView.Adapter {
    private ArrayList<CountryDataBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    public CountryFileterAdapter(ArrayList<CountryDataBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CountryDataBean bean = mDataList.get(i);
        // A null entry returns early, so a recycled holder keeps the name, icon and bean of its
        // previous row.
        if (bean == null) {
            return;
        }
        ViewCountryHolderContent viewHolderContent = (ViewCountryHolderContent) viewHolder;
        viewHolderContent.countryname.setText(bean.getName());
        Glide.with(mContext).load(bean.getIcon()).into(viewHolderContent.countryImg);
        // The click handler is made once per holder, so it reports the bean of the latest bind
        // rather than the one present when the holder was created.
        viewHolderContent.beandata = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewCountryHolderContent viewHolderContent = new ViewCountryHolderContent(inflater.inflate(R.layout.item_contryfilter_content, viewGroup, false));
        // Copied once here. A listener set later on the adapter only reaches holders created after
        // that call.
        viewHolderContent.setOnItemClickListener(mOnItemClickListener);
        return viewHolderContent;
    }

    public static class ViewCountryHolderContent extends RecyclerView.ViewHolder {
        private ImageView countryImg;
        private TextView countryname;
        private LinearLayout ContentView;
        public CountryDataBean beandata;
        private OnItemClickListener mOnItemClickListener;

        public ViewCountryHolderContent(View itemView) {
            super(itemView);
            countryImg = (ImageView) itemView.findViewById(R.id.countryImg);
            countryname = (TextView) itemView.findViewById(R.id.countryname);
            ContentView = (LinearLayout) itemView.findViewById(R.id.ContentView);
            ContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // beandata is read when the tap happens, so the tap always matches the row's
                    // current bind.
                    mOnItemClickListener.onItemClick(beandata);
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CountryDataBean bean);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
