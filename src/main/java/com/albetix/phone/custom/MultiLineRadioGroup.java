/*
 * Makes RadioButtons anywhere below this layout, including inside nested rows, act as one
 * exclusive group. Buttons are found by a recursive walk after inflation and for each child added
 * later, and all of them share mChildListener. When one button becomes checked, the listener walks
 * the tree again to uncheck the rest and then reports the checked id.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested layouts (several lines). Checking one button
 * unchecks the others and reports its id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Stays NO_ID until a checked button is bound or clicked; when several pre-checked buttons are
     * bound, the last one found wins.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks from uncheckOthers arrive with isChecked false, and the flag blocks
            // re-entry, so one check gives exactly one report.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            uncheckOthers(MultiLineRadioGroup.this, buttonView);
            mProtectFromCheckedChange = false;
            // Recorded only after the others are unchecked, so the listener sees a group in which
            // only this button is checked.
            mCheckedId = buttonView.getId();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, mCheckedId);
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks the whole inflated tree so buttons in nested rows get the shared listener; binding
        // a button twice only replaces the same listener.
        bindButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Fires only for direct children, so a button added later inside an already attached
        // nested row is not seen here.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The checked button itself is skipped; every other RadioButton in the tree is
            // unchecked.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
