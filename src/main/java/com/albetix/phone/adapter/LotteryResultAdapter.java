package com.albetix.phone.adapter;

import android.content.Context;

import java.util.List;

/**
 * The numbers of one past draw in a history row, drawn the same way as the last-result row.
 */
public class LotteryResultAdapter extends LotteryResultBetAdapter {

    public LotteryResultAdapter(Context context, String type, List<String> list) {
        super(context, type, list);
    }
}
