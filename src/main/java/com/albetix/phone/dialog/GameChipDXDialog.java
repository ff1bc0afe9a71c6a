/*
 * Animates a burst of chip images flying from the player area toward the loDa area inside a bottom
 * dialog. onActivityCreated binds the layouts. onResume posts one delayed message to the handler,
 * whose dispatchMessage calls addChipView with loPlayer as the start and loDa as the end. onPause
 * removes pending messages, so no burst starts while the dialog is paused. Each addChipView call
 * adds twenty ImageViews to loRoot and to chipList, and they stay there.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.Random;

public class GameChipDXDialog extends AbsDialogFragment {
    RelativeLayout loRoot;

    FrameLayout loXiao;
    FrameLayout loDa;
    FrameLayout loBaozi;
    FrameLayout loPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gamechipdx;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loXiao = mRootView.findViewById(R.id.loXiao);
        loDa = mRootView.findViewById(R.id.loDa);
        loBaozi = mRootView.findViewById(R.id.loBaozi);
        loPlayer = mRootView.findViewById(R.id.loPlayer);
        loRoot = mRootView.findViewById(R.id.loRoot);
    }

    /**
     * Every chip created by addChipView is kept here; nothing in this class removes entries.
     */
    ArrayList<ImageView> chipList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // The one-second delay lets the dialog lay out first, so getLocationOnScreen returns real
        // positions. One message is posted per resume, so each return to the foreground triggers
        // one burst.
        handler.sendMessageDelayed(handler.obtainMessage(),1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            addChipView(loPlayer,loDa);
        }
    };


    public void addChipView(View startView, View endView) {
        int[] location2 = new int[2];
        endView.getLocationOnScreen(location2);
        float endX = location2[0];
        float endY = location2[1];
        int[] location1 = new int[2];
        startView.getLocationOnScreen(location1);

        float startX = location1[0];
        float startY = location1[1];

        // startX and startY now hold the screen offset from the start view to the end view. For
        // example, a start at (100, 800) and an end at (300, 400) gives (200, -400), which is the
        // base translation because each chip begins at the start view.
        startX = endX - startX;
        startY = endY - startY;

        Random random = new Random();
        // Twenty chips per call. Each chip's animation starts 100 ms after the previous one, so
        // launches span about two seconds, and each flight takes one second with accelerating
        // speed.
        for (int i = 0; i < 20; i++) {
            ImageView chipView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Chips are placed relative to loPlayer's position in its parent, shifted 20 px up and
            // 20 px right.
            params.topMargin = loPlayer.getTop()-20;
            params.leftMargin = loPlayer.getLeft()+20;
            chipView.setLayoutParams(params);
            chipView.setImageResource(R.mipmap.ic_chip_50);
            loRoot.addView(chipView);
            chipList.add(chipView);

            // 生成随机的目标位置
            int randomX = random.nextInt(startView.getWidth() - 50);
            // A random spread within the start view's size minus 50 px is added to the offset, so
            // chips land scattered instead of stacked on one point.
            int randomY = random.nextInt(startView.getHeight() - 50);

            // 生成动画
            chipView.animate().translationX(startX + randomX).translationY(startY + randomY).setDuration(1000)
                    .setStartDelay(i * 100L).setInterpolator(new AccelerateInterpolator()).start();
        }
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }



    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);//动画效果
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }



}
