/*
 * Shows a list of APPListBean rows, each with an app name, a logo loaded through Glide and a text
 * field, and keeps what the user types in each bean's contentEdit. The constructor marks every
 * non-null bean with "-". Binding shows the bean's info while contentEdit is still "-", and
 * otherwise shows contentEdit. A per-holder TextWatcher writes each change back into the bean, so
 * edits can be read from the same list the caller passed in.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.albetix.phone.R;
import com.albetix.phone.bean.APPListBean;
import com.albetix.phone.bean.LiveBean;

import java.util.List;

public class ContactInfoAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list. Beans are changed in place, so the caller sees the edits without any
     * copy step.
     */
    private List<APPListBean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;

    public ContactInfoAdapter(List<APPListBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        inflater = LayoutInflater.from(context);
        // "-" marks a bean as not edited on this screen. The watcher below replaces it with the
        // field text on the first change.
        for (APPListBean bean : dataList) {
            // Null entries are skipped here and also in onBindViewHolder, where an early return
            // leaves that row showing whatever the recycled holder last held.
            if (bean != null) {
                bean.setContentEdit("-");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        APPListBean billBean = mDataList.get(i);
        if(billBean==null){
            return;
        }
        ViewHolderContent billViewHolder = (ViewHolderContent) viewHolder;
        billViewHolder.title1.setText(billBean.getApp_name());
        Glide.with(mContext).load(billBean.getApp_logo()).into(billViewHolder.logContact);
        // The old watcher must come off before setText. It captured the bean of this holder's
        // previous position, so leaving it attached would copy this row's text into that other
        // bean.
        if (billViewHolder.mWatcher != null) {
            billViewHolder.mEditText.removeTextChangedListener(billViewHolder.mWatcher);
        }
        String edited = billBean.getContentEdit();
        // Example: a fresh bean with info "abc" shows "abc". After the user types "abcd",
        // contentEdit is "abcd", and a later rebind shows "abcd" instead of info.
        billViewHolder.mEditText.setText("-".equals(edited) ? billBean.getInfo() : edited);
        billViewHolder.mEditText.addTextChangedListener(billViewHolder.mWatcher = new TextWatcher() {
                                                            @Override
                                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                            }

                                                            @Override
                                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                    // Stores the field's whole text rather than the
                                                                    // changed span, so after each change contentEdit
                                                                    // equals what the field shows.
                                                                    billBean.setContentEdit(billViewHolder.mEditText.getText().toString());
                                                            }

                                                            @Override
                                                            public void afterTextChanged(Editable s) {

                                                            }
                                                        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolderContent viewHolderContent = new ViewHolderContent(inflater.inflate(R.layout.item_app_contact_edit, viewGroup, false));
        return viewHolderContent;
    }

    public static class ViewHolderContent extends RecyclerView.ViewHolder {
        private TextView title1;
        private ImageView logContact;
        private EditText mEditText;
        /**
         * The watcher currently attached to mEditText, kept so the next bind can detach it.
         */
        private TextWatcher mWatcher;
        public ViewHolderContent(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            logContact = (ImageView)itemView.findViewById(R.id.logContact);
            mEditText = itemView.findViewById(R.id.edit);
            // The field is capped at 100 characters. TextView applies its filters in setText too,
            // so an info value longer than that is shown cut to 100.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }
}
