/*
 * Holds one static list of activities for the whole process: screens are added and removed one at
 * a time, and finishAllActivity finishes each non-null entry, sets the assistant's background flag
 * to false, then empties the list.
 */
package com.albetix.phone.utils;

import android.app.Activity;

import com.albetix.phone.MyApplicationAssistant;

import java.util.ArrayList;

public class ActivityUtils {
    private static final ActivityUtils single = new ActivityUtils();
    private static ArrayList<Activity> activityStack = new ArrayList<>();
    public static ActivityUtils getInstance( ) {
        return single;
    }
    private ActivityUtils( ) {

    }
    public void addActivity(Activity activity){
        activityStack.add(activity);
    }
    public void finishAllActivity(){
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();

            }
        }
        MyApplicationAssistant.getInstance().setBackground(false);
        activityStack.clear();
    }
    public void removeActivity(Activity activity){
        // Removes only the first equal entry, so an activity added twice stays listed once.
        activityStack.remove(activity);
    }
}
