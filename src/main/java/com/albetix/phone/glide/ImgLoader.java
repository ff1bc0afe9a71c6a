/*
 * Loads images into views or callbacks through Glide, always with the application context, so the
 * requests are not tied to any activity's lifecycle. The view methods return quietly on a null
 * view. displayBlur adds the private BlurTransformation, which shrinks and blurs the image before
 * it is shown and cached. The callback methods move onto the main thread through runOnMain before
 * starting the load, and report either the loaded resource or a failure message.
 */
package com.albetix.phone.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albetix.phone.MyApplicationAssistant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading through Glide, bound to the application context.
 */
public class ImgLoader {
    /**
     * Bound to the main looper, so posted loads start on the UI thread whichever thread called.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Context context() {
        return MyApplicationAssistant.sInstance;
    }

    public static void display(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context()).load(url).into(imageView);
    }

    public static void display(File file, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context()).load(file).into(imageView);
    }

    /**
     * Avatars, logos and covers: shown without the fade, which round image views cannot draw.
     */
    public static void displayAvatar(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(context()).load(url).dontAnimate().into(imageView);
    }

    public static void displayBlur(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Example: radius 25 and sampling 4 blur a 400x300 image at 100x75 with a radius of 6.
        // Hardware bitmaps are turned off because the transformation reads pixels with getPixels,
        // which a hardware bitmap does not allow.
        Glide.with(context()).load(url).disallowHardwareConfig().transform(new BlurTransformation(25, 4)).into(imageView);
    }

    public static void displayDrawable(final String url, final DrawableCallback callback) {
        if (callback == null) {
            return;
        }
        // Glide must start a load into a target on the main thread, so the call moves there when
        // needed; the callback then also runs on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Glide.with(context()).asDrawable().load(url).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        callback.callback(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The message carries the URL, so the caller can tell which image failed.
                        callback.displayFail("load failed: " + url);
                    }

                    // Nothing to release: the resource was handed to the callback and is not kept
                    // here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });
    }

    public static void displayBitmap(final String url, final BitmapCallback callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Glide.with(context()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.callback(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.displayFail("load failed: " + url);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the load starts at once, before this call returns; other threads
        // queue it on the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public interface DrawableCallback {
        void callback(Drawable drawable);

        void displayFail(String message);
    }

    public interface BitmapCallback {
        void callback(Bitmap bitmap);

        void displayFail(String message);
    }

    /**
     * Scales the image down by sampling, then blurs it with a box blur run three times.
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * Part of the cache key, so it must stay unique among transformations.
         */
        private static final String ID = "com.albetix.phone.glide.ImgLoader.BlurTransformation";
        private final int mRadius;
        private final int mSampling;

        BlurTransformation(int radius, int sampling) {
            mRadius = radius;
            mSampling = sampling;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Integer division by the sampling, kept at least 1 so tiny images still give a valid
            // bitmap: a 3x3 source with sampling 4 becomes 1x1.
            int width = Math.max(1, toTransform.getWidth() / mSampling);
            int height = Math.max(1, toTransform.getHeight() / mSampling);
            Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap returns the source itself when the size is unchanged (sampling
            // 1), and that bitmap belongs to Glide. A new scaled copy is no longer needed once its
            // pixels are copied out.
            if (scaled != toTransform) {
                scaled.recycle();
            }
            // The radius shrinks with the image so the blur looks the same at full size: 25/4
            // gives 6, and it never goes below 1.
            int radius = Math.max(1, mRadius / mSampling);
            // Three box blurs in a row approach a Gaussian blur.
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, width, height, radius);
            }
            // The result stays at the reduced size; the view stretches it when drawing.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        private static void boxBlur(int[] pixels, int width, int height, int radius) {
            // The horizontal pass writes into tmp and the vertical pass writes back, so pixels
            // ends up holding the result.
            int[] tmp = new int[pixels.length];
            blurPass(pixels, tmp, width, height, radius, true);
            blurPass(tmp, pixels, width, height, radius, false);
        }

        /**
         * One running-sum pass along rows (horizontal) or columns, edges clamped.
         */
        private static void blurPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            // The window size: radius 6 averages 13 samples for each output pixel.
            int div = radius * 2 + 1;
            for (int line = 0; line < lines; line++) {
                int a = 0, r = 0, g = 0, b = 0;
                // Seeds the window for position 0. Positions before the start clamp to the first
                // pixel, so radius 1 counts in[0] twice and in[1] once.
                for (int i = -radius; i <= radius; i++) {
                    int c = in[index(line, clamp(i, length), width, horizontal)];
                    // >>> keeps alpha unsigned, since an opaque ARGB int is negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                for (int i = 0; i < length; i++) {
                    // Each channel is its window sum divided by div, so it stays within 0..255 and
                    // fits back into its byte.
                    out[index(line, i, width, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                    // Slides the window one step: it drops the sample at i-radius and adds the one
                    // at i+radius+1, both clamped, so each line costs O(length) whatever the
                    // radius.
                    int cOut = in[index(line, clamp(i - radius, length), width, horizontal)];
                    int cIn = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                    a += (cIn >>> 24) - (cOut >>> 24);
                    r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                    g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                    b += (cIn & 0xff) - (cOut & 0xff);
                }
            }
        }

        private static int clamp(int i, int length) {
            return i < 0 ? 0 : (i >= length ? length - 1 : i);
        }

        private static int index(int line, int i, int width, boolean horizontal) {
            // The array is row-major: horizontal passes walk along a row, and vertical ones step
            // by width down a column.
            return horizontal ? line * width + i : i * width + line;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key includes radius and sampling, so blurs with different settings are cached
            // apart.
            messageDigest.update((ID + mRadius + "_" + mSampling).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Glide compares transformations with equals and hashCode. Both depend only on radius
            // and sampling, so they agree with the disk key.
            return o instanceof BlurTransformation
                    && ((BlurTransformation) o).mRadius == mRadius
                    && ((BlurTransformation) o).mSampling == mSampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + mRadius * 1000 + mSampling * 10;
        }
    }
}
