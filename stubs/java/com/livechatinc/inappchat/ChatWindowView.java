// Stand-in for the LiveChat in-app chat widget (com.livechatinc.inappchat): keeps its setup and visibility, loads no chat.
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    private ChatWindowConfiguration mConfiguration;
    private ChatWindowEventsListener mListener;
    private boolean mInitialized;

    public ChatWindowView(Context context) {
        super(context);
    }

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        mListener = listener;
    }

    public void initialize() {
        if (mConfiguration == null) {
            throw new IllegalStateException("Config must be provided before initialization");
        }
        // Unlike the library, which loads the chat page into a web view at this point, this only
        // records that initialization happened, so no chat is ever shown.
        mInitialized = true;
    }

    public void showChatWindow() {
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onChatWindowVisibilityChanged(true);
        }
    }

    /** No file picker is ever started here, so no result is consumed. */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);
    }
}
