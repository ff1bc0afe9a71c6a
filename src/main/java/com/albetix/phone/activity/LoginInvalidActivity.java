/*
 * Blocking notice shown when the login is no longer valid. forward() starts it with a tip text,
 * main() shows that tip and wires the confirm button, and the back key is ignored. Confirming
 * posts a LoginInvalidEvent, clears the stored login, opens LoginActivity and finishes this
 * screen.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.event.LoginInvalidEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginInvalidActivity extends AbsActivity implements View.OnClickListener {

    public static void forward(String tip) {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginInvalidActivity.class);
        // The start comes from the application context rather than an activity, which is why
        // NEW_TASK is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tip", tip);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_invalid;
    }

    @Override
    protected void main() {
        TextView tv = findViewById(R.id.content);
        tv.setText(getIntent().getStringExtra("tip"));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * The body is empty so back does nothing; the confirm button is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new LoginInvalidEvent());
        AppConfig.getInstance().clearLoginInfo();
        LoginActivity.forward();
        finish();
    }

}
