/*
 * Downloads GIFs into a gif folder under the app's cache directory and hands the file to
 * callbacks, reusing the file on later calls. getFile first checks for a finished file. If there
 * is none, it records the callback in a shared pending map keyed by file path. Only the first
 * caller for a path starts a download; later callers wait in its list. The download runs on a
 * two-thread pool, writes to a temporary file and renames it into place. A main-thread post then
 * passes the result to every waiting callback.
 */
package com.albetix.phone.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.interfaces.CommonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps downloaded GIFs in the app's cache directory under a caller-given name and the url. The
 * first request for a name and url downloads the url; later ones get the cached file. Callbacks
 * run on the main thread and get null when the download fails.
 */
public class GifCacheUtil {
    /**
     * Posts results back to the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two downloads run at once; further ones queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
    /**
     * Callbacks waiting on each file path that is being downloaded. Guarded by synchronizing on
     * the map itself, because getFile may run on any thread while delivery runs on the main
     * thread.
     */
    private static final Map<String, List<CommonCallback<File>>> sPending = new HashMap<>();

    public static void getFile(String fileName, final String url, CommonCallback<File> callback) {
        if (callback == null) {
            return;
        }
        // A missing name or url fails at once, on the caller's thread.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            callback.callback(null);
            return;
        }
        // The url's hash goes into the file name, so two urls given the same name get separate files.
        final File file = new File(getCacheDir(), (fileName + "_" + Integer.toHexString(url.hashCode())).replaceAll("[^A-Za-z0-9._-]", "_"));
        // The name "gift 1" becomes "gift_1_" plus the url's hash in hex: any character other than
        // a letter, digit, dot, underscore or dash turns into an underscore. A non-empty cached
        // file is returned at once, on the caller's thread.
        if (file.exists() && file.length() > 0) {
            callback.callback(file);
            return;
        }
        // The absolute path is the pending key, so two requests meet only when their name and url
        // map to the same file.
        final String key = file.getAbsolutePath();
        synchronized (sPending) {
            List<CommonCallback<File>> waiting = sPending.get(key);
            // A download for this file is already running: join its list rather than start
            // another.
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(callback);
            sPending.put(key, waiting);
        }
        // Runs outside the lock; the list just stored keeps this path from starting a second
        // download until the result is delivered.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The file on success, null on any failure.
                final File result = download(url, file) ? file : null;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<CommonCallback<File>> waiting;
                        // The list is removed under the lock. A getFile arriving later either
                        // finds the finished file or starts a fresh download, and cannot join a
                        // list that has already been called.
                        synchronized (sPending) {
                            waiting = sPending.remove(key);
                        }
                        if (waiting != null) {
                            for (CommonCallback<File> cb : waiting) {
                                cb.callback(result);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the gif folder on demand.
     */
    private static File getCacheDir() {
        File dir = new File(MyApplicationAssistant.sInstance.getCacheDir(), "gif");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Downloads into a temporary file that is renamed only when complete.
     */
    private static boolean download(String url, File target) {
        // Partial data goes into the name plus ".tmp", so an error mid-download does not leave a
        // half file under the real name that getFile would take as cached.
        File tmp = new File(target.getParentFile(), target.getName() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts in milliseconds: 15 s to connect and 30 s between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // Closed here, before the rename, so the file is complete. out is then set to null so
            // finally does not close it twice.
            out.close();
            out = null;
            // An empty download counts as a failure, as does a failed rename.
            return tmp.length() > 0 && tmp.renameTo(target);
        } catch (Exception e) {
            L.e("GifCacheUtil", "download failed: " + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Removes any leftover temporary file. After a successful rename none is left, so this
            // only cleans up failures.
            tmp.delete();
        }
    }
}
