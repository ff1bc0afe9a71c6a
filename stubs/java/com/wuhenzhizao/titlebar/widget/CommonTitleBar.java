// Stand-in for the TitleBar library (com.wuhenzhizao.titlebar.widget).
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar with a left item, a centred title and a right item. The layout sets them through
 * app: attributes: leftType / rightType (0 none, 1 text, 2 image button, 3 custom layout),
 * leftText, leftDrawable, leftImageResource, leftCustomView, centerText, rightText,
 * rightImageResource, rightCustomView. Taps are reported to OnTitleBarListener with the
 * ACTION_* code of the item.
 */
public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_TEXT = 1;
    /**
     * Private in this stub, as are ACTION_RIGHT_BUTTON and ACTION_CENTER_TEXT. The real
     * CommonTitleBar makes all of its ACTION_* codes public and also has codes 5 to 8 for its
     * search bar.
     */
    private static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    private static final int ACTION_RIGHT_BUTTON = 4;
    private static final int ACTION_CENTER_TEXT = 9;

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final int TYPE_NONE = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_BUTTON = 2;
    private static final int TYPE_CUSTOM = 3;

    private final int barHeight;
    private View leftView;
    private View leftCustomView;
    private TextView centerText;
    private View rightView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The height is fixed at 44dp here. The real bar reads it from the titleBarHeight
        // attribute and, with fillStatusBar, adds the status bar height on top.
        barHeight = dp(44);
        int leftType = attrs == null ? TYPE_TEXT : attrs.getAttributeIntValue(NS, "leftType", TYPE_TEXT);
        int rightType = attrs == null ? TYPE_NONE : attrs.getAttributeIntValue(NS, "rightType", TYPE_NONE);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        initLeft(attrs, leftType);
        initRight(attrs, rightType);
        initCenter(attrs);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private CharSequence textAttr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return "";
        }
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0) {
            return getResources().getText(res);
        }
        String value = attrs.getAttributeValue(NS, name);
        return value == null ? "" : value;
    }

    private int resAttr(AttributeSet attrs, String name) {
        return attrs == null ? 0 : attrs.getAttributeResourceValue(NS, name, 0);
    }

    private TextView newSideText(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The colour and size of the side text are fixed in this stub. The real bar takes them
        // from attributes such as leftTextColor, leftTextSize, rightTextColor and rightTextSize.
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private ImageButton newSideButton(int imageRes) {
        ImageButton button = new ImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        if (imageRes != 0) {
            button.setImageResource(imageRes);
        }
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private void initLeft(AttributeSet attrs, int leftType) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (leftType == TYPE_TEXT) {
            TextView tv = newSideText(textAttr(attrs, "leftText"));
            int drawable = resAttr(attrs, "leftDrawable");
            if (drawable != 0) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
                tv.setCompoundDrawablePadding(dp(5));
            }
            tv.setOnClickListener(v -> notifyClick(v, ACTION_LEFT_TEXT));
            leftView = tv;
        } else if (leftType == TYPE_BUTTON) {
            ImageButton button = newSideButton(resAttr(attrs, "leftImageResource"));
            button.setOnClickListener(v -> notifyClick(v, ACTION_LEFT_BUTTON));
            leftView = button;
        } else if (leftType == TYPE_CUSTOM) {
            int layout = resAttr(attrs, "leftCustomView");
            if (layout != 0) {
                leftCustomView = LayoutInflater.from(getContext()).inflate(layout, this, false);
                leftView = leftCustomView;
            }
        }
        if (leftView != null) {
            if (leftView.getId() == View.NO_ID) {
                leftView.setId(View.generateViewId());
            }
            addView(leftView, lp);
        }
    }

    private void initRight(AttributeSet attrs, int rightType) {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (rightType == TYPE_TEXT) {
            TextView tv = newSideText(textAttr(attrs, "rightText"));
            tv.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_TEXT));
            rightView = tv;
        } else if (rightType == TYPE_BUTTON) {
            ImageButton button = newSideButton(resAttr(attrs, "rightImageResource"));
            // what the button is for, to those who cannot see it
            button.setContentDescription(textAttr(attrs, "rightText"));
            button.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_BUTTON));
            rightView = button;
        } else if (rightType == TYPE_CUSTOM) {
            int layout = resAttr(attrs, "rightCustomView");
            if (layout != 0) {
                rightView = LayoutInflater.from(getContext()).inflate(layout, this, false);
            }
        }
        if (rightView != null) {
            if (rightView.getId() == View.NO_ID) {
                rightView.setId(View.generateViewId());
            }
            addView(rightView, lp);
        }
    }

    /**
     * Only a text centre is built here, in a fixed 18sp size and colour. In the real bar,
     * centerType also offers a search box or a custom layout, and centerTextColor and
     * centerTextSize style the text.
     */
    private void initCenter(AttributeSet attrs) {
        centerText = new TextView(getContext());
        centerText.setText(textAttr(attrs, "centerText"));
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerText.setTextColor(0xFF333333);
        centerText.setGravity(Gravity.CENTER);
        centerText.setSingleLine(true);
        centerText.setOnClickListener(v -> notifyClick(v, ACTION_CENTER_TEXT));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int margin = dp(60);
        lp.setMarginStart(margin);
        lp.setMarginEnd(margin);
        addView(centerText, lp);
    }

    private void notifyClick(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * The view inflated from the leftCustomView layout, or null when leftType is not the custom
     * type.
     */
    public View getLeftCustomView() {
        return leftCustomView;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
