/*
 * Shows a bottom-sheet grid of chip amounts and reports the one the user confirms. Eight chips are
 * offered: seven fixed amounts and a last one read from shared preferences under "amount",
 * defaulting to 5000. The chip highlighted at start is the position saved under
 * "current_position". Tapping a chip only records it; pressing the option button passes it to the
 * ChipListener, saves its position and closes the dialog.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ChipAdapter;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChipSettingFragment extends AbsDialogFragment {

    private ChipAdapter chipAdapter;
    private RecyclerView mRecyclerView;
    private Button btnOption;
    /**
     * Null until the user taps a chip during this showing, so pressing the button without a tap
     * reports nothing and keeps the saved position.
     */
    private ChipBean chipBean;
    /**
     * Index into the chip list; starts at the saved position and is written back only when a chip
     * is confirmed.
     */
    private int currentPos;
    private ChipListener chipListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chip_setting;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        btnOption = mRootView.findViewById(R.id.btn_option);
        currentPos = SpUtil.getInstance().getIntValue("current_position", 0);
        // Four columns, so the eight chips fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.setHasFixedSize(true);
        chipAdapter = new ChipAdapter(mContext);
        chipAdapter.setList(getList());
        chipAdapter.setCurrentPos(currentPos);
        mRecyclerView.setAdapter(chipAdapter);
        chipAdapter.setActionListener(new ChipAdapter.ActionListener() {
            @Override
            public void onItemClick(ChipBean bean, int position) {
                chipBean = bean;
                currentPos = position;
            }
        });
        btnOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both a listener and a tapped chip are needed to report a selection; the dialog
                // closes either way.
                if (chipListener != null && chipBean != null) {
                    chipListener.onSelected(chipBean);
                    SpUtil.getInstance().setIntValue("current_position", currentPos);
                }
                dismiss();
            }
        });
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

    /**
     * Builds chips in ascending order 2, 5, 10, 50, 100, 200, 500, then the stored custom amount;
     * saved positions index into this order, so reordering changes which chip a saved index
     * selects.
     */
    private List<ChipBean> getList() {
        List<ChipBean> list = new ArrayList<>();
        ChipBean item0 = new ChipBean();
        item0.setAmount(2);
        list.add(item0);

        ChipBean item = new ChipBean();
        item.setAmount(5);
        list.add(item);

        ChipBean item2 = new ChipBean();
        item2.setAmount(10);
        list.add(item2);

        ChipBean item1 = new ChipBean();
        item1.setAmount(50);
        list.add(item1);

        ChipBean item3 = new ChipBean();
        item3.setAmount(100);
        list.add(item3);

        ChipBean item4 = new ChipBean();
        item4.setAmount(200);
        list.add(item4);

        ChipBean item5 = new ChipBean();
        item5.setAmount(500);
        list.add(item5);

        ChipBean item6 = new ChipBean();
        item6.setAmount(SpUtil.getInstance().getIntValue("amount", 5000));
        list.add(item6);
        return list;
    }

    /**
     * Must be set before the button is pressed, or the selection is dropped.
     */
    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    /**
     * Receives the confirmed chip, at most once per button press.
     */
    public interface ChipListener {
        void onSelected(ChipBean bean);
    }
}
