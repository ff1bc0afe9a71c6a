/*
 * Binds banner pages for the bannerview library. Each page inflates item_banner_image, gets an
 * outline provider that rounds its corners by the radius given at construction, clips to that
 * outline, and loads the ad image through ImgLoader.
 */
package com.albetix.phone.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.albetix.phone.R;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.glide.ImgLoader;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Home banner pages: one ad image per page with rounded corners of the given radius.
 */
public class ViewBindingSampleAdapter extends BaseBannerAdapter<AdBean> {

    /**
     * Radius handed straight to Outline.setRoundRect, in pixels.
     */
    private final int mRoundCorner;

    public ViewBindingSampleAdapter(int roundCorner) {
        mRoundCorner = roundCorner;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }

    @Override
    public void bindData(BaseViewHolder<AdBean> holder, AdBean data, int position, int pageSize) {
        ImageView imageView = (ImageView) holder.findViewById(R.id.banner_image);
        // A new provider is set on every bind. It reads the view's width and height when the
        // outline is computed, so the corners follow the laid-out size.
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRoundCorner);
            }
        });
        // Without clipping, the rounded outline would shape only the shadow, and the image would
        // still draw square corners.
        imageView.setClipToOutline(true);
        // A null ad leaves the image view untouched, so a reused page can still show its previous
        // image.
        if (data != null) {
            ImgLoader.display(data.getImage(), imageView);
        }
    }
}
