/*
 * Keeps system messages as a Gson-serialized list in the application's shared preferences and
 * shows them on a screen. The static helpers read, overwrite and prepend to that list without
 * needing an activity, because they reach preferences through the application instance. The
 * activity builds a view holder over its root view in main, wires itself as that holder's
 * listener, asks it to load data and releases it on destroy.
 */
package com.albetix.phone.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.SystemMessageBean;
import com.albetix.phone.views.SystemMessageViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemMessageActivity extends AbsActivity implements SystemMessageViewHolder.ActionListener {
    /**
     * Preference key under which the whole message list is stored as one JSON string.
     */
    static String SystemMessagesList = "KEY_NewSystemMessagesListModel_LIST_DATA";

    /**
     * When the key is absent, the empty default comes back and this returns null rather than an
     * empty list, so callers must check for null as addMessage does.
     */
    public static List<SystemMessageBean> getMessages() {
        Application application = MyApplicationAssistant.sInstance;
        SharedPreferences mPreferences = application.getSharedPreferences("SharedPreferencesSystemMessages", 0);
        String jsonString = mPreferences.getString(SystemMessagesList, "");
        if (jsonString != "") {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // SystemMessageBean objects rather than generic maps.
            List<SystemMessageBean> o =
                    gson.fromJson(jsonString, new TypeToken<List<SystemMessageBean>>() {
                    }.getType());
            return o;
        } else {
            return null;
        }

    }

    /**
     * Replaces the whole stored list in one write; there is no merge with what was stored before.
     */
    public static void saveMessages(List<SystemMessageBean> dataModels) {
        Application application = MyApplicationAssistant.sInstance;
        SharedPreferences mPreferences = application.getSharedPreferences("SharedPreferencesSystemMessages", 0);
        Gson gson = new Gson();
        String je = gson.toJson(dataModels);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(SystemMessagesList, je);
        // commit writes synchronously and returns a success flag, which is not checked here.
        mEditor.commit();
    }

    /**
     * Keeps a message that has come (the socket's SystemNot, the config's system messages), newest
     * first, unread; one already kept is not kept again.
     */
    public static void addMessage(String content) {
        List<SystemMessageBean> list = getMessages();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are judged by content text alone, so adding "Hi" twice keeps only the first
        // entry and its original time.
        for (SystemMessageBean bean : list) {
            if (bean.getContent() != null && bean.getContent().equals(content)) {
                return;
            }
        }
        SystemMessageBean bean = new SystemMessageBean();
        bean.setContent(content);
        // The pattern records time to the minute, and the English locale keeps the digits and
        // format the same on every device.
        bean.setAddtime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date()));
        // Inserting at index 0 keeps the newest message first in the stored order.
        list.add(0, bean);
        saveMessages(list);
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context,
                SystemMessageActivity.class);
        context.startActivity(intent);
    }

    private SystemMessageViewHolder mSystemMessageViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void main() {
        mSystemMessageViewHolder = new SystemMessageViewHolder(mContext,
                (ViewGroup) findViewById(R.id.root));
        // The listener is set before loading so that back clicks from the holder reach this
        // activity.
        mSystemMessageViewHolder.setActionListener(this);
        mSystemMessageViewHolder.addToParent();
        mSystemMessageViewHolder.loadData();
    }


    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before main has created
        // the holder.
        if (mSystemMessageViewHolder != null) {
            mSystemMessageViewHolder.release();
        }
        super.onDestroy();
    }
}
