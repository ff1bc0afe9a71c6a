/*
 * Compares dotted numeric version strings to decide whether the installed app version is current,
 * and shows an update dialog whose confirm button opens a download link. getVersion reads the
 * installed version name from the package manager and caches it in sVersion. isLatest then
 * compares that cached value with a candidate version. Error paths return permissive results or
 * show a toast rather than throwing.
 */
package com.albetix.phone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;

public class VersionUtil {
    /**
     * Cached installed version name; while it is empty, each getVersion call repeats the lookup
     * until one succeeds.
     */
    private static String sVersion;
    private static String sShortVersion;

    /**
     * Returns 1, 0 or -1 when v1 is newer, equal or older; every dot-separated part must parse as
     * an int, or NumberFormatException is thrown.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1.equals(v2)) {
            return 0;
        }
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int idx = 0;
        int minLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // Walks the shared parts until one differs: "1.10" vs "1.9" stops at index 1 with diff 1
        // and returns 1, since parts compare as numbers and not as text.
        while (idx < minLength
                && (diff = Integer.parseInt(version1Array[idx])
                - Integer.parseInt(version2Array[idx])) == 0) {
            idx++;
        }
        if(diff==0){
            // Equal common prefix: any non-zero trailing part decides the order
            for(int i=idx;i<version1Array.length;i++){
                if(Integer.parseInt(version1Array[i])>0){
                    return 1;
                }
            }
            for(int i=idx;i<version2Array.length;i++){
                if(Integer.parseInt(version2Array[i])>0){
                    return -1;
                }
            }
            return 0;
        }
        return (diff > 0) ? 1 : -1;
    }

    public static String getShortVersionStr() {
        // Reads the configured short version on every call and overwrites the field.
        sShortVersion = AppConfig.ShortVersion;
        return sShortVersion;
    }

    public static String getVersion() {
        if (TextUtils.isEmpty(sVersion)) {
            try {
                PackageInfo pi = MyApplicationAssistant.sInstance.getPackageManager().getPackageInfo(
                        MyApplicationAssistant.sInstance.getPackageName(), 0);
                sVersion = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    public static boolean isLatest(String newVersion) {
        // An empty candidate or an unknown installed version counts as up to date, so no update is
        // offered.
        if (TextUtils.isEmpty(newVersion)) {
            return true;
        }
        String currentVersion = getVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        // Equal or newer installed versions count as latest, and only -1 means an update exists.
        return compareVersion(currentVersion, newVersion) != -1;
    }

    public static void showDialog(final Context context, String content, final String downloadUrl) {
        DialogUitl.SimpleCallback simpleCallback = new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // An empty URL and a failure to start a viewer activity, such as no app able to
                // open the link, both show the same error toast.
                if (!TextUtils.isEmpty(downloadUrl)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse(downloadUrl);
                        intent.setData(url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                    }
                }else {
                    ToastUtils.show(WordUtil.getString(R.string.version_download_url_error));
                }
            }
        };
        DialogUitl.showUpdateVersionDialog(context, WordUtil.getString(R.string.version_update), content, simpleCallback);
    }
}
