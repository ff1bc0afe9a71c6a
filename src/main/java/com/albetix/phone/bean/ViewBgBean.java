package com.albetix.phone.bean;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view together with the background it had when this bean was made, so the background can be
 * restored after the view has been highlighted.
 */
public class ViewBgBean {

    private View view;
    private Drawable bg;

    public ViewBgBean(View view) {
        this.view = view;
        this.bg = view.getBackground();
    }

    public View getView() {
        return view;
    }

    public Drawable getBg() {
        return bg;
    }
}
