/*
 * Supplies images to a banner widget: each slot is created as a RoundImageView, and Glide loads
 * whatever path object the banner passes into that view.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetix.phone.custom.RoundImageView;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        Glide.with(context).load(path).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView=new RoundImageView(context);
        return imageView;
    }

}
