/*
 * Process-wide cache that maps string keys to lists of LiveBean, shared through the single
 * instance that getInstance builds on first use. Callers put, get, remove or clear entries by key;
 * get returns null for a key never stored or already removed.
 */
package com.albetix.phone.utils;

import com.albetix.phone.bean.LiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStorge {

    private Map<String, List<LiveBean>> mMap;
    private static LiveStorge sInstance;

    private LiveStorge() {
        mMap = new HashMap<>();
    }

    public static LiveStorge getInstance() {
        // Tests for null both outside and inside the class lock, so only the earliest callers take
        // the lock.
        if (sInstance == null) {
            synchronized (LiveStorge.class) {
                if (sInstance == null) {
                    sInstance = new LiveStorge();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    public List<LiveBean> get(String key) {
        if (mMap != null) {
            return mMap.get(key);
        }
        return null;
    }

    public void put(String key, List<LiveBean> list) {
        if (mMap != null) {
            mMap.put(key, list);
        }
    }

    public void remove(String key) {
        if (mMap != null) {
            mMap.remove(key);
        }
    }
}
