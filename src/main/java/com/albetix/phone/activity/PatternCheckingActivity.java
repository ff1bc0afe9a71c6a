/*
 * Guards the app behind the saved pattern. Each completed drawing goes to a shared PatternHelper,
 * and its isOk result sets the error state of both pattern views while its message fills textMsg.
 * When the drawing clears, finishIfNeeded asks the same helper whether checking is over. On
 * success the screen closes; on failure the per-user lock flags are reset and the user is logged
 * out, which is also what the forgot link does. The back key is swallowed, so the screen can only
 * close through one of these paths.
 */
package com.albetix.phone.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PatternCheckingActivity extends AbsActivity {

    private TextView textMsg;
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    /**
     * Built at the end of main(); the listener callbacks read it, and they only fire once the user
     * draws.
     */
    PatternHelper patternHelper = null;
    private TextView tvForgetPw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patternchecking;
    }

    @Override
    protected void main() {
        patternIndicatorView = (PatternIndicatorView) findViewById(R.id.patternIndicatorView);
        patternLockerView = (PatternLockerView) findViewById(R.id.patternLockerView);
        textMsg = (TextView) findViewById(R.id.textMsg);
        tvForgetPw = (TextView) findViewById(R.id.tvForgetPw);
        tvForgetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both keys carry the user id. Setting "setLock" to false turns the lock off.
                // Setting "isFirstMine" back to true makes PatternSettingActivity.onCheckStart
                // open the setup screen again.
                SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
                SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true);

                logout();
            }
        });
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView patternLockerView) {

            }

            @Override
            public void onChange(PatternLockerView patternLockerView,
                                 List<Integer> list) {

            }

            @Override
            public void onComplete(PatternLockerView patternLockerView,
                                   List<Integer> list) {
                // The views take an error flag, hence the negation. A correct pattern is drawn in
                // the normal state and a wrong one in the error state.
                boolean isInputPasswordCorrect = isPatternOk(list);
                patternLockerView.updateStatus(!isInputPasswordCorrect);
                patternIndicatorView.updateState(list, !isInputPasswordCorrect);
                // Called after validation, because the message and colour come from the helper's
                // latest result.
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView patternLockerView) {
                // Deciding here rather than in onComplete lets the wrong or right pattern stay
                // visible until the drawing is cleared.
                finishIfNeeded();
            }
        });
        textMsg.setText(R.string.activity_patternsettings_verify);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        // The colour tracks the same isOk value as the views: colorPrimary on success and
        // colorAccent on failure.
        textMsg.setTextColor(patternHelper.isOk() ? ContextCompat.getColor(this, R.color.colorPrimary) : ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * The order matters: isOk reports the outcome of the validate call made just before it.
     */
    private boolean isPatternOk(List<Integer> list) {
        patternHelper.validateForChecking(list);
        return patternHelper.isOk();
    }

    private void finishIfNeeded() {
        // While the helper is not finished, nothing happens and the user may draw again.
        if (patternHelper.isFinish()) {
            if (patternHelper.isOk()) {
                finish();
                // finish() does not return early, so this flag is still cleared after it.
                MyApplicationAssistant.getInstance().firstEnterAPP=false;
            } else {
                SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
                SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true);

                logout();

            }
        }
    }

    private void logout() {
        //清除登录信息
        AppConfig.getInstance().clearLoginInfo();
        //友盟统计退出登录
        MobclickAgent.onProfileSignOff();
        //启动登录页
        LoginActivity.forward();
        // Cleared here as on the success path, so both ways out of the check reset it.
        MyApplicationAssistant.getInstance().firstEnterAPP=false;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press. Other keys return false, which reports them as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
