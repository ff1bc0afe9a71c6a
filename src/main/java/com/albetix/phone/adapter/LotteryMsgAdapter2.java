/*
 * Implements the chat base adapter's addItem, addItemList and removeItems over the adapter's own
 * list of LiveChatBean. Each row shows the bean's lottery JSON as HTML text plus an HH:mm:ss time.
 * Every change to the list is followed by the matching range notification, so RecyclerView
 * animates only the affected rows.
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
import com.ryan.baselib.util.ListUtils;
import com.ryan.chatlib.BaseChatAdapter;
import com.ryan.chatlib.BaseChatViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveChatBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotteryMsgAdapter2 extends BaseChatAdapter<LiveChatBean> {
   private List<LiveChatBean> mList = new ArrayList<>();
   private LayoutInflater mInflater;
   private LinearLayoutManager mLayoutManager;
   private RecyclerView mRecyclerView;

   public LotteryMsgAdapter2(Context context) {
      mInflater = LayoutInflater.from(context);
   }

   @Override
   public int getItemCount() {
      return mList.size();
   }

   @Override
   public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      mRecyclerView = recyclerView;
      mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
   }

   @Override
   public void onBindViewHolder(@NonNull BaseChatViewHolder holder, int position) {
      JSONObject jsonObject = mList.get(position).getLotteryNewMsg();
      ((Vh)holder).bindData(jsonObject,position);
   }

   @Override
   public BaseChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new Vh(mInflater.inflate(R.layout.item_smooth_scroll, parent, false));
   }

   @Override
   public void addItem(LiveChatBean msg) {
      mList.add(msg);
      notifyItemInserted(getItemCount() - 1);
   }

   @Override
   public void addItemList(List<LiveChatBean> msgList) {
      // The start index is taken before the add so it points at the first new row; an empty list
      // gives zero inserted rows.
      int startPosition=getItemCount();
      int itemCount=ListUtils.isEmpty(msgList)?0:msgList.size();
      mList.addAll(msgList);

      notifyItemRangeInserted(startPosition,itemCount);
   }

   @Override
   public void removeItems(int start, int end) {
      // start is inclusive and end exclusive, and 0 <= start <= end <= size must hold or subList
      // throws; removing 0 to 5 drops five rows and notifies a count of 5.
      mList.subList(start,end).clear();
      notifyItemRangeRemoved(start,end-start);
   }

   static class Vh extends BaseChatViewHolder {

      private TextView contentView;
      private TextView time;
      SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

      public Vh(@NonNull View itemView) {
         super(itemView);
         contentView = itemView.findViewById(R.id.content);
         time = itemView.findViewById(R.id.newsDate);
      }


      @Override
      public void bindData(Object o, int position) {
         JSONObject jsonObject = (JSONObject) o;
         contentView.setText(Html.fromHtml(jsonObject.getString("ct")));
         // tm is read as seconds and scaled to milliseconds, so 60 gives 60,000 ms.
         long daTime = jsonObject.getInteger("tm");
         String times = format.format(new Date(daTime * 1000L));
         time.setText(times);
      }
   }
}
