/*
 * Records a new pattern for the current user. onCheckStart launches it only while the per-user
 * "isFirstMine" flag is true or absent. main offers a skip link in that case and then sets the
 * flag to false. Each completed drawing is checked with validateForSetting, and the helper's isOk
 * colours the views and the message. Once the helper reports finished on clear, the lock flag is
 * set to true and RESULT_OK is returned.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;

import java.util.List;

public class PatternSettingActivity extends AbsActivity {
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    private TextView textMsg;
    private TextView tvIgnore;

    PatternHelper patternHelper;

    public static void onCheckStart(Context context) {

        // The default of true means a user with no stored value is treated as never having been
        // offered setup.
        if (SpUtil.getInstance().getBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true)) {
            context.startActivity(new Intent(context, PatternSettingActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patternsetting;
    }

    @Override
    protected void main() {

        tvIgnore = (TextView) findViewById(R.id.tvIgnore);
        // Read before the next statement writes false. Reversing the two would always hide the
        // skip link.
        if (SpUtil.getInstance().getBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true)) {
            tvIgnore.setVisibility(View.VISIBLE);
            tvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipping closes the screen without setting "setLock" or a result, so the
                    // lock stays off.
                    finish();
                }
            });
        }

        // Cleared even if the user skips, so onCheckStart will not open this screen again until
        // PatternCheckingActivity's reset paths set it back to true.
        SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), false);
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
                // A negated isOk is passed as the views' error flag, so a rejected drawing shows
                // in the error state.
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
        textMsg.setText(R.string.activity_patternsettings_pattern);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        // The colours differ from the checking screen: colorAccent on success and pk_red on
        // failure.
        textMsg.setTextColor(patternHelper.isOk() ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.pk_red));
    }

    private boolean isPatternOk(List<Integer> list) {
        patternHelper.validateForSetting(list);
        return patternHelper.isOk();
    }

    private void finishIfNeeded() {
        // Nothing happens until the helper reports finished, so drawings that are rejected or not
        // yet finished keep the screen open.
        if (patternHelper.isFinish()) {
            SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), true);


            // Tells a caller that started this screen for a result that the pattern was saved.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
