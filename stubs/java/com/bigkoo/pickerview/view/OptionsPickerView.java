// Stand-in for the Android-PickerView library (com.bigkoo.pickerview).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one column of options. Tapping a row selects it; the submit button reports
 * the selected index through OnOptionsSelectListener and closes the dialog.
 */
public class OptionsPickerView<T> {

    private static final int VISIBLE_ROWS = 5;

    private final OptionsPickerBuilder builder;
    private final List<T> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private int selected = 0;
    private Dialog dialog;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> optionsItems) {
        items.clear();
        labels.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
        for (T item : items) {
            labels.add(labelOf(item));
        }
        selected = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateSelection();
        }
    }

    private static String labelOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        updateSelection();
        dialog.show();
    }

    private void updateSelection() {
        if (listView == null) {
            return;
        }
        if (selected >= 0 && selected < labels.size()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(Math.max(0, selected - VISIBLE_ROWS / 2));
        } else {
            listView.clearChoices();
        }
    }

    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView barButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(0xFF057DFF);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        return button;
    }

    private Dialog createDialog() {
        final Context context = builder.context;
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barButton(context, builder.textContentCancel != null ? builder.textContentCancel
                : context.getString(android.R.string.cancel));
        TextView title = new TextView(context);
        title.setText(builder.textContentTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        final TextView submit = barButton(context, builder.textContentConfirm != null ? builder.textContentConfirm
                : context.getString(android.R.string.ok));
        int barHeight = dp(context, 44);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        bar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final int rowHeight = dp(context, Math.max(40, builder.textSizeContent * 2));
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent);
                row.setMinHeight(rowHeight);
                boolean checked = position == selected;
                row.setTextColor(checked ? 0xFF2A2A2A : 0xFFA8A8A8);
                row.setBackgroundColor(checked ? 0xFFEEEEEE : Color.TRANSPARENT);
                return row;
            }
        };
        // A list where a tap selects the row stands in for the library's wheel, where the row
        // stopped in the centre is the selection.
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * VISIBLE_ROWS));

        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            if (builder.optionsSelectListener != null && selected >= 0 && selected < items.size()) {
                // Only one column exists in this stub, so the row index goes out as options1 and
                // the second and third indices are always 0. The library's picker can show up to
                // three linked columns.
                builder.optionsSelectListener.onOptionsSelect(selected, 0, 0, submit);
            }
            d.dismiss();
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }
}
