// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout).
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab: a centred title drawn in the selected or the normal colour of its TabTitle.
 */
public class TabView extends FrameLayout implements Checkable, ITabView {

    /**
     * This stub shows only a title; the library's tab view also shows an icon and a badge, which
     * this stub never draws.
     */
    private final TextView mTitle;
    private TabTitle mTabTitle;
    private boolean mChecked;

    public TabView(Context context) {
        super(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        mTitle.setPadding(padding, padding, padding, padding);
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()));
        mTabTitle = new TabTitle.Builder().build();
        refreshTitle();
    }

    private void refreshTitle() {
        mTitle.setText(mTabTitle.getContent());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTitle.getTitleTextSize());
        mTitle.setTextColor(mChecked ? mTabTitle.getColorSelected() : mTabTitle.getColorNormal());
    }

    @Override
    public TabView setTitle(TabTitle title) {
        if (title != null) {
            mTabTitle = title;
        }
        refreshTitle();
        return this;
    }

    @Override
    public TabTitle getTitle() {
        return mTabTitle;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        refreshTitle();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
