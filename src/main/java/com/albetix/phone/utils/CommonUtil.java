/*
 * Mixed helpers for UI code: reading and writing the clipboard, a bank card lookup over HTTP whose
 * outcome is forwarded to the caller's callback, saving a bitmap as a timestamped JPEG on external
 * storage, mapping a position to a chip image, a scale-and-wobble property animation, and playing
 * an SVGA file in a view. Every helper is static except playSVGA, which needs the instance from
 * shareInStances because it keeps its parser in an instance field.
 */
package com.albetix.phone.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    private static CommonUtil commonu;

    private CommonUtil() {
    }

    /**
     * Lazy creation with a second check inside the lock; the lock is taken on the HttpClient class
     * object, so it also contends with any other code that locks on HttpClient.
     */
    public static CommonUtil shareInStances() {
        if (commonu == null) {
            synchronized (HttpClient.class) {
                if (commonu == null) {
                    commonu = new CommonUtil();
                }
            }
        }
        return commonu;
    }

    /**
     * Returns the text of the first item in the primary clip, or an empty string when the context
     * is null, there is no clip or item, or an exception is thrown.
     */
    public static String getPasteInfo(Context activity) {
        String content = "";
        if (activity == null) {
            return "";
        }
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cmb != null) {
                if (cmb.hasPrimaryClip() && cmb.getPrimaryClip() != null) {
                    try {
                        // getPrimaryClip is fetched afresh on each call, so it is checked again
                        // before item 0 is read.
                        if (cmb.getPrimaryClip() == null || cmb.getPrimaryClip().getItemCount() <= 0) {
                            return "";
                        }
                        ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                        if (item == null) {
                            return "";
                        }
                        content = String.valueOf(item.getText());
                        return TextUtils.isEmpty(content) ? "" : content;
                    } catch (Exception e) {
                        content = "";
                        e.printStackTrace();
                        return content;
                    }
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "content"; unlike getPasteInfo, a
     * null context throws here.
     */
    public static void copy(Context ctx, String pCont) {
        ClipboardManager manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("content", pCont);
        manager.setPrimaryClip(clipData);
    }

    /**
     * 根据卡号查询银行卡
     * @param cardNo 银行卡号
     */
    public static void getBankInfoByCardNo(final String cardNo, final StringCallback callback) {
        // Builds the GET request with the card number as the cardNo query parameter.
        String requestSign = String.format("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true", cardNo);
        HttpClient.getInstanceWithNoProxy(0);
        // The outcome reaches the caller only through callback, so callback must be non-null,
        // since each of its methods is invoked without a check.
        OkGo.get(requestSign)
                .execute(new StringCallback() {
                    // Success, failure and completion are all passed on to the caller's callback.
                    @Override
                    public void onSuccess(Response<String> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        callback.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }

    /**
     * 保存图片，成功返回2，失败返回-1
     */
    public static int saveImageToGallery( Bitmap bmp) {
        //首先保存图片
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder is created under the external storage root if it is missing; if it cannot be
        // created, opening the output stream throws FileNotFoundException and the method returns
        // -1.
        File file = new File( appDir,"erweima16");
        if(!file.exists()){
            file.mkdirs();
        }
        long curTime = System.currentTimeMillis();
        // The name is local time as yyyy-MM-dd HH-mm-ss, with hyphens in the time part; two saves
        // within the same second get the same name, and the second overwrites the first.
        String goodsFileName = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date(curTime)) + ".jpg";
        File imagefile = new File(file, goodsFileName );
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( imagefile );
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The finally block still closes the stream before 2 reaches the caller.
            return 2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or writing threw an IOException; a null bitmap throws
        // NullPointerException, which is not caught here.
        return -1;
    }

    /**
     * Maps positions 0 to 7 to the eight chip images in order; any other position, negative or
     * above 7, keeps the first chip, so pos 9 gives ic_chip_1.
     */
    public static int getResByPos( int pos ) {
        int resId = R.mipmap.ic_chip_1;
        switch (pos) {
            case 0:
                resId = R.mipmap.ic_chip_1;
                break;
            case 1:
                resId = R.mipmap.ic_chip_2;
                break;
            case 2:
                resId = R.mipmap.ic_chip_3;
                break;
            case 3:
                resId = R.mipmap.ic_chip_4;
                break;
            case 4:
                resId = R.mipmap.ic_chip_5;
                break;
            case 5:
                resId = R.mipmap.ic_chip_6;
                break;
            case 6:
                resId = R.mipmap.ic_chip_7;
                break;
            case 7:
                resId = R.mipmap.ic_chip_8;
                break;
        }
        return resId;
    }

    /**
     * 实现晃动效果veiw
     * @param v 动画组件
     * @param scaleX 第一段缩放比例（X、Y轴相同）
     * @param scaleY 第二段缩放比例（X、Y轴相同）
     * @param degree 旋转角度
     * @param duration 动画时间
     */
    public static void startShakeByPropertyAnim(View v, float scaleX, float scaleY,
                                                float degree, long duration) {
        // Delegates with repeatCount 0, so the animation plays once.
        startShakeByPropertyAnim(v, scaleX, scaleY, degree, duration, 0);
    }
    /**
     * 实现晃动效果veiw
     * @param v 组件
     * @param scaleX 第一段缩放比例（X、Y轴相同）
     * @param scaleY 第二段缩放比例（X、Y轴相同）
     * @param degree 旋转角度
     * @param duration 动画时间
     * @param repeatCount 重复播放次数
     */
    public static void startShakeByPropertyAnim(View v, float scaleX, float scaleY,
                                                float degree, long duration, int repeatCount) {
        if (null == v) {
            return;
        }
        // scaleX
        Keyframe kf0 = Keyframe.ofFloat(0, 1f);
        // Scale runs 1, then scaleX at a quarter of the duration, then scaleY held from half to
        // three quarters, then back to 1; with scaleX 0.9, scaleY 1.1 and 1000 ms the view shrinks
        // to 0.9 by 250 ms, grows to 1.1 at 500 ms, holds until 750 ms and returns to 1 at 1000
        // ms.
        Keyframe kf1 = Keyframe.ofFloat(0.25f, scaleX);
        Keyframe kf2 = Keyframe.ofFloat(0.5f, scaleY);
        Keyframe kf3 = Keyframe.ofFloat(0.75f, scaleY);
        Keyframe kf4 = Keyframe.ofFloat(1.0f, 1f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4);
        // scaleY
        kf0 = Keyframe.ofFloat(0, 1f);
        kf1 = Keyframe.ofFloat(0.25f, scaleX);
        kf2 = Keyframe.ofFloat(0.5f, scaleY);
        kf3 = Keyframe.ofFloat(0.75f, scaleY);
        kf4 = Keyframe.ofFloat(1.0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3, kf4);
        // rotate
        kf0 = Keyframe.ofFloat(0f, 0f);
        // Rotation alternates between -degree and +degree every tenth of the duration, nine swings
        // in all, starting and ending at 0; with degree 5 and 1000 ms the view tips between -5 and
        // 5 degrees every 100 ms.
        kf1 = Keyframe.ofFloat(.1f, -degree);
        kf2 = Keyframe.ofFloat(.2f, degree);
        kf3 = Keyframe.ofFloat(.3f, -degree);
        kf4 = Keyframe.ofFloat(.4f, degree);
        Keyframe kf5 = Keyframe.ofFloat(.5f, -degree);
        Keyframe kf6 = Keyframe.ofFloat(.6f, degree);
        Keyframe kf7 = Keyframe.ofFloat(.7f, -degree);
        Keyframe kf8 = Keyframe.ofFloat(.8f, degree);
        Keyframe kf9 = Keyframe.ofFloat(.9f, -degree);
        Keyframe kf10 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);

        // One animator drives all three holders, so scaling and rotation run over the same
        // duration and repeat together.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY, pvhR);
        anim.setDuration(duration);
        // Counts extra plays after the first, so 0 plays once and 2 plays three times.
        anim.setRepeatCount(repeatCount);
        anim.start();
    }

    /**
     * Held per CommonUtil instance; each playSVGA call replaces it with a new parser built from
     * the given context.
     */
    SVGAParser mSVGAParser = null;

    public void playSVGA(Context context, final SVGAImageView view, File file) {
        if (null != mSVGAParser){
            mSVGAParser = null;
        }

        mSVGAParser = new SVGAParser(context);
        // After a successful parse, the decoded item is set on the view and playback starts; a
        // parse error only writes an empty log line and leaves the view as it was.
        SVGAParser.ParseCompletion parseCompletion  = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.startAnimation();
            }

            @Override
            public void onError() {
                Log.e("","");
            }
        };

        // A missing or unreadable file throws while the stream is opened; the exception is caught
        // and printed, so nothing plays.
        try {
            BufferedInputStream inputStream =  new BufferedInputStream(new FileInputStream(file));
            // The file's absolute path is passed with the stream, and the result arrives later
            // through parseCompletion rather than as a return value.
            mSVGAParser.decodeFromInputStream(inputStream,file.getAbsolutePath(), parseCompletion,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
