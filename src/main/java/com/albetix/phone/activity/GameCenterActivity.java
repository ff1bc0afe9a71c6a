/*
 * Hosts the game list: main() builds a GameViewHolder inside the root layout, attaches it and
 * starts its data load, forward() opens this screen, and backCurrentPager() closes it.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.views.GameViewHolder;

public class GameCenterActivity extends AbsActivity {

    private GameViewHolder mainGameViewHolder;

    public static void forward(Context context) {
        Intent intent = new Intent(context, GameCenterActivity.class);
        context.startActivity(intent);
    }

    public void backCurrentPager() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void main() {
        mainGameViewHolder = new GameViewHolder(mContext, (ViewGroup) findViewById(R.id.root));
        mainGameViewHolder.addToParent();
        mainGameViewHolder.loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
