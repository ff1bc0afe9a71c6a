/*
 * Builds one pager page per top-level menu JSON object, titled by its "meunName", and fills each
 * page with sections from its "sub" array. Every section gets a title and a 3-column grid of
 * GameClassBean items, parsed from the section's own "sub" JSON string and shown by
 * SubGameClassAdapter. Tapping an item starts a lottery activity chosen by kindID when plat is
 * "lottery"; otherwise it opens GameWebActivity. Pages are built fresh in instantiateItem and
 * removed in destroyItem, and each page view serves as its own key object.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.GameClassBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamePagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * mData and mTitles share the same order. The page count comes from mTitles, which is filled
     * once here, so later changes to mData do not change it.
     */
    List<JSONObject> mData;
    List<String> mTitles;
    LayoutInflater mInflater;

    public GamePagerAdapter(Context context, List<JSONObject> data, LayoutInflater inflater) {
        this.mData = data;
        this.mTitles = new ArrayList<>();
        for (JSONObject object : this.mData) {
            this.mTitles.add(object.getString("meunName"));
        }
        this.mContext = context;
        this.mInflater = inflater;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; it is attached to the container only once all of its sections
        // are added.
        View tabView = mInflater.inflate(R.layout.game_list_layout, null);
        LinearLayout game_list = tabView.findViewById(R.id.game_list);
        JSONObject object = this.mData.get(position);
        // The page stays empty unless the object is non-null, has a "sub" array, and that value's
        // text starts with "[".
        if (object != null && object.getJSONArray("sub") != null&& object.get("sub").toString().startsWith("[")) {
            // The raw cast lets the array be walked as JSONObject. Each element must therefore be
            // a JSON object or null.
            for (JSONObject sub : (Iterable<JSONObject>) (Iterable) object.getJSONArray("sub")) {
                if (sub == null || "null".equals(object.toString())) {
                    continue;
                }
                // The section is inflated against tabView only for layout parameters, without
                // attaching it.
                View subGamelist = mInflater.inflate(R.layout.item_sub_game_list, (ViewGroup) tabView, false);
                TextView title = subGamelist.findViewById(R.id.title);
                RecyclerView recyclerView = subGamelist.findViewById(R.id.gameList);
                recyclerView.setHasFixedSize(true);

                int layoutId = R.layout.item_sub_game;
                int gridCount = sub.getIntValue("gridCount");
                int itemType = sub.getIntValue("itemType");
                // Every itemType currently resolves to item_sub_game.
                switch (itemType) {
                    default:
                        layoutId = R.layout.item_sub_game;
                        break;
                }
                title.setText(sub.getString("meunName"));

                final List<GameClassBean> gameInfoList = Arrays.asList(JSON.parseObject(sub.getString("sub"), GameClassBean[].class));
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);

                // non-game entries (headers) span the full row
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: types [header, game, game, game, game] lay out as a full-width
                        // header row, a row of three games, and a row holding one game.
                        return "game".equals(gameInfoList.get(position).getType()) ? 1 : 3;
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                SubGameClassAdapter subGameClassAdapter = new SubGameClassAdapter(mContext, gameInfoList, layoutId);
                subGameClassAdapter.setOnItemClickListener(new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object obj, int position) {

                        GameClassBean bean = (GameClassBean) obj;
                        if (bean.getPlat().equals("lottery")) {
                            Class<?> c = LotteryActivity.class;
                            // kindID "26" opens activity 1, "28" opens 2, "29" opens 4, "30" opens
                            // 5 and "31" opens 3. Any other kindID keeps LotteryActivity.
                            switch (bean.getKindID()) {
                                case "26":
                                    c = CenterLotteryActivity1.class;
                                    break;
                                case "28":
                                    c = CenterLotteryActivity2.class;
                                    break;
                                case "29":
                                    c = CenterLotteryActivity4.class;
                                    break;
                                case "30":
                                    c = CenterLotteryActivity5.class;
                                    break;
                                case "31":
                                    c = CenterLotteryActivity3.class;
                                    break;
                                default:
                                    break;
                            }
                            Intent intent = new Intent(mContext, c);
                            // Every lottery target receives the kindID under the "lottery_type"
                            // extra.
                            intent.putExtra("lottery_type", bean.getKindID());
                            mContext.startActivity(intent);
                        } else {
                            GameWebActivity.enterGame(mContext, bean.getPlat(), bean.getKindID());
                        }
                    }

                });

                recyclerView.setAdapter(subGameClassAdapter);
                // game_list is detached from its ScrollView, given the new section, then attached
                // again. An exception is printed and the loop goes on to the next section.
                ScrollView parent = (ScrollView) game_list.getParent();
                try {
                    if (parent != null) {
                        parent.removeView(game_list);
                    }
                    game_list.addView(subGamelist);
                    if (parent != null) {
                        parent.addView(game_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The page view is both added to the container and returned as the key, which
        // isViewFromObject matches by identity.
        container.addView(tabView);
        return tabView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
