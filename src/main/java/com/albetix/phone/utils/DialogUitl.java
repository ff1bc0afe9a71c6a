/*
 * Builds the app's dialogs in code, on top of AlertDialog and a plain Dialog. Button and label
 * texts come from WordUtil and sizes from DpUtil. Every public method builds its dialog and shows
 * it at once, except loadingDialog, which returns its dialog for the caller to show. The input
 * variants all pass through showInputDialog. The list variants turn their data into parallel text
 * and tag arrays for showListDialog. Results come back on button or row clicks through the nested
 * callback interfaces.
 */
package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.bean.SupportWithdrawTypeBean;

/**
 * The app's common dialogs: loading, confirm, tip, text input and pick-one-of-a-list.
 */
public class DialogUitl {
    /**
     * Values for the inputType argument of the input dialogs. toAndroidInputType maps them to
     * Android flags and treats any other value like INPUT_TYPE_TEXT.
     */
    public static final int INPUT_TYPE_TEXT = 0;
    public static final int INPUT_TYPE_NUMBER = 1;
    public static final int INPUT_TYPE_NUMBER_PASSWORD = 2;
    public static final int INPUT_TYPE_TEXT_PASSWORD = 3;

    /**
     * A small spinner with the loading text. Not shown yet; the back key cancels it.
     */
    public static Dialog loadingDialog(Context context) {
        // A plain Dialog rather than an AlertDialog, so the layout built below is the whole
        // content, with no buttons or frame.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp of padding on every side; at density 3 that is (int)(16 * 3 + 0.5) = 48 pixels.
        int padding = DpUtil.dp2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(DpUtil.dp2px(100));
        // The layout draws its own rounded, translucent dark box, since the window background is
        // cleared below.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DpUtil.dp2px(8));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(WordUtil.getString(R.string.loading));
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(0, DpUtil.dp2px(8), 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // The back key dismisses it; touching outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // getWindow can be null for a dialog, hence the check. Clearing the window background and
        // dim leaves only the rounded box over an undimmed screen.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        // Returned unshown: the caller shows it and must dismiss it when its work ends.
        return dialog;
    }

    /**
     * No title, and back or outside taps close it.
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        showSimpleDialog(context, null, content, true, callback);
    }

    /**
     * No title; cancelable decides whether back and outside taps close it.
     */
    public static void showSimpleDialog(Context context, String content, boolean cancelable, SimpleCallback callback) {
        showSimpleDialog(context, null, content, cancelable, callback);
    }

    /**
     * Confirm and cancel buttons. Either closes the dialog; confirm then calls onConfirmClick and,
     * for a SimpleCallback2, cancel calls onCancelClick. Without cancelable, back and outside
     * taps do not close it.
     */
    public static void showSimpleDialog(Context context, String title, String content, boolean cancelable, final SimpleCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title gives a dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            // The content argument is always empty here; only the input dialog
                            // passes text.
                            callback.onConfirmClick((Dialog) dialog, "");
                        }
                    }
                })
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A plain SimpleCallback hears nothing on cancel. Closing by back key or
                        // outside tap calls neither listener.
                        if (callback instanceof SimpleCallback2) {
                            ((SimpleCallback2) callback).onCancelClick();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        // Outside taps follow the same cancelable flag as the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * A message with a single confirm button that closes it.
     */
    public static void showSimpleTipDialog(Context context, String content) {
        // A null listener still closes the dialog on click; nothing is reported back.
        new AlertDialog.Builder(context)
                .setTitle(WordUtil.getString(R.string.dialog_tip))
                .setMessage(content)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), null)
                .show();
    }

    /**
     * No hint, no starting text and no length limit.
     */
    public static void showSimpleInputDialog(Context context, String title, int inputType, SimpleCallback callback) {
        showInputDialog(context, title, null, null, inputType, 0, callback);
    }

    /**
     * No hint and no starting text; length caps the characters, 0 for none.
     */
    public static void showSimpleInputDialog(Context context, String title, int inputType, int length, SimpleCallback callback) {
        showInputDialog(context, title, null, null, inputType, length, callback);
    }

    /**
     * As above, plus a hint shown while the field is empty.
     */
    public static void showSimpleInputDialog(Context context, String title, String hint, int inputType, int length, SimpleCallback callback) {
        showInputDialog(context, title, hint, null, inputType, length, callback);
    }

    /**
     * An input dialog that starts with amount filled in.
     */
    public static void showBetInputDialog(Context context, String title, String amount, String hint, int inputType, int length, SimpleCallback callback) {
        // Differs from the input overloads only in that amount goes in as starting text, with the
        // caret placed after it.
        showInputDialog(context, title, hint, amount, inputType, length, callback);
    }

    /**
     * inputType is one of the INPUT_TYPE_ constants and length the maximum number of characters
     * (0 for no limit). Confirm hands the trimmed text to the callback and leaves the dialog open:
     * the callback dismisses it once the text is accepted.
     */
    private static void showInputDialog(Context context, String title, String hint, String text, int inputType, int length, final SimpleCallback callback) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(toAndroidInputType(inputType));
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // A length of 0 or below adds no filter. Length 6 stops input after six characters, pasted
        // text included.
        if (length > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // Puts the caret after the starting text so typing continues it.
            editText.setSelection(editText.getText().length());
        }
        FrameLayout container = new FrameLayout(context);
        int padding = DpUtil.dp2px(20);
        // 20dp on each side and 8dp on top, so the field sits inset under the title rather than
        // against the dialog edges.
        container.setPadding(padding, DpUtil.dp2px(8), padding, 0);
        container.addView(editText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Both buttons get null listeners: cancel then just closes, and confirm is rewired below
        // after show.
        final AlertDialog dialog = builder.setView(container)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), null)
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .create();
        // Outside taps are ignored; the back key still closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Asks for the soft keyboard to open together with the dialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // show must come before getButton, which has no button to return until the dialog is
        // shown.
        dialog.show();
        editText.requestFocus();
        // Replacing the button's own click listener skips AlertDialog's automatic dismiss. The
        // dialog stays open until the callback closes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The text is trimmed: "  12 " arrives as "12", and input of only spaces
                    // arrives as an empty string.
                    callback.onConfirmClick(dialog, editText.getText().toString().trim());
                } else {
                    // With no callback, confirm only closes the dialog.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Turns an INPUT_TYPE_ constant into EditText input flags. For example,
     * INPUT_TYPE_NUMBER_PASSWORD gives the number class with the password variation, so digits are
     * typed and shown masked.
     */
    private static int toAndroidInputType(int inputType) {
        switch (inputType) {
            case INPUT_TYPE_NUMBER:
                return InputType.TYPE_CLASS_NUMBER;
            case INPUT_TYPE_NUMBER_PASSWORD:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            case INPUT_TYPE_TEXT_PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * One row per entry; a tap closes the dialog and reports the row's text with its key as tag.
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, StringArrayDialogCallback callback) {
        // Rows follow SparseArray index order, which is ascending key order. With keys 5 to "A"
        // and 2 to "B", B is listed first and reported with tag 2.
        int size = array.size();
        String[] texts = new String[size];
        int[] tags = new int[size];
        for (int i = 0; i < size; i++) {
            texts[i] = array.valueAt(i);
            tags[i] = array.keyAt(i);
        }
        showListDialog(context, texts, tags, callback);
    }

    /**
     * One row per string resource; the tag reported is the resource id.
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        // Each element is a string resource id, used both to look up the row text and as its tag,
        // in array order.
        String[] texts = new String[array.length];
        int[] tags = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            texts[i] = WordUtil.getString(array[i]);
            tags[i] = array[i];
        }
        showListDialog(context, texts, tags, callback);
    }

    /**
     * The withdrawal account types to add; the tag reported is the type's code.
     */
    public static void showCashTypeDialog(Context context, SupportWithdrawTypeBean[] types, StringArrayDialogCallback callback) {
        // The name is shown, and the numeric type becomes the tag.
        String[] texts = new String[types.length];
        int[] tags = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            texts[i] = types[i].getName();
            tags[i] = types[i].getType();
        }
        showListDialog(context, texts, tags, callback);
    }

    /**
     * texts and tags are parallel arrays: the tapped index which picks from both, so they must be
     * the same length. Cancel closes the dialog without calling the callback.
     */
    private static void showListDialog(Context context, final String[] texts, final int[] tags, final StringArrayDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onItemClick(texts[which], tags[which]);
                        }
                    }
                })
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .show();
    }

    /**
     * New version notice: confirm closes it and calls the callback (which opens the download).
     */
    public static void showUpdateVersionDialog(Context context, String title, String content, final SimpleCallback callback) {
        // Cancel and the back key close it without calling the callback. Confirm passes an empty
        // content string.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirmClick((Dialog) dialog, "");
                        }
                    }
                })
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .show();
    }

    /**
     * Asks to confirm buying a coin package (coins, bonus, price); confirm closes it and hands
     * the package to the callback.
     */
    public static void showVerifyDialog(Context context, final ChargeCallback callback, final CoinBean bean) {
        // A null package shows nothing.
        if (bean == null) {
            return;
        }
        // A missing coin name is treated as empty, so the text "null" is not appended after the
        // amounts.
        String coinName = AppConfig.getInstance().getCoinName();
        if (coinName == null) {
            coinName = "";
        }
        StringBuilder content = new StringBuilder();
        content.append(bean.getCoin()).append(coinName);
        // The bonus part is added only when give is non-empty and not "0". Coin "100", give "10"
        // and name "coins" give "100coins +10coins", then the price on the next line. With give
        // "0" the first line is just "100coins".
        if (!TextUtils.isEmpty(bean.getGive()) && !"0".equals(bean.getGive())) {
            content.append(" +").append(bean.getGive()).append(coinName);
        }
        content.append("\n").append(bean.getMoney());
        new AlertDialog.Builder(context)
                .setTitle(WordUtil.getString(R.string.dialog_tip))
                .setMessage(content.toString())
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onChargeClick(bean);
                        }
                    }
                })
                .setNegativeButton(WordUtil.getString(R.string.publictool_cancel), null)
                .show();
    }

    /**
     * content is the trimmed text for input dialogs and an empty string for the others. dialog is
     * the clicked one, which input callbacks must dismiss themselves.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Only showSimpleDialog checks for this type, calling onCancelClick from its cancel button.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * tag is the SparseArray key, the string resource id or the withdraw type, depending on which
     * list method built the dialog.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * Receives the confirmed package from showVerifyDialog.
     */
    public interface ChargeCallback {
        void onChargeClick(CoinBean bean);
    }
}
