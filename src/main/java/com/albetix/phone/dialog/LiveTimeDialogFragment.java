package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * Bottom sheet to pick the per-minute price of a timed room. Argument "checkedCoin" marks the
 * current price; the picked price goes to the callback.
 */
public class LiveTimeDialogFragment extends AbsDialogFragment {

    private static final float[] COINS = {1, 2, 5, 10, 20, 50};

    private CommonCallback<Float> mCommonCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_option_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setCommonCallback(CommonCallback<Float> commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        float checkedCoin = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkedCoin = bundle.getFloat("checkedCoin", 0);
        }
        TextView title = mRootView.findViewById(R.id.option_title);
        title.setVisibility(View.VISIBLE);
        title.setText(WordUtil.getString(R.string.Livebroadcast_choise_price));

        String coinName = AppConfig.getInstance().getCoinName();
        LinearLayout group = mRootView.findViewById(R.id.option_group);
        for (final float coin : COINS) {
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(15);
            item.setText(String.format("%d %s/min", (int) coin, coinName));
            item.setTextColor(coin == checkedCoin ? 0xFFE53935 : 0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mCommonCallback != null) {
                        mCommonCallback.callback(coin);
                    }
                }
            });
            group.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(48)));
        }
        TextView cancel = mRootView.findViewById(R.id.option_cancel);
        cancel.setText(WordUtil.getString(R.string.publictool_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
