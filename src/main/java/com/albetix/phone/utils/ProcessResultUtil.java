/*
 * Lets non-activity code ask for runtime permissions and start activities for a result through one
 * view-less fragment, kept in the activity under a fixed tag. Each request takes the next code
 * from the fragment's counter and stores its callback in a SparseArray under that code. The
 * fragment's result overrides look the code up, remove it and call the callback once. After
 * release the helper holds no fragment, and every call does nothing.
 */
package com.albetix.phone.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.albetix.phone.interfaces.ActivityResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions and activity results for helpers that are not activities themselves. The
 * work goes through a view-less fragment added to the activity.
 */
public class ProcessResultUtil {
    /**
     * The fixed tag lets a new helper find the fragment already in the activity, so helpers built
     * for the same activity share one fragment, its counter and its pending callbacks.
     */
    private static final String TAG = "ProcessResultFragment";
    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment instanceof ProcessFragment) {
            mFragment = (ProcessFragment) fragment;
        } else {
            mFragment = new ProcessFragment();
            // commitNow adds the fragment synchronously, so it is attached before the constructor
            // returns. Allowing state loss lets the commit go ahead even after the activity's
            // state has been saved.
            fm.beginTransaction().add(mFragment, TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * Runs runnable at once when every permission is held, otherwise asks for the missing ones and
     * runs it only if all are granted.
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        // Does nothing after release.
        if (mFragment != null) {
            mFragment.requestPermissions(permissions, runnable);
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, callback);
        }
    }

    /**
     * Clears the waiting callbacks but leaves the fragment in the activity; later results for
     * those requests are dropped.
     */
    public void release() {
        if (mFragment != null) {
            mFragment.release();
        }
        mFragment = null;
    }

    public static class ProcessFragment extends Fragment {
        private final SparseArray<Runnable> mPermissionCallbacks = new SparseArray<>();
        private final SparseArray<ActivityResultCallback> mResultCallbacks = new SparseArray<>();
        /**
         * One counter serves both permission and activity-result requests.
         */
        private int mNextRequestCode = 1;

        private int nextRequestCode() {
            int code = mNextRequestCode;
            // Counts 1, 2 and on up to 0xff00, after which the next code is 1 again.
            mNextRequestCode = mNextRequestCode >= 0xff00 ? 1 : mNextRequestCode + 1;
            return code;
        }

        void requestPermissions(String[] permissions, Runnable runnable) {
            // With no context the fragment is not attached; the request is dropped without running
            // runnable.
            if (getContext() == null) {
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // Everything is already granted: run at once, with no system prompt.
            if (missing.isEmpty()) {
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            int requestCode = nextRequestCode();
            mPermissionCallbacks.put(requestCode, runnable);
            // Asks only for the missing permissions, through Fragment's own requestPermissions
            // that takes an int code rather than this overload.
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The entry is removed whatever the outcome, so each runnable runs at most once.
            Runnable runnable = mPermissionCallbacks.get(requestCode);
            mPermissionCallbacks.remove(requestCode);
            if (runnable == null) {
                return;
            }
            // An empty result, as from an interrupted request, counts as denied. A single denial
            // also skips runnable, and the caller is not told.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                runnable.run();
            }
        }

        void startActivityForResult(Intent intent, ActivityResultCallback callback) {
            // Not attached to a host: nothing is started and the callback is not called.
            if (getHost() == null) {
                return;
            }
            int requestCode = nextRequestCode();
            mResultCallbacks.put(requestCode, callback);
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                mResultCallbacks.remove(requestCode);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityResultCallback callback = mResultCallbacks.get(requestCode);
            mResultCallbacks.remove(requestCode);
            if (callback == null) {
                return;
            }
            // Any result other than RESULT_OK, cancel included, goes to onFailure; data is passed
            // only on success.
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(data);
            } else {
                callback.onFailure();
            }
        }

        /**
         * Pending callbacks are dropped; the fragment itself stays attached.
         */
        void release() {
            mPermissionCallbacks.clear();
            mResultCallbacks.clear();
        }
    }
}
