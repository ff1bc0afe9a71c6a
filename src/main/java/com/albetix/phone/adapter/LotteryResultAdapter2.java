/*
 * Turns a draw JSON object into the list of ball strings that the shared result-bet adapter
 * renders, by splitting "open_result" on commas before the superclass constructor runs.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The last draw of the lottery screen, read from the draw's "open_result" ("1,2,3").
 */
public class LotteryResultAdapter2 extends LotteryResultBetAdapter {

    public LotteryResultAdapter2(Context context, String type, JSONObject result) {
        super(context, type, parseResult(result));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists. A null
     * object, or a missing or empty "open_result", gives an empty list. "1,2,3" gives
     * ["1","2","3"], a fixed-size list backed by the split array.
     */
    private static List<String> parseResult(JSONObject result) {
        if (result == null) {
            return new ArrayList<>();
        }
        String openResult = result.getString("open_result");
        if (TextUtils.isEmpty(openResult)) {
            return new ArrayList<>();
        }
        return Arrays.asList(openResult.split(","));
    }
}
