/*
 * Shows a growing feed of JSON messages, each rendered as HTML text with an HH:mm:ss time, and
 * keeps the newest one in view. The adapter takes the RecyclerView and its LinearLayoutManager
 * when it is attached, and insertItem and scrollToBottom rely on both. They must therefore be
 * called only after the adapter is attached to a RecyclerView that uses a LinearLayoutManager.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotteryMsgAdapter extends RecyclerView.Adapter {

   private List<JSONObject> mList;
   private LayoutInflater mInflater;
   private LinearLayoutManager mLayoutManager;
   private RecyclerView mRecyclerView;

   public LotteryMsgAdapter(Context context) {
      mList = new ArrayList<>();
      mInflater = LayoutInflater.from(context);
   }

   public void clear() {
      if (mList != null) {
         mList.clear();
      }
      notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return mList.size();
   }

   public void insertItem(JSONObject jsonObject) {
      if (jsonObject == null) {return;}
      // The new row's index is the old size, so position - 1 is the row that was last before the
      // insert.
      int position = mList.size();
      mList.add(jsonObject);
      notifyItemInserted(position);
      // If the previous last row was not fully visible, the list smooth-scrolls to the new row; if
      // it was, it jumps there directly. With two rows already shown, position is 2 and the check
      // is against row 1.
      if (mLayoutManager.findLastCompletelyVisibleItemPosition() != position - 1) {
         mRecyclerView.smoothScrollToPosition(position);
      } else {
         mRecyclerView.scrollToPosition(position);
      }
   }

   @Override
   public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      mRecyclerView = recyclerView;
      mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof Vh) {
         ((Vh) holder).setData(mList.get(position));
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new Vh(mInflater.inflate(R.layout.item_smooth_scroll, parent, false));
   }

   public void scrollToBottom(){
      if (mList.size()>0)
         mRecyclerView.smoothScrollToPosition(mList.size()-1);
   }

   static class Vh extends RecyclerView.ViewHolder {

      private TextView contentView;
      private TextView time;
      /**
       * Each holder owns its own formatter, which uses the device's default time zone.
       */
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

      public Vh(@NonNull View itemView) {
         super(itemView);
         contentView = itemView.findViewById(R.id.content);
         time = itemView.findViewById(R.id.newsDate);
      }


      void setData(JSONObject jsonObject) {
         contentView.setText(Html.fromHtml(jsonObject.getString("ct")));
         // tm is in seconds, so 3600 becomes 3,600,000 ms, one hour after the epoch.
         long daTime = jsonObject.getInteger("tm");
         String times = format.format(new Date(daTime * 1000L));
         time.setText(times);
      }
   }
}
