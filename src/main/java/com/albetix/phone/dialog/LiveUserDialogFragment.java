/*
 * Shows a profile card for one user in a live room and offers the actions this viewer may take.
 * onActivityCreated reads the two uids and hides follow and impress when the card is the viewer's
 * own. It shows shut-up and kick only when the viewer is the room's anchor looking at someone
 * else, then loadData requests the profile under the tag "getPop". showData fills the views and
 * the follow state from the reply, and onDestroy cancels that tag. Clicks go through onClick,
 * which hands room actions to the hosting LiveActivity.
 */
package com.albetix.phone.dialog;

import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.TextRender;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Card of a user tapped in a live room ("User.getPop"): avatar, name, id, level, a follow button,
 * and for the room's anchor the shut-up and kick actions. Arguments: "liveUid", "toUid".
 */
public class LiveUserDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    /**
     * Sent as the "from" value of the follow request.
     */
    private static final int ATTENTION_FROM_LIVE = 1005;

    private String mLiveUid;
    private String mToUid;
    /**
     * Set only when the profile reply arrives; until then shut-up and kick pass the uid in place
     * of the name.
     */
    private String mToName;
    private TextView mFollow;
    /**
     * Starts false, so the button shows the follow label until the reply or a follow result says
     * otherwise.
     */
    private boolean mAttention;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_user;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveUid = bundle.getString("liveUid");
            mToUid = bundle.getString("toUid");
        }
        ImageView avatar = mRootView.findViewById(R.id.user_avatar);
        // Clips the avatar to an oval the size of the view, which is a circle when the view is
        // square.
        avatar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        avatar.setClipToOutline(true);
        mFollow = mRootView.findViewById(R.id.user_follow);
        mFollow.setOnClickListener(this);
        String myUid = AppConfig.getInstance().getUid();
        // A null toUid counts as not self, so the follow and impress buttons stay visible.
        boolean self = mToUid != null && mToUid.equals(myUid);
        mFollow.setVisibility(self ? View.GONE : View.VISIBLE);
        View impress = mRootView.findViewById(R.id.user_impress);
        impress.setVisibility(self ? View.GONE : View.VISIBLE);
        impress.setOnClickListener(this);
        showAttention();
        // The viewer must be the anchor but not the card's user: for example, myUid "42", liveUid
        // "42" and toUid "7" shows shut-up and kick for user 7.
        if (!self && myUid != null && myUid.equals(mLiveUid)) {
            TextView shutUp = mRootView.findViewById(R.id.user_shut_up);
            shutUp.setText(WordUtil.getString(R.string.live_user_shut_up));
            shutUp.setVisibility(View.VISIBLE);
            shutUp.setOnClickListener(this);
            TextView kick = mRootView.findViewById(R.id.user_kick);
            kick.setText(WordUtil.getString(R.string.live_user_kick));
            kick.setVisibility(View.VISIBLE);
            kick.setOnClickListener(this);
        }
        loadData();
    }

    private void loadData() {
        // With no toUid nothing is requested, and the card keeps its empty views.
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        HttpClient.getInstance().get("User.getPop", "getPop")
                .params("touid", mToUid)
                .params("liveuid", mLiveUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A non-zero code or empty info shows the server message and leaves the
                        // card as it was.
                        if (code != 0 || info == null || info.length == 0) {
                            ToastUtils.show(msg);
                            return;
                        }
                        showData(JSON.parseObject(info[0]));
                    }
                });
    }

    private void showData(JSONObject obj) {
        // mRootView may already be gone if the reply arrives late.
        if (obj == null || mRootView == null) {
            return;
        }
        mToName = obj.getString("user_nicename");
        ImgLoader.displayAvatar(obj.getString("avatar"), (ImageView) mRootView.findViewById(R.id.user_avatar));
        ((TextView) mRootView.findViewById(R.id.user_name)).setText(mToName);
        ((TextView) mRootView.findViewById(R.id.user_id)).setText(WordUtil.getString(R.string.ID) + ": " + obj.getString("id"));
        // Level and the optional signature share one text: for example, level 3 with signature
        // "hi" gives "Lv.3" and "hi" on two lines.
        String info = "Lv." + obj.getIntValue("level");
        if (!TextUtils.isEmpty(obj.getString("signature"))) {
            info = info + "\n" + obj.getString("signature");
        }
        ((TextView) mRootView.findViewById(R.id.user_info)).setText(TextRender.renderLiveUserDialogData(info));
        mAttention = obj.getIntValue("isattention") == 1;
        showAttention();
    }

    private void showAttention() {
        mFollow.setText(WordUtil.getString(mAttention ? R.string.live_user_followed : R.string.live_user_follow));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_follow) {
            HttpUtil.setAttention(ATTENTION_FROM_LIVE, mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    // Only 1 counts as followed, so a null result shows the follow label.
                    mAttention = result != null && result == 1;
                    if (mFollow != null) {
                        showAttention();
                    }
                }
            });
        } else if (id == R.id.user_shut_up) {
            if (mContext instanceof LiveActivity) {
                ((LiveActivity) mContext).setShutUp(mToUid, mToName != null ? mToName : mToUid);
            }
            // The card closes even when the host is not a LiveActivity and nothing was done.
            dismiss();
        } else if (id == R.id.user_impress) {
            if (mContext instanceof LiveActivity) {
                ((LiveActivity) mContext).openAddImpressWindow(mToUid);
            }
            dismiss();
        } else if (id == R.id.user_kick) {
            if (mContext instanceof LiveActivity) {
                ((LiveActivity) mContext).kickUser(mToUid, mToName != null ? mToName : mToUid);
            }
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending profile request made under the same tag in loadData.
        HttpClient.getInstance().cancel("getPop");
        super.onDestroy();
    }
}
