/*
 * Shows the class names it is started with as a plain list and returns the id at the tapped row's
 * index. names and ids are parallel arrays. If either is missing, the screen closes at once with
 * no result.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.albetix.phone.R;

/**
 * Lets the anchor pick a live class from the names and ids it is started with, and returns the
 * picked id as the "classID" extra (read by LiveReadyViewHolder).
 */
public class LiveChooseClassActivity extends AbsActivity {

    /**
     * Parallel extras: the name at index i belongs with the id at index i.
     */
    public static final String EXTRA_CLASS_NAMES = "classNames";
    public static final String EXTRA_CLASS_IDS = "classIDs";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_choose_class;
    }

    @Override
    protected void main() {
        final String[] names = getIntent().getStringArrayExtra(EXTRA_CLASS_NAMES);
        final int[] ids = getIntent().getIntArrayExtra(EXTRA_CLASS_IDS);
        if (names == null || ids == null) {
            finish();
            return;
        }
        ListView listView = findViewById(R.id.class_list);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer ids than names, e.g. 3 names and 2 ids, tapping the third row closes
                // without setting a result.
                if (position < ids.length) {
                    Intent data = new Intent();
                    data.putExtra("classID", ids[position]);
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
            }
        });
    }
}
