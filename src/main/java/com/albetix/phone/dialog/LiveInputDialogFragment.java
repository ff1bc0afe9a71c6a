/*
 * Shows a bottom text input for a live room and sends its text through the host LiveActivity, as a
 * barrage when the check box is ticked and as a chat message otherwise. The window resizes with
 * the keyboard and keeps it visible, and the keyboard is also requested shortly after creation.
 * The send button and the keyboard's send action both go through sendMessage. The static isMore
 * flag is reset on creation and on destruction.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.utils.WordUtil;

/**
 * Chat input of a live room above the keyboard. With the barrage box ticked the text goes out as a
 * paid barrage (price from argument "danmuPrice", in "coinName"), otherwise as a chat message.
 */
public class LiveInputDialogFragment extends AbsDialogFragment {

    /**
     * True while this dialog shows something other than the keyboard, so the host keeps the
     * dialog when the keyboard closes. This input has no such panel, so it stays false.
     */
    public static boolean isMore;

    private EditText mInput;
    private CheckBox mDanmu;
    private String mDanmuPrice;
    private String mCoinName;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_input;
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
        // ADJUST_RESIZE keeps the input above the keyboard and ALWAYS_VISIBLE asks for the
        // keyboard when the window gets focus. Full width at the bottom with no dimming leaves the
        // room visible behind the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isMore = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDanmuPrice = bundle.getString("danmuPrice");
            mCoinName = bundle.getString("coinName");
        }
        mInput = mRootView.findViewById(R.id.input_edit);
        mDanmu = mRootView.findViewById(R.id.input_danmu);
        TextView send = mRootView.findViewById(R.id.input_send);
        send.setText(WordUtil.getString(R.string.live_input_send));
        mDanmu.setText(WordUtil.getString(R.string.live_input_danmu));
        mDanmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box shows the price as the hint, e.g. "10" followed by the coin
                // name; with no price, or when unticked, the hint is cleared.
                if (isChecked && !TextUtils.isEmpty(mDanmuPrice)) {
                    mInput.setHint(mDanmuPrice + (mCoinName != null ? mCoinName : ""));
                } else {
                    mInput.setHint("");
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; other actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
        mInput.requestFocus();
        // The keyboard is requested 200 ms later, once the window has had time to attach; the null
        // checks cover the view or context being gone by then.
        mInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInput != null && mContext != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }, 200);
    }

    private void sendMessage() {
        String content = mInput.getText().toString().trim();
        // Blank or whitespace-only text is dropped, and nothing is sent unless the host is
        // LiveActivity; in both cases the input keeps its text.
        if (TextUtils.isEmpty(content) || !(mContext instanceof LiveActivity)) {
            return;
        }
        if (mDanmu.isChecked()) {
            ((LiveActivity) mContext).sendDanmuMessage(content);
        } else {
            ((LiveActivity) mContext).sendChatMessage(content);
        }
        // Cleared only after a send, leaving the dialog open and empty for the next message.
        mInput.setText("");
    }

    @Override
    public void onDestroy() {
        isMore = false;
        super.onDestroy();
    }
}
