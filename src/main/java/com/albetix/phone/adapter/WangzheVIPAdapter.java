/*
 * Lists level tiers from WangzheVIPBean entries as a table. Each row shows the level title, the
 * charge threshold with a trailing plus sign, and the level-up and weekly rewards, each followed
 * by the coin name from AppConfig. Rows alternate between white and light grey backgrounds. The
 * bean list is kept by reference, so changes the caller makes later appear after a notify call.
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

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.WangzheVIPBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

public class WangzheVIPAdapter extends RecyclerView.Adapter {
    private BillAdapter.OnItemClickListener mOnItemClickListener;
    private ArrayList<WangzheVIPBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    public WangzheVIPAdapter(ArrayList<WangzheVIPBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WangzheVIPBean bean = mDataList.get(position);
        // A null entry returns before any binding.
        if (bean == null) {
            return;
        }
        // Even positions are white and odd ones are #F5F5F5, so rows 0, 2 and 4 are white. The
        // casts hold because onCreateViewHolder only ever creates ViewHolderContent.
        if (position % 2 == 0) {
            ((ViewHolderContent) holder).bgview.setBackgroundColor(Color.WHITE);
        } else {
            ((ViewHolderContent) holder).bgview.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        ((ViewHolderContent) holder).title1.setText(WordUtil.getString(R.string.kingLevelTitle,bean.getLevel()));
        ((ViewHolderContent) holder).title2.setText(bean.getC_charge()+"+");
        ((ViewHolderContent) holder).title3.setText(bean.getLevelup_reward()+ AppConfig.getInstance().getCoinName());
        ((ViewHolderContent) holder).title4.setText(bean.getWeek_reward()+AppConfig.getInstance().getCoinName());
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return  new ViewHolderContent(inflater.inflate(R.layout.item_wangzhevip_content, parent, false));
    }
    public void setOnItemClickListener(BillAdapter.OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(LiveBean liveBean, int position);
    }

    /**
     * Caches the row's background container and its four text cells, looked up once per inflated
     * row.
     */
    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        private LinearLayout bgview;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;


        public ViewHolderContent(@NonNull View itemView) {
            super(itemView);
            bgview = (LinearLayout) itemView.findViewById(R.id.bgview);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            title4 = (TextView) itemView.findViewById(R.id.title4);
        }
    }
}
