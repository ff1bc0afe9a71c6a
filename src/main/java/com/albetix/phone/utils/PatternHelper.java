/*
 * Validates gesture patterns, given as lists of point indices, for three flows: unlocking, setting
 * a new pattern with a confirming second draw, and checking the current pattern before a change.
 * Each validate call updates shared state that the caller then reads through getMessage, isOk and
 * isFinish. Patterns are compared by the list's string form, which is stored under GESTURE_PWD_KEY
 * through SpUtil. A list with fewer than MAX_SIZE points never matches.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.text.TextUtils;

import com.albetix.phone.R;

import java.util.List;

public class PatternHelper {

    public static final int MAX_TIMES = 5;
    public static final String GESTURE_PWD_KEY = "gesture_pwd_key";
    public static final int MAX_SIZE = 4;

    private Context context;
    /**
     * Failed unlock attempts, counted across validateForChecking calls and never reset in this
     * class.
     */
    int times = 0;
    boolean isFinish = false;
    boolean isOk = false;

    String message;

    String storagePwd;
    /**
     * First draw made while setting a pattern, held until the confirming second draw.
     */
    String tmpPwd;

    public PatternHelper(Context context) {
        this.context = context;
    }

    /**
     * Gives the bracketed form of the list, so [1, 2, 3, 4] becomes "[1, 2, 3, 4]"; the order of
     * the points therefore matters.
     */
    private String convert2String(List<Integer> list) {
        return list.toString();
    }

    private void saveToStorage(String pwd) {
        SpUtil.getInstance().setStringValue(GESTURE_PWD_KEY, pwd);
    }

    public String getMessage() {
        return message;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * Unlock flow: a pattern that is too short and a pattern that does not match both count as one
     * failure.
     */
    public void validateForChecking(List<Integer> list) {
        isOk = false;
        if (list != null && list.size() >= MAX_SIZE) {
            this.storagePwd = SpUtil.getInstance().getStringValue(GESTURE_PWD_KEY);
            if (!TextUtils.isEmpty(this.storagePwd) && this.storagePwd.equals(convert2String(list))) {
                this.message = WordUtil.getString(R.string.activity_patternsettings_unlocksuccess);
                this.isOk = true;
                this.isFinish = true;
            } else {
                this.times++;
                int remain = 0;
                // With MAX_TIMES 5, the third failure reports 2 remaining tries; the fifth sets
                // isFinish and reports 0.
                isFinish = this.times >= MAX_TIMES;
                if (this.times < MAX_TIMES){
                    remain = MAX_TIMES - this.times;
                }
                this.message = String.format(WordUtil.getString(R.string.activity_patternsettings_wrong), remain);
            }
        } else {
            this.times++;
            this.isFinish = this.times >= MAX_TIMES;
            int remain = 0;
            if (this.times < MAX_TIMES){
                remain = MAX_TIMES - this.times;
            }
            this.message = String.format(WordUtil.getString(R.string.activity_patternsettings_wrong), remain);
        }
    }

    /**
     * Two-step setting: the first valid draw is held, and the second must equal it before it is
     * saved; a mismatch or a short draw drops the held draw, so the user starts over.
     */
    public void validateForSetting(List<Integer> list) {
        isFinish = false;
        isOk = false;
        if (list != null && list.size() >= MAX_SIZE) {
            if (TextUtils.isEmpty(this.tmpPwd)) {
                this.tmpPwd = convert2String(list);
                this.message = WordUtil.getString(R.string.activity_patternsettings_pattern2);
                this.isOk = true;
                return;
            } else {
                if (this.tmpPwd.equals(convert2String(list))) {
                    this.message = WordUtil.getString(R.string.activity_patternsettings_success);
                    saveToStorage(this.tmpPwd);
                    this.isOk = true;
                    this.isFinish = true;
                } else {
                    this.tmpPwd = null;
                    this.message = WordUtil.getString(R.string.activity_patternsettings_pattern3);
                }
                return;
            }
        }
        // Reached only for a null or short list; the message names the minimum number of points.
        this.tmpPwd = null;
        this.message = String.format(WordUtil.getString(R.string.activity_patternsettings_minpoint), MAX_SIZE);
    }

    /**
     * Checks the stored pattern before an update, without counting failures or changing isFinish.
     */
    public void validateForUpdate(List<Integer> list) {
        isOk = false;
        if (list != null && list.size() >= MAX_SIZE) {
            this.storagePwd = SpUtil.getInstance().getStringValue(GESTURE_PWD_KEY);
            if (!TextUtils.isEmpty(this.storagePwd) && this.storagePwd.equals(convert2String(list))) {
                this.message = WordUtil.getString(R.string.activity_patternsettings_title);
                this.isOk = true;
            } else {
                this.message = WordUtil.getString(R.string.live_password_error);
            }
        } else {
            this.message = WordUtil.getString(R.string.live_password_error);
        }
    }
}
