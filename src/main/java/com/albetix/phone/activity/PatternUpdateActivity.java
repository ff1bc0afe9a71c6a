/*
 * Changes the pattern in two phases on one screen. In the verify phase each drawing goes to
 * validateForUpdate. The first ok result seen when a drawing clears switches mode to the setting
 * phase, resets the indicator and shows a new prompt. From then on drawings go to
 * validateForSetting, and the screen closes once the helper reports finished. Back is swallowed
 * throughout.
 */
package com.albetix.phone.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.R;
import com.albetix.phone.utils.PatternHelper;

import java.util.List;

public class PatternUpdateActivity extends AbsActivity {
    PatternHelper patternHelper = null;
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    private TextView textMsg;

    private static final int MODE_VERIFY = 0;
    private static final int MODE_SETTING = 1;
    /**
     * Only ever moves from MODE_VERIFY to MODE_SETTING, never back.
     */
    private int mode = MODE_VERIFY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patternupdate;
    }

    @Override
    protected void main() {
        patternIndicatorView = (PatternIndicatorView) findViewById(R.id.patternIndicatorView);
        patternLockerView = (PatternLockerView) findViewById(R.id.patternLockerView);
        textMsg = (TextView) findViewById(R.id.textMsg);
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
                boolean isPasswordOk = isPatternOk(list);
                patternLockerView.updateStatus(!isPasswordOk);
                patternIndicatorView.updateState(list, !isPasswordOk);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView patternLockerView) {
                finishIfNeeded();
            }
        });
        textMsg.setText(R.string.activity_patternsettings_verify);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        textMsg.setTextColor(patternHelper.isOk() ? ContextCompat.getColor(this, R.color.colorPrimary) : ContextCompat.getColor(this, R.color.colorAccent));
    }

    private boolean isPatternOk(List<Integer> list) {
        // The mode picks the check, so the same helper serves both phases.
        if (mode == MODE_VERIFY) {
            patternHelper.validateForUpdate(list);
        } else {
            patternHelper.validateForSetting(list);
        }
        return patternHelper.isOk();
    }

    private void finishIfNeeded() {
        // A failed attempt leaves the mode unchanged so the user can retry. Unlike the checking
        // screen, failure never logs out.
        if (patternHelper.isOk()) {
            if (mode == MODE_VERIFY) {
                mode = MODE_SETTING;
                textMsg.setText(R.string.activity_patternsettings_title);
                // Passing null clears the indicator, so the setting phase starts blank.
                patternIndicatorView.updateState(null, false);
            } else if (mode == MODE_SETTING) {
                // An ok result alone does not close the screen; the helper must also report
                // finished.
                if (patternHelper.isFinish()) {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing back keeps the user from leaving halfway through; any other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
