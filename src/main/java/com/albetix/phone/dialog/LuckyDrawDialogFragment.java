/*
 * Shows a ten-slot prize wheel for a live room, built from a LuckyDrawBean that is set before the
 * dialog is shown. After the views are bound, loadBitmaps collects each prize's name, count and
 * icon. When every icon has loaded or failed, a handler message runs initWheel, which fills the
 * remaining-count, pool and tip text and configures the wheel. When the wheel reports it is about
 * to rotate, a draw is requested from the server, and showData applies the result and spins the
 * wheel. When the spin ends, the won prize is looked up by id and shown in a tips dialog on the
 * hosting LiveAudienceActivity.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LuckyBean;
import com.albetix.phone.bean.LuckyDrawBean;
import com.albetix.phone.bean.PrizeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.wheel.listener.RotateListener;
import com.albetix.phone.views.wheel.view.WheelSurfView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 幸运大转盘打dialog
 */
public class LuckyDrawDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private WheelSurfView wheelSurfView2;
    private TextView tv_amount;
    private TextView tv_num;
    private TextView tv_records;
    private TextView tv_rules;
    private ViewStub textView1110;
    private TextView textView12;
    private LinearLayout mbackView;
    /**
     * Supplied through setLuckyDrawBean before the dialog is shown. Its reward list fixes the slot
     * order used by loadBitmaps, getIndex and showData.
     */
    private LuckyDrawBean luckyDrawBean;
    private String liveuid;
    private String avatar;
    /**
     * Id of the prize won in the latest draw. It is set in showData and read in rotateEnd to
     * choose the prize to show.
     */
    private String luckyId;


    /**
     * Message 100 is sent once every prize icon has loaded or failed. It hands the wheel setup to
     * this handler's looper rather than running it inside the image callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                initWheel();
            }
        }
    };

    /**
     * Filled with the ten slots in reward list order once every icon has loaded or failed; a slot
     * without an icon holds null. It is only read after that.
     */
    final List<Bitmap> mListBitmap = new ArrayList<>();

    /**
     * Holds icons by reward position, so icons that arrive out of order still land in list order.
     * Its length of ten matches the ten-slot wheel type set in initWheel.
     */
    private final Bitmap[] mBitmapSlots = new Bitmap[10];
    /**
     * Number of icon results received so far, counting successes and failures alike. iconDone
     * compares it with the reward count.
     */
    private int mLoadedCount;

    /**
     * Searches the reward list for the prize whose id equals the given one. It returns null when
     * the bean, the list or a match is missing. The loop does not stop at a match, so with
     * duplicate ids the last match wins.
     */
    private PrizeBean getIndex(String id) {
        PrizeBean luckyBean = null;
        if (luckyDrawBean != null) {
            List<PrizeBean> luckBeanList = luckyDrawBean.getReward();
            if (luckBeanList != null && luckBeanList.size() != 0) {
                for (int i = 0; i < luckBeanList.size(); i++) {
                    if (TextUtils.equals(id, luckBeanList.get(i).getId())) {
                        luckyBean = luckBeanList.get(i);
                    }
                }
            }
        }
        return luckyBean;
    }

    /**
     * Runs from message 100, after mListBitmap holds every slot.
     */
    private void initWheel() {
        // Ten sector colours handed to the builder, one for each of the ten slots requested by
        // setmTypeNum.
        Integer[] mColors = {Color.parseColor("#fef9f7"), Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"),
                Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9"),
                Color.parseColor("#ffdecc"), Color.parseColor("#ffdecc"), Color.parseColor("#ffdecc"), Color.parseColor("#ffdecc")};
        if (luckyDrawBean != null) {

            // Shows the remaining count from the initial bean. showData later replaces it with the
            // count from each draw response.
            String s = WordUtil.getString(R.string.RotationVC_remaining_lottery_times) + luckyDrawBean.getLeft_times();
            tv_num.setText(s);
        }
        if (luckyDrawBean != null && !TextUtils.isEmpty(luckyDrawBean.getPool())) {
            tv_amount.setText(luckyDrawBean.getPool());
        }

        // On API levels 21, 22 and 23 the process tip is rendered through Html.fromHtml into
        // textView12. On every other level the ViewStub is inflated and the tip HTML is loaded
        // into its WebView.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            View view = textView1110.inflate();
            WebView webView = view.findViewById(R.id.webView);
            // Colour 0 is fully transparent, so the dialog background shows behind the tip.
            webView.setBackgroundColor(0);
            webView.getSettings().setTextZoom(60);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadDataWithBaseURL(null, luckyDrawBean.getProcess_tip(), "text/html", "UTF-8", null);
            // Returning true consumes long presses, so the WebView's own long-press handling does
            // not start.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

        } else {
            textView12.setText(Html.fromHtml(luckyDrawBean.getProcess_tip()));
        }

        // nums and des were filled by loadBitmaps in the same reward order as these icons, so
        // name, count and icon stay on the same slot.
        List<Bitmap> icons = WheelSurfView.rotateBitmaps(mListBitmap);
        WheelSurfView.Builder builder = new WheelSurfView.Builder().setmColors(mColors)
                .setmNums(nums).setmDeses(des)
                .setmIcons(icons)
                .setmMainImgRes(R.mipmap.bg_cirlce_pannel)//中心图片
                .setmType(1)//样式类型
                .setmTypeNum(10)
                .build();

        wheelSurfView2.setConfig(builder);
        wheelSurfView2.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateBefore( ImageView view) {
                // Each rotation start sends a draw request. The wheel is only told its target
                // later, when showData calls startRotate.
                startLuckydraw();
            }

            @Override
            public void rotateEnd(int position, String des) {
                // getIndex maps luckyId back to the full prize bean. Nothing is shown if no reward
                // carries that id.
                PrizeBean luckeyBean = getIndex(luckyId);
                if (luckeyBean != null) {
                    LuckyTipsDialogFragment luckyTipsDialogFragment = new LuckyTipsDialogFragment();
                    luckyTipsDialogFragment.setLuckyBean(luckeyBean);
                    // mContext is cast to LiveAudienceActivity, so this dialog must be hosted by
                    // that activity.
                    if (mContext != null)
                        luckyTipsDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LuckyTipsDialogFragment");
                }
            }
        });

    }


    /**
     * Prize names and displayed counts for each slot, indexed like the reward list and filled by
     * loadBitmaps.
     */
    private String[] des = new String[10];
    private String[] nums = new String[10];


    /**
     * Fills des and nums from each reward and starts one icon load for each. With a null bean or
     * an empty reward list no load starts, so iconDone is never called and the wheel is never
     * configured.
     */
    private void loadBitmaps() {
        if (luckyDrawBean != null) {
            List<PrizeBean> luckBeanList = luckyDrawBean.getReward();
            if (luckBeanList != null && luckBeanList.size() != 0) {
                for (int i = 0; i < luckBeanList.size(); i++) {
                    PrizeBean des1 = luckBeanList.get(i);
                    final int index = i;
                    des[i] = des1.getItem_name();

                    // Rewards of type "nothing" show an empty count instead of their item_num.
                    if (TextUtils.equals("nothing", des1.getItem_type())) {
                        nums[i] = "";
                    } else {
                        nums[i] = des1.getItem_num();
                    }

                    ImgLoader.displayBitmap(des1.getItem_icon(), new ImgLoader.BitmapCallback() {
                        @Override
                        public void callback(Bitmap bitmap) {
                            // A null bitmap leaves its slot empty. Message 100 goes out once, when
                            // every prize's icon has arrived or failed.
                            mBitmapSlots[index] = bitmap;
                            iconDone(luckBeanList.size());
                        }

                        @Override
                        public void displayFail(String errorMessage) {
                            // A failed load still counts toward completion, and its slot stays
                            // null.
                            iconDone(luckBeanList.size());
                        }
                    });
                }
            }

        }
    }

    /**
     * Called once for each icon result. When the count reaches the reward count, it copies all ten
     * slots into mListBitmap in order and posts message 100. For example, with 8 rewards the
     * eighth result triggers it, and mListBitmap gets 8 icons or nulls followed by 2 trailing
     * nulls.
     */
    private void iconDone(int count) {
        if (++mLoadedCount == count) {
            for (Bitmap b : mBitmapSlots) {
                mListBitmap.add(b);
            }
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Returns false for the base class's cancel setting. The dialog is closed through iv_close or
     * backView.
     */
    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is a fixed 320 dp wide, centred, and its height follows its content.
        params.width = DpUtil.dp2px(320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Binds the views and listeners first, then starts the icon loads. The wheel itself is
     * configured only after those loads finish.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        wheelSurfView2 = mRootView.findViewById(R.id.wheelSurfView2);
        tv_amount = mRootView.findViewById(R.id.tv_amount);
        tv_num = mRootView.findViewById(R.id.tv_num);
        tv_records = mRootView.findViewById(R.id.tv_records);
        tv_rules = mRootView.findViewById(R.id.tv_rule);
        textView1110 = mRootView.findViewById(R.id.textView1110);
        textView12 = mRootView.findViewById(R.id.textView12);
        mbackView = mRootView.findViewById(R.id.backView);

        tv_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckyRecordsDialogFragment dialogFragment = new LuckyRecordsDialogFragment();
                if (mContext != null)
                    dialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LuckyRecordsDialogFragment");

            }
        });
        mbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The rules dialog opens only when the bean has non-empty rule text.
        tv_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckyDrawBean != null) {
                    LuckyRulesDialogFragment dialogFragment = new LuckyRulesDialogFragment();
                    String rule = luckyDrawBean.getRule();
                    dialogFragment.setData(rule);
                    if (!TextUtils.isEmpty(rule) && mContext != null)
                        dialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LuckyRulesDialogFragment");

                }

            }
        });

        loadBitmaps();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setLuckyDrawBean(LuckyDrawBean luckyDrawBean) {
        this.luckyDrawBean = luckyDrawBean;
    }

    public void setLiveuid(String liveuid) {
        this.liveuid = liveuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Applies a draw response. It stores the won prize id for rotateEnd and updates the pool and
     * the remaining count. It then finds the prize's index in the reward list: 0 if there is no
     * match, the last index if the id repeats. The spin starts with 11 minus that index, so index
     * 3 gives startRotate(8).
     */
    private void showData(LuckyBean luckyBean) {

        if (luckyBean != null) {
            luckyId = luckyBean.getReward().getId();
            tv_amount.setText(luckyBean.getLuckydraw_money_pool());
            String s =  WordUtil.getString(R.string.RotationVC_remaining_lottery_times) + luckyBean.getLeft_times();
            tv_num.setText(s);
            String id = luckyBean.getReward().getId();
            // Relies on luckyDrawBean and its reward list still being set, since they built the
            // wheel.
            List<PrizeBean> luckBeanList = luckyDrawBean.getReward();
            int position = 0;
            for (int i = 0; i < luckBeanList.size(); i++) {
                if (TextUtils.equals(id, luckBeanList.get(i).getId())) {
                    position = i;
                }
            }
            wheelSurfView2.startRotate(11 - position);

        }
    }

    private void startLuckydraw() {
        // The loading indicator stays up until the request returns, whether it succeeds or fails.
        LmiotDialog.show(mContext, "");
        HttpUtil.doLuckyDraw(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                LmiotDialog.hidden();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                // Only the first info entry is parsed as the draw result. With no entries the
                // server message is toasted and the wheel does not spin.
                if (info != null && info.length > 0) {
                    LuckyBean luckyBean = JSON.parseObject(info[0], LuckyBean.class);
                    showData(luckyBean);
                } else {
                    if (!TextUtils.isEmpty(msg))
                        ToastUtils.show(msg);
                }
            }
        });
    }
}
