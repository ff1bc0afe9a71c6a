/*
 * Builds a bottom sheet of tappable text rows from a list of options and reports the tapped one.
 * onActivityCreated calls fillOptions to add the rows, each through addOption, and then wires the
 * cancel row. fillOptions is the hook a subclass overrides to show other options, while addOption
 * stays shared. A tap dismisses the sheet and then hands the row's value to whichever callback is
 * set, so the callback must be set before the user taps.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveRoomTypeBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet to pick the room type of a new live: normal (0), password (1), paid (2) or timed (3).
 * Argument "checkedId" marks the current type; the picked type goes to the callback.
 * LiveTimeDialogFragment reuses the sheet with its own options.
 */
public class LiveRoomTypeDialogFragment extends LiveBottomDialogFragment {

    /**
     * Gets the picked LiveRoomTypeBean; when it is null, a tap only dismisses the sheet.
     */
    private CommonCallback<LiveRoomTypeBean> mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_option_list;
    }

    public void setCallback(CommonCallback<LiveRoomTypeBean> callback) {
        mCallback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rows are added before the cancel row is wired, and a subclass's fillOptions runs
        // here, once mRootView exists.
        fillOptions((LinearLayout) mRootView.findViewById(R.id.option_group));
        TextView cancel = mRootView.findViewById(R.id.option_cancel);
        cancel.setText(WordUtil.getString(R.string.publictool_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected void fillOptions(LinearLayout group) {
        // Defaults to 0, so with no arguments or no "checkedId" key the normal row is marked; an
        // id outside 0..3 marks no row.
        int checkedId = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkedId = bundle.getInt("checkedId", 0);
        }
        List<LiveRoomTypeBean> list = new ArrayList<>();
        list.add(new LiveRoomTypeBean(0, WordUtil.getString(R.string.live_room_type_normal)));
        list.add(new LiveRoomTypeBean(1, WordUtil.getString(R.string.publictool_live_room_pwdt_ype)));
        list.add(new LiveRoomTypeBean(2, WordUtil.getString(R.string.publictool_live_room_pay_type)));
        list.add(new LiveRoomTypeBean(3, WordUtil.getString(R.string.publictool_live_room_time_type)));
        // Each id is compared with checkedId: for example, checkedId 2 gives the paid row the
        // checked color. bean is final so each row's click hands back its own bean.
        for (final LiveRoomTypeBean bean : list) {
            addOption(group, bean.getName(), bean.getId() == checkedId, new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.callback(bean);
                    }
                }
            });
        }
    }

    /**
     * Adds one row; a click dismisses the sheet, then runs onPick.
     */
    protected void addOption(LinearLayout group, String text, boolean checked, final Runnable onPick) {
        TextView item = new TextView(mContext);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(15);
        item.setText(text);
        // Only the text color sets the checked row apart from the others.
        item.setTextColor(checked ? 0xFFE53935 : 0xFF333333);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is already closing when the callback runs, so whatever the callback
                // shows does not sit under this sheet.
                dismiss();
                onPick.run();
            }
        });
        // Each row fills the width and is 48 dp high, converted to pixels for this screen.
        group.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(48)));
    }
}
