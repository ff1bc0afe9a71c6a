/*
 * Shows a reward popup with the awarded amount and the coin name, plays a reward sound, and closes
 * itself on a tap or after a timeout. initView builds the SoundPool and starts the work: two
 * 2-second scale animations on the central view, a sound one second later and an auto-dismiss at
 * six seconds. The tap path and the timeout path both call the optional listener before
 * dismissing. setMoney must be called before the view is created, because the amount is read once
 * in initView. onDestroy clears the handler's pending tasks and releases the SoundPool.
 */
package com.albetix.phone.dialog;

import android.animation.ObjectAnimator;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

import java.util.HashMap;
import java.util.Locale;

public class LotteryAwardCenterDialog extends BaseCenterDialog {
    private OnDismissListener onDismissListener;
    private View                 mRootView;
    private String               money;
    private SoundPool            mSoundPool       = null;
    /**
     * Maps the local key 1 to the sample id that SoundPool.load returns; the delayed play looks it
     * up by that key.
     */
    private HashMap<Integer, Integer> soundID         ;
    /**
     * Runs both delayed tasks, so onDestroy can drop whichever of them has not run yet with a
     * single call.
     */
    Handler handler;

    public LotteryAwardCenterDialog() {
        soundID          = new HashMap<Integer, Integer>();
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so the text, the listener and the animations
        // are in place by the time the view is attached.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lotteryawardcenter, null, false);
        initView();
        return mRootView;
    }
    @Override
    public void onDestroy() {
        // Pending callbacks are removed before the handler is nulled, so neither the sound task
        // nor the dismiss task can run after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // autoPause stops any sound still playing before release frees the pool and its loaded
        // sample.
        mSoundPool.autoPause();
        mSoundPool.release();
        mSoundPool = null;
        super.onDestroy();
    }
    private void initView() {
        try {
            // The pool allows one stream at a time on the music stream. load is asynchronous, and
            // the sound is played only after a one-second delay further down.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            soundID.put(1, mSoundPool.load(getContext(), R.raw.reward_500, 1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppConfig.getInstance().switchLanguage(getContext());
            View root = mRootView.findViewById(R.id.lottery_show_root);
            View startButton = mRootView.findViewById(R.id.lottery_show_money_c);
            TextView moneyt = (TextView) mRootView.findViewById(R.id.lottery_show_money_t);
            ImageView image=(ImageView)mRootView.findViewById(R.id.imageView);

            // The amount is inserted as given with %s. The string resource takes the amount first
            // and the coin name second.
            moneyt.setText(WordUtil.getString(R.string.LotteryAwardVC, String.format(Locale.ENGLISH, "%s", money), AppConfig.getInstance().getCoinName()));
            image.setImageResource(R.mipmap.lottery_reward);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                    dismiss();
                }
            });
            // The keyframes 0, 2 and 1 with deceleration make the view grow from nothing to double
            // size and then settle at normal size. The Y animation below runs in step with this
            // one.
            ObjectAnimator startAnim = ObjectAnimator.ofFloat(startButton, "scaleX", 0,2,1);
            startAnim.setDuration(2000);
            startAnim.setInterpolator(new DecelerateInterpolator());
            startAnim.start();

            ObjectAnimator startAnimV = ObjectAnimator.ofFloat(startButton, "scaleY", 0,2,1);
            startAnimV.setDuration(2000);
            startAnimV.setInterpolator(new DecelerateInterpolator());
            startAnimV.start();
            // The auto-dismiss fires at 6000 ms, four seconds after the animations end. Exceptions
            // from the listener or from dismiss are printed, not rethrown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.removeCallbacks(this);
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss();
                        }
                        dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            },6000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(this);
                    if (mSoundPool != null) {
                                    // Both channels play at volume 1, priority 0, with no loop
                                    // (played once) and at normal rate 1.
                                    mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                    }
                }
            },1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isCancelable = false;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * The amount is read only during view creation, so it must be set before the dialog is shown.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
