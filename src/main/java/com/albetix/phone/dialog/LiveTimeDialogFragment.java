/*
 * Reuses the option sheet to list six fixed per-minute prices instead of room types. The
 * overridden fillOptions shows the title row and adds one row per price through the inherited
 * addOption. The tapped price goes to mCommonCallback, not to the inherited room-type callback.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.WordUtil;

/**
 * Bottom sheet to pick the per-minute price of a timed room. Argument "checkedCoin" marks the
 * current price; the picked price goes to the callback.
 */
public class LiveTimeDialogFragment extends LiveRoomTypeDialogFragment {

    /**
     * These are whole numbers, so the exact float comparison with checkedCoin works; a checkedCoin
     * of 2.5 would mark no row.
     */
    private static final float[] COINS = {1, 2, 5, 10, 20, 50};

    /**
     * Gets the picked price; when it is null, a tap only dismisses the sheet.
     */
    private CommonCallback<Float> mCommonCallback;

    public void setCommonCallback(CommonCallback<Float> commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    protected void fillOptions(LinearLayout group) {
        float checkedCoin = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkedCoin = bundle.getFloat("checkedCoin", 0);
        }
        TextView title = mRootView.findViewById(R.id.option_title);
        title.setVisibility(View.VISIBLE);
        title.setText(WordUtil.getString(R.string.Livebroadcast_choise_price));

        String coinName = AppConfig.getInstance().getCoinName();
        for (final float coin : COINS) {
            // The cast drops the fraction so %d accepts the value: 5f becomes "5 <coin name>/min",
            // and only the row equal to checkedCoin gets the checked color.
            addOption(group, String.format("%d %s/min", (int) coin, coinName), coin == checkedCoin, new Runnable() {
                @Override
                public void run() {
                    if (mCommonCallback != null) {
                        mCommonCallback.callback(coin);
                    }
                }
            });
        }
    }
}
