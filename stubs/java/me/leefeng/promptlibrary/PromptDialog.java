// Stand-in for the PromptLibrary dialogs (me.leefeng.promptlibrary).
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Action sheets and short success notes shown over an activity. */
public class PromptDialog {

    private static final long SUCCESS_DURATION = 1500;

    private final Activity mActivity;
    private Dialog mDialog;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows a sheet at the bottom of the screen: buttons[0] is the cancel button, set apart at
     * the bottom, the others are listed above it. Any tap closes the sheet, then calls the
     * button's listener (if any).
     */
    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        if (mActivity.isFinishing()) {
            return;
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        int margin = (int) (8 * density);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout group = new LinearLayout(mActivity);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(roundedBackground(density));
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(title, Color.GRAY, density);
            titleView.setTextSize(13);
            group.addView(titleView);
        }
        for (int i = 1; i < buttons.length; i++) {
            group.addView(createButton(buttons[i], density));
        }
        if (group.getChildCount() > 0) {
            root.addView(group, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (buttons.length > 0) {
            TextView cancel = createButton(buttons[0], density);
            cancel.setBackground(roundedBackground(density));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            root.addView(cancel, lp);
        }

        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog = dialog;
        dialog.show();
    }

    /** Shows the text with a check mark for a moment. */
    public void showSuccess(String msg) {
        dismiss();
        if (mActivity.isFinishing()) {
            return;
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        TextView text = new TextView(mActivity);
        // This stub shows success as a text check mark inside a plain Dialog, while the library
        // shows its own success icon.
        text.setText(TextUtils.isEmpty(msg) ? "\u2713" : "\u2713\n" + msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(204, 0, 0, 0));
        background.setCornerRadius(8 * density);
        text.setBackground(background);

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(text);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog = dialog;
        dialog.show();
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDialog == dialog) {
                    dismiss();
                }
            }
        }, SUCCESS_DURATION);
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private TextView createButton(final PromptButton button, float density) {
        TextView view = createRow(button.getText(), button.getTextColor(), density);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            }
        });
        return view;
    }

    private TextView createRow(String text, int color, float density) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (14 * density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static GradientDrawable roundedBackground(float density) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        return background;
    }
}
