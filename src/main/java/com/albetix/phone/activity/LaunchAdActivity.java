/*
 * Shows a launch ad GIF for three seconds before opening the main screen. processAd looks up the
 * "launch" ad config and, if it has a source, posts it to mAdHandler. The handler stores the
 * config and calls showAd, which loads the file through GifCacheUtil and starts the timer. Tapping
 * the image opens the ad's dump_url, and tapping the time text skips the ad. mAdShowStatus gates
 * enterToMain.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.collection.GrowingIO;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.GifCacheUtil;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*
开屏动画

 */

public class LaunchAdActivity extends AppCompatActivity {
    private CountDownTimer mCounter;
    private Context mContext;
    private TextView ad_time_tv;
    private GifImageView gifAdView;
    /**
     * Must be true for enterToMain to act. The handler's null branch calls enterToMain without
     * setting it, so that call does nothing.
     */
    private boolean mAdShowStatus = false;
    private AdConfigBean curAdConfig;

    private void enterToMain() {
        if(mAdShowStatus) {
            MainActivity.forward(mContext);
            finish();
        }
    }

    private void initView() {
         gifAdView = findViewById(R.id.ad_iv);
         ad_time_tv = findViewById(R.id.ad_time_tv);
        gifAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no config loaded yet, or with an empty dump_url, a tap does nothing.
                if(curAdConfig != null){
                   String dump_url =  curAdConfig.getDump_url();
                   if(!dump_url.equals("")){
                       WebViewActivity.forward3(mContext,dump_url);
                   }

                }
            }
        });
        ad_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过广告
                mAdShowStatus = true;
                enterToMain();
                // Cancelling after a skip keeps the timer's onFinish from starting MainActivity a
                // second time; the counter is still null if the GIF has not loaded.
                if (mCounter != null) mCounter.cancel();
            }
        });
    }

    private void showAd(AdConfigBean adConfigObj) {
        // The file is cached under a key built from the ad name. A null file or a GIF that fails
        // to decode goes straight to the main screen, unless a skip has already gone there.
        GifCacheUtil.getFile("gif_ad_" + adConfigObj.getName(), adConfigObj.getSrc(), new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                // The finish called by a skip makes this true, so a download that completes
                // afterwards starts no timer.
                if (isFinishing()) return;
                if (file != null) {
                    try {
                        //开启动画
                        GifDrawable gifDrawable = new GifDrawable(file);
                        gifAdView.setImageDrawable(gifDrawable);
                        // Runs 3000 ms in 1000 ms steps; onTick is empty, so the time text is not
                        // updated by the countdown.
                        mCounter = new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                mAdShowStatus = true;
                                enterToMain();
                            }
                        };
                        mCounter.start();
                    } catch (Exception e) {
                        mAdShowStatus = true;
                        enterToMain();
                    }
                } else {
                    mAdShowStatus = true;
                    enterToMain();
                } }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an event to GrowingIO before the layout is set.
        GrowingIO.getInstance().track("login_9");
        setContentView(R.layout.activity_launch_ad);
        mContext = this;
        // initView must come first, since processAd may lead to showAd, which uses gifAdView.
        initView();//初始化页面
        processAd();//验证广告地址
    }

    public void processAd() {
        AdConfigBean adConfigObj = AppConfig.getInstance().getAdConfig("launch");
        if (adConfigObj == null || adConfigObj.getSrc().equals("")) {
            mAdShowStatus = true;
            enterToMain();
        } else {
            Message message = new Message();
            message.obj = adConfigObj;
            // A zero delay still queues the message, so showAd runs after onCreate returns.
            mAdHandler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * Made with the no-argument constructor while the activity is constructed on the main thread,
     * so messages are handled on the main looper.
     */
    private Handler mAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdConfigBean adConfigObj = (AdConfigBean) msg.obj;
            if (adConfigObj == null) {
                enterToMain();
            } else {
                curAdConfig = adConfigObj;//开屏动画启动广告地址
                showAd(adConfigObj);//显示广告
            }
        }
    };


}
