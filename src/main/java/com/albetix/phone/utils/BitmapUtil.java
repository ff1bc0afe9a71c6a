/*
 * Lazily built singleton that decodes raw resources into bitmaps with one shared set of decode
 * options, and writes bitmaps out as JPEG files. The resources come from the application instance
 * when the singleton is first built, so that instance must exist before the first getInstance
 * call. decodeBitmap returns null when reading fails, and saveBitmap returns the saved file's
 * absolute path or null.
 */
package com.albetix.phone.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.apache.commons.io.IOUtils;

public class BitmapUtil {
    private BitmapFactory.Options mOptions;
    private static BitmapUtil sInstance;
    private Resources mResources;

    private BitmapUtil() {
        mResources = MyApplicationAssistant.sInstance.getResources();
        mOptions = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of ARGB_8888;
        // inSampleSize 1 keeps full resolution.
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;  // 默认是Bitmap.Config.ARGB_8888
        mOptions.inDither = true;
        mOptions.inSampleSize = 1;
    }

    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            synchronized (BitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BitmapUtil();
                }
            }
        }
        return sInstance;
    }


    public Bitmap decodeBitmap(int resId) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = mResources.openRawResource(resId);
            // The whole resource is read into memory and then decoded from the byte array; bytes
            // that are not an image make decodeByteArray return null rather than throw.
            byte[] buffer = IOUtils.toByteArray(inputStream);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
                    mOptions);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        return new SoftReference<Bitmap>(bitmap).get();
    }

    public String saveBitmap(Bitmap bitmap) {
        String filePath = null;
        File dir = new File(AppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Named by the current time in the yyyyMMddHHmmssSSS pattern plus .jpg.
        String filename = DateFormatUtil.getCurTimeString() + ".jpg";
        File file = new File(dir, filename);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            // Set only after compress and flush succeed, so any exception leaves the method
            // returning null.
            filePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }
}
