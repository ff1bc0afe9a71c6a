package com.albetix.phone.adapter;

import android.content.Context;

import com.albetix.phone.bean.LotteryBean;

import java.util.List;

/**
 * Lottery picker cells (logo and name) for switching the lottery of the lottery screen.
 */
public class LotteryAdapter2 extends LotteryAdapter {

    public LotteryAdapter2(Context context, List<LotteryBean> list) {
        super(context, list);
    }
}
