/*
 * Starts the app: installs MDifferenceClass as the variant hooks, then runs
 * MyApplicationAssistant's startup with this Application.
 */
package com.albetix.phone;

import android.app.Application;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplicationAssistant.getInstance().setDifferenceClass(new MDifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
    }
}
