/*
 * Embeds a LiveChat chat window in a fragment and relays its file-picker requests and their
 * results. onCreateView inflates the layout. onActivityCreated then looks up the chat view,
 * configures it with the current user id, registers this fragment as its event listener,
 * initializes it and shows it.
 */
package com.albetix.phone.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

public class LiveChatFragment extends Fragment implements ChatWindowView.ChatWindowEventsListener {
    private ChatWindowView mChatWindowView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.activity_livechat, container, false);


        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup goes through the activity, which finds the view because this fragment's
        // inflated layout is attached by now.
        mChatWindowView =  (ChatWindowView) getActivity().findViewById(R.id.embedded_chat_window);

        ChatWindowConfiguration config = new ChatWindowConfiguration("YOUR_LIVECHAT_LICENSE", null, AppConfig.getInstance().getUid(), null, null);
        mChatWindowView.setUpWindow(config);
        mChatWindowView.setUpListener(this);
        mChatWindowView.initialize();
        mChatWindowView.showChatWindow();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the chat view before super, so a file picked by the user reaches the chat.
        mChatWindowView.onActivityResult_2(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int requestCode) {
        // Starting from the fragment routes the picker's result back to onActivityResult above.
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onNewMessage(NewMessageModel message, boolean windowVisible) {

    }

    @Override
    public void onChatWindowVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean handleUri(Uri uri) {

        // Returns false for every URI, so this fragment claims none of them.
        return false;
    }
}
