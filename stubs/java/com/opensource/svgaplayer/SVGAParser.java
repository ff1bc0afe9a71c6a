// Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer): the file is read but not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here, whereas SVGAPlayer keeps it for reading assets and for its
     * cache.
     */
    public SVGAParser(Context context) {
    }

    /**
     * Reads the stream on a worker thread and reports the entity (or an error) on the main
     * thread.
     */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = null;
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data = out.toByteArray();
                } catch (IOException e) {
                    data = null;
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // No parsing takes place, so any non-empty stream completes, whereas SVGAPlayer
                // reports an error for data that is not a valid SVGA file.
                final SVGAVideoEntity entity = data == null || data.length == 0 ? null
                        : new SVGAVideoEntity(cacheKey, data);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (entity != null) {
                            callback.onComplete(entity);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }, "SVGAParser").start();
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
