/*
 * Shows a recharge result page whose only action is a go-back view that closes the activity.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.albetix.phone.R;

public class RechargeResultActivity extends AbsActivity {

    /**
     * A null context is ignored instead of starting anything.
     */
    public static void forward(Context context) {
        if (context != null){
            Intent intent = new Intent(context,RechargeResultActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void main() {
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
