/*
 * Gets an image file from the camera or the gallery, optionally crops it square with UCrop,
 * shrinks it below a byte limit and passes the file to an ImageResultCallback. Each public entry
 * stores the crop and web-view flags and then requests permissions; the granted runnable starts
 * the camera or picker, and that result callback either crops or compresses and reports. The file
 * fields carry the output file from launch to the matching result. A broadcast receiver gives a
 * second route that reads the crop path from SpUtil, and onDestroy must unregister it.
 */
package com.albetix.phone.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.ActivityResultCallback;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.ImageResultCallback;
import com.yalantis.ucrop.UCrop;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ProcessImageUtil extends ProcessResultUtil {
    private ImageResultCallback mResultCallback;
    private boolean mNeedCrop;
    private File mCameraResult;
    /**
     * Set by crop before UCrop starts, and overwritten by continueAlumbResultCallback with the
     * path stored in SpUtil.
     */
    private File mCorpResult;
    /**
     * Picks the size limit: 5 * 1024000 = 5,120,000 bytes when true, otherwise 500 * 1024 =
     * 512,000 bytes (307,200 on the broadcast route).
     */
    private boolean mFromWebView;
    private Context mContext;

    /**
     * 接收相册结果路径回调的广播接收者
     */
    private BlackReceiver mBlackReceiver;

    /**
     * 收到相册结果路径回调广播后，交给handler继续处理
     */
    class BlackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in the constructor admits only this action; the follow-up work
            // is handed to handler as message 1.
            if (intent.getAction().equals("com.tt.gbtz.alumbResultPahtCallBack")) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds this object; message 0
     * broadcasts the com.tt.gbtz.alumbUri action and message 1 finishes the broadcast route.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent();
                    intent.setAction("com.tt.gbtz.alumbUri");
                    mContext.getApplicationContext().sendBroadcast(intent);
                    break;
                case 1:
                    continueAlumbResultCallback();
                    break;
            }
        }
    };

    /**
     * Compresses the stored file in place to 5,120,000 or 307,200 bytes, depending on
     * mFromWebView, before reporting it; with no callback set the file is still compressed but
     * nothing is reported.
     */
    public void continueAlumbResultCallback(){
        mCorpResult = new File(SpUtil.getInstance().getStringValue("alumbResultPaht"));
        if (mFromWebView) {
            compressBmpFileToTargetSize(mCorpResult, 5 * 1024000L);
        } else {
            compressBmpFileToTargetSize(mCorpResult, 300 * 1024L);
        }
        if (mResultCallback != null) {
            mResultCallback.onSuccess(mCorpResult);
        }
    }

    public ProcessImageUtil(FragmentActivity activity) {
        super(activity);
        mContext = activity;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tt.gbtz.alumbResultPahtCallBack");
        mBlackReceiver = new BlackReceiver();
        // On API 33 and above the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBlackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBlackReceiver, filter);
        }
    }

    private String[] mCameraPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    private String[] mAlumbPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    private Runnable mCameraPermissionCallback = new Runnable() {
        @Override
        public void run() {
            takePhoto();
        }
    };
    private Runnable mAlumbPermissionCallback = new Runnable() {
        @Override
        public void run() {
            chooseFile();
        }
    };

    private ActivityResultCallback mCameraResultCallback = new ActivityResultCallback() {
        @Override
        public void onSuccess(Intent intent) {
            // For cropping, the camera file becomes a FileProvider content URI, with the package
            // name as authority, on Android 7+, and a file URI before that.
            if (mNeedCrop) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), mCameraResult);
                } else {
                    uri = Uri.fromFile(mCameraResult);
                }
                if (uri != null) {
                    crop(uri);
                }
            } else {
                // Without cropping, the photo is compressed only when a callback is set; with no
                // callback nothing is compressed or reported.
                if (mResultCallback != null) {
                    if (!mFromWebView) {
                        compressBmpFileToTargetSize(mCameraResult, 500 * 1024L);
                    } else {
                        compressBmpFileToTargetSize(mCameraResult, 5 * 1024000L);
                    }
                    mResultCallback.onSuccess(mCameraResult);
                }
            }
        }

        @Override
        public void onFailure() {
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
            ToastUtils.show(WordUtil.getString(R.string.img_camera_cancel));
        }
    };
    private ActivityResultCallback mAlumbResultCallback = new ActivityResultCallback() {

        @Override
        public void onSuccess(Intent intent) {
            // The picked image is copied into the app's image directory first, because compression
            // overwrites its file and must not change the original.
            if (!mNeedCrop) {
                Uri uri = intent.getData();
                String filePath = FileUtil.getFileAbsolutePath(mContext, uri);

                File file = copyToNewFile(new File(filePath));
                if (file == null) {
                    onFailure();
                    return;
                }

                if (!mFromWebView) {
                    compressBmpFileToTargetSize(file, 500 * 1024L);
                } else {
                    compressBmpFileToTargetSize(file, 5 * 1024000L);
                }

                if (mResultCallback != null) {
                    mResultCallback.onSuccess(file);
                }
            } else {
                // Cropping starts from the picked URI without a copy; crop gives UCrop a new
                // output file.
                crop(intent.getData());
            }
        }

        @Override
        public void onFailure() {
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
            ToastUtils.show(WordUtil.getString(R.string.img_alumb_cancel));
        }
    };

    private ActivityResultCallback mCropResultCallback = new ActivityResultCallback() {

        @Override
        public void onSuccess(Intent intent) {
            if (mResultCallback != null) {
                if (!mFromWebView) {
                    compressBmpFileToTargetSize(mCorpResult, 500 * 1024L);
                } else {
                    compressBmpFileToTargetSize(mCorpResult, 5 * 1024000L);
                }
                mResultCallback.onSuccess(mCorpResult);
            }
        }

        @Override
        public void onFailure() {
            ToastUtils.show(WordUtil.getString(R.string.img_crop_cancel));
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
        }
    };

    /**
     * 选择文件
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, mAlumbResultCallback);
    }

    /**
     * 裁剪图片，一比一裁剪
     */
    private void crop(Uri uri) {
        // Each crop gets a fresh output file; UCrop fixes a 1:1 ratio and caps the result at
        // 400x400 pixels.
        mCorpResult = getNewFile();
        try {
            Uri outUri = Uri.fromFile(mCorpResult);
            if (outUri == null || mFragment == null || mContext == null) {
                return;
            }
            Intent intent = UCrop.of(uri, outUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(400, 400)
                    .getIntent(mContext);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, mCropResultCallback);
        } catch (Exception e) {
            try {
                Uri uriNew = FileProvider.getUriForFile(mContext, mContext.getPackageName(), mCorpResult);
                if (uriNew == null || mFragment == null || mContext == null) {
                    return;
                }
                Intent intent = UCrop.of(uri, uriNew)
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(400, 400)
                        .getIntent(mContext);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, mCropResultCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 获取存储文件的地址
     */
    private File getNewFile() {
        // Creates the directory on demand; the name is the current time string plus .png, although
        // compression later writes JPEG bytes into it.
        File imageFileDir = new File(AppConfig.CAMERA_IMAGE_PATH);
        if (!imageFileDir.exists()) {
            imageFileDir.mkdirs();
        }
        return new File(imageFileDir, DateFormatUtil.getCurTimeString() + ".png");
    }

    private File copyToNewFile(File src) {
        File dst = getNewFile();
        try {
            FileUtils.copyFile(src, dst);
            return dst;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // beforeCamera runs before the intent is built, so the callback hears of the launch even
        // if the camera then fails.
        if (mResultCallback != null) {
            mResultCallback.beforeCamera();
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        mCameraResult = getNewFile();
        // On Android 7+ a content URI with read and write grants lets the camera app write the
        // file; if FileProvider rejects the file, a file URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), mCameraResult);
            } catch (Exception e) {
                e.printStackTrace();
                uri = Uri.fromFile(mCameraResult);
            }
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mCameraResult);
        }
        if (uri != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(cameraIntent, mCameraResultCallback);
    }

    /**
     * 将bmp 压缩到指定大小
     *
     * @param targetSize 单位字节
     */
    public void compressBmpFileToTargetSize(File file, long targetSize) {
        Log.d("ProcessImg", String.format("compressBmpFileToTargetSize start file.length():%d", file.length()));
        // Files at or below targetSize are left untouched; otherwise the result overwrites the
        // same file.
        if (file.length() > targetSize) {
            Bitmap bitmap = null;
            BitmapFactory.Options bitOpt = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitOpt);
            // Each pass scales from half the decoded size divided by a sampleSize that doubles, at
            // fixed JPEG quality 100. Example: a 4000x3000 photo with a 512,000-byte target is
            // redrawn at 2000x1500, then 1000x750, then 500x375 while it is still too large.
            int startWidth = bitOpt.outWidth / 2;
            int startHeight = bitOpt.outHeight / 2;
            int sampleSize = 1;
            int maxTryCount = 10;
            int num = 0;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap tempNewBitmap = generateScaledBmp(bitmap, startWidth, startHeight, stream, 100);
            // The test allows num up to 10, so at most 11 extra passes run; the last attempt is
            // written even if it is still over target.
            while (stream.size() > targetSize && num <= maxTryCount) {
                num += 1;
                sampleSize *= 2;
                // generateScaledBmp appends to the stream, so without the reset the size check and
                // the written bytes would include earlier attempts.
                stream.reset();
                tempNewBitmap = generateScaledBmp(tempNewBitmap, startWidth / sampleSize, startHeight / sampleSize, stream, 100);
            }

            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("ProcessImg", String.format("compressBmpFileToTargetSize end file.length():%d", file.length()));
    }


    /**
     * 压缩图片，返回压缩结束的bmp
     */
    private Bitmap generateScaledBmp(Bitmap bitmap, int targetWidth, int targetHeight, ByteArrayOutputStream stream, int quality) {
        // Stretches the whole source into the new bitmap and recycles the source, so callers may
        // use only the returned bitmap; the JPEG is appended to stream.
        Bitmap config = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(config);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, config.getWidth(), config.getHeight()), null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        config.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return config;
    }

    /**
     * 获取权限
     */
    public void getFilePermissions(CommonCallback<Boolean> callback) {
        // Requests storage permissions only and calls back with true from the granted runnable;
        // false is never sent here.
        requestPermissions(mAlumbPermissions, new Runnable() {
            @Override
            public void run() {
                callback.callback(true);
            }
        });
    }

    public void getImageByAlumb() {
        requestPermissions(mAlumbPermissions, mAlumbPermissionCallback);
    }

    public void getImageByAlumb(boolean needCrop, boolean fromWebView) {
        mNeedCrop = needCrop;
        mFromWebView = fromWebView;
        requestPermissions(mAlumbPermissions, mAlumbPermissionCallback);
    }

    /**
     * Clears mNeedCrop but keeps the earlier mFromWebView, which still chooses the size limit for
     * the photo.
     */
    public void getImageByCamera() {
        getImageByCamera(false);
    }


    public void getImageByCamera(boolean needCrop) {
        mNeedCrop = needCrop;
        requestPermissions(mCameraPermissions, mCameraPermissionCallback);
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Call once when the owner is destroyed: a second call fails, because unregisterReceiver
     * throws for a receiver that is no longer registered.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(mBlackReceiver);
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }

    @Override
    public void release() {
        // Every result path checks mResultCallback for null, so once it is cleared later results
        // are not reported.
        super.release();
        mResultCallback = null;
    }
}
