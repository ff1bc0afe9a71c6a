/*
 * Fixes the order in which every screen's onCreate runs: keep the saved bundle and context, make
 * the listener list, style the status bar, inflate getLayoutId(), then call main(), where
 * subclasses do their setup. Resume, pause and destroy are forwarded to registered listeners in
 * the order they were added.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.R;
import com.albetix.phone.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout from getLayoutId(), then runs main(). Listeners added
 * with addLifeCycleListener follow the activity's resume, pause and destroy.
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    protected Bundle mSavedInstanceState;
    protected List<LifeCycleListener> mLifeCycleListeners;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mContext = this;
        // Made before main() runs, so a subclass can register listeners during its setup.
        mLifeCycleListeners = new ArrayList<>();
        // Window styling happens before setContentView inflates the layout.
        setStatusBar();
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {

    }

    /**
     * A screen that wants a white status bar (isStatusBarWhite) draws under a transparent bar with
     * light icons; the others keep the theme's bar.
     */
    protected void setStatusBar() {
        if (!isStatusBarWhite()) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // With LAYOUT_FULLSCREEN the content starts at the top of the screen, so the layout itself
        // has to keep clear of the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    protected boolean isStatusBarWhite() {
        return false;
    }

    protected void setTitle(String title) {
        // Layouts without a titleView ignore the call.
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Refuses a click that comes within 500 ms of the last accepted one.
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        // Clicks at 0, 300 and 600 ms give true, false, true, because a refused click does not
        // move mLastClickTime.
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        if (mLifeCycleListeners != null && listener != null) {
            mLifeCycleListeners.add(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLifeCycleListeners != null) {
            // Iterates over a copy, so a listener can add listeners during its callback without a
            // ConcurrentModificationException.
            for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
                listener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
                listener.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before super.onDestroy. The list is then nulled, so
        // addLifeCycleListener ignores any later call.
        if (mLifeCycleListeners != null) {
            for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
                listener.onDestroy();
            }
            mLifeCycleListeners.clear();
            mLifeCycleListeners = null;
        }
        super.onDestroy();
    }
}
