/*
 * Shows a pooled-bet round. main() binds the views, a stepper that cycles through the fixed
 * amounts in betNumbs, a submit button, history links and a rules link, then fetches round data
 * with getData(). getData() parses the first info entry as JSON. It fills in the title, period,
 * participant count, last winner, progress, and the user's own stake and share, and it stores
 * end_time and the rules URL. updateOpenTime() renders the countdown to end_time and re-posts
 * message 1 to mHandler each second; the handler calls it again until the end time passes, and
 * onDestroy() stops that loop. A successful bet re-runs getData() so the figures refresh.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.Date;

public class YYKJActivity extends AbsActivity {
    private String[] betNumbs = new String[]{"1", "2", "3", "4", "5", "10", "50", "100", "200", "300", "400", "500", "1000"};// 固定下注
    /**
     * Index into betNumbs, kept within 0..betNumbs.length-1 by the wrap-around in the stepper
     * buttons.
     */
    private int currentBet = 0;// 当前下注档位
    private TextView title1;
    private TextView title2;
    private TextView title_time;
    private TextView btn_des;
    private TextView win_last_username;
    private TextView current_progressRate;
    private TextView current_progressnumber;
    private TextView payContent;
    private TextView tip2;
    private TextView payRateContent;
    private TextView priceTextView;
    private TextView historyLastRecord;
    private TextView historyCurentRecord;
    /**
     * Rules page URL from the last getData() response. It stays null until a response sets it.
     */
    private String urlDes;

    private ImageView payaddImg;
    private ImageView paycutImg;
    private RoundedImageView avatar;
    private Button paySureButton;

    private Handler mHandler;
    /**
     * Round end as a string of Unix seconds, set by getData() and read by updateOpenTime().
     */
    private String end_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yykj;
    }

    @Override
    protected void main() {
        setTitle("性运女神一元空降");
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        btn_des = (TextView) findViewById(R.id.btn_des);
        title_time = (TextView) findViewById(R.id.title_time);
        win_last_username = (TextView) findViewById(R.id.win_last_username);
        current_progressRate = (TextView) findViewById(R.id.current_progressRate);
        current_progressnumber = (TextView) findViewById(R.id.current_progressnumber);
        payContent = (TextView) findViewById(R.id.payContent);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip2.setText(AppConfig.getInstance().getCoinName());
        payRateContent = (TextView) findViewById(R.id.payRateContent);
        payaddImg = (ImageView) findViewById(R.id.payaddImg);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        historyCurentRecord = (TextView) findViewById(R.id.historyCurentRecord);
        historyLastRecord = (TextView) findViewById(R.id.historyLastRecord);
        paycutImg = (ImageView) findViewById(R.id.paycutImg);
        paySureButton = (Button) findViewById(R.id.paySureButton);
        paySureButton.setText("投入" + AppConfig.getInstance().getCoinName());
        avatar = (RoundedImageView) findViewById(R.id.avatar);

        priceTextView.setText(betNumbs[currentBet]);

        paySureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is parsed back from priceTextView, which only ever shows an entry of
                // betNumbs, so parseInt gets a plain integer.
                HttpUtil.fuckActivityBet(Integer.parseInt(String.valueOf(priceTextView.getText())), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            getData();
                            // On code 0 an empty msg shows the generic success toast, a longer msg
                            // is shown as is, and a one-character msg shows no toast.
                            boolean isSuc = msg == null || msg.length() < 1;
                            if (isSuc) {
                                ToastUtils.show("投注成功");
                            } else if (msg != null && msg.length() > 1) {
                                ToastUtils.show(msg);
                            }
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
            }
        });
        paycutImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping down from index 0 wraps to the last entry, so "1" becomes "1000".
                if (currentBet <= 0) {
                    currentBet = betNumbs.length - 1;
                } else {
                    currentBet--;
                }
                priceTextView.setText(betNumbs[currentBet]);
            }
        });
        payaddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up from the last entry wraps back to index 0.
                if (currentBet >= (betNumbs.length - 1)) {
                    currentBet = 0;
                } else {
                    currentBet++;
                }
                priceTextView.setText(betNumbs[currentBet]);
            }
        });

        historyCurentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean picks which history view opens: false for the current-round link,
                // true for the last-round link.
                YYKJHistoryActivity.forward(mContext, false);
            }
        });

        historyLastRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YYKJHistoryActivity.forward(mContext, true);
            }
        });

        getData();

        // updateOpenTime() dereferences mHandler, so mHandler must be set before it first runs.
        // Each delayed message 1 re-enters updateOpenTime(), forming the one-second tick.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateOpenTime();
            }
        };
        btn_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlDes != null && urlDes.length() > 0) {
                    // Starts the web page directly rather than through forward, so no uid, token
                    // or language parameter is added to urlDes.
                    Intent intent = new Intent(mContext, X5WebViewActivity.class);
                    intent.putExtra("url", urlDes);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void getData() {
        HttpUtil.getFuckActivityInfo(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // getInteger and getFloat return boxed values, so a missing field throws
                        // on unboxing here. The catch then swallows it, leaving the views only
                        // partly updated.
                        int curPeriod = obj.getInteger("cur_period");
                        end_time = obj.getString("end_time");
                        String lastAccount = obj.getString("last_win_user_account");//最后一次中奖
                        int myBet = obj.getInteger("my_bet");

                        float myRate = obj.getFloat("my_rate");

                        int needBet = obj.getInteger("need_bet");
                        int totalBet = obj.getInteger("total_bet");
                        int userCount = obj.getInteger("user_count");
                        String lastWinPhoto = obj.getString("last_win_user_photo");
                        String title = obj.getString("title");
                        if (title != null) {
                            title1.setText(title);
                        }
                        title2.setText("第" + curPeriod + "期 本期参与人数:" + userCount + "人");
                        // Starts the countdown as soon as end_time is known.
                        updateOpenTime();
                        urlDes = obj.getString("rule");

                        String lastUid = obj.getString("last_win_uid");//最后一次中奖UID
                        // When the current user is the last winner, a highlighted prompt replaces
                        // the account name.
                        if (AppConfig.getInstance().getUid().equals(lastUid)) {
                            win_last_username.setText("恭喜中奖，请联系客服!");
                            win_last_username.setTextColor(Color.parseColor("#ec407a"));
                        } else {
                            // The concatenation turns a missing account into the text "null".
                            win_last_username.setText("" + lastAccount);
                            win_last_username.setTextColor(Color.BLACK);
                        }

                        ImgLoader.displayAvatar(lastWinPhoto, avatar);
                        // Progress is totalBet/needBet as a percent with three decimals, so 25 of
                        // 200 gives "12.500". A needBet of 0 gives a non-finite double, which
                        // prints as "Infinity" or "NaN".
                        String dataRate = String.format("%.3f", (totalBet * 1.0 / needBet * 1.0)*100.00f);
                        current_progressRate.setText("当前进度:" + dataRate + "%");
                        current_progressnumber.setText(totalBet + "/" + needBet + AppConfig.getInstance().getCoinName());
                        payContent.setText(myBet + "");
                        // myRate is a fraction, so 0.0125 shows as "1.250%".
                        String ratePercent = String.format("%.3f",(myRate * 100.0f));
                        payRateContent.setText(ratePercent + "%");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });

    }

    private void updateOpenTime() {
        // Removing before re-posting keeps a single pending tick even when getData() also calls
        // this. Because this happens before the end_time check, the loop keeps ticking while
        // end_time is empty.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
        if (end_time != null && end_time.length() > 0) {
            Date nowTime = new Date();
            // end_time must be decimal Unix seconds, or parseLong throws. It is scaled to
            // milliseconds on the next line.
            long endTime = Long.parseLong(this.end_time);
            endTime = endTime * 1000;
            Date endTime1 = new Date(endTime);

            long diff = endTime1.getTime() - nowTime.getTime();
            // Once the end is reached the tick is cancelled, so the countdown stops at zero.
            if (diff <= 0) {
                mHandler.removeMessages(1);
                title_time.setText("开奖倒计时:0秒");
                return;
            }
            // Splits diff into whole days, hours, minutes and seconds, each as a remainder of the
            // larger unit. For example 90061000 ms gives 1, 1, 1, 1. Zero parts are dropped, so
            // 3600000 ms prints only "1小时".
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            String str = String.format("开奖倒计时:%s%s%s%s",
                    day > 0 ? day + "天" : "",
                    hour > 0 ? hour + "小时" : "",
                    min > 0 ? min + "分钟" : "",
                    s > 0 ? s + "秒" : "");
            title_time.setText(str);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending tick so handleMessage does not run after the activity is gone.
        mHandler.removeMessages(1);
        mHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, YYKJActivity.class);
        context.startActivity(intent);
    }

}
