/*
 * RecyclerView adapter for cash account rows, each with a select area and a delete button. The
 * constructor builds one shared click listener for each of the two areas. Each listener reads the
 * row position from the clicked view's tag and forwards that position's bean to the matching
 * ActionListener set by the caller. All binding happens in the payload overload of
 * onBindViewHolder, which rewrites the tags on every bind. Because removeItem follows the removal
 * with a payload range-change, the rows after the removed one are rebound and their tags follow
 * their new positions.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<CashAccountBean> mList;
    private ActionListener mActionListener;
    /**
     * Same callback type as mActionListener, but fired by the delete button instead of the select
     * area.
     */
    private ActionListener mDeletedListener;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mOnDelectedClickListener;

    public interface ActionListener {
        void onItemClick(CashAccountBean bean, int position);
    }

    public BankAccountAdapter(Context context) {
        mList = new ArrayList<CashAccountBean>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A click is ignored when the view carries no tag or no listener has been set.
                if (tag != null && mActionListener != null) {
                    int position = (int) tag;
                    mActionListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mOnDelectedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && mDeletedListener != null) {
                    int position = (int) tag;
                    mDeletedListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Left empty on purpose: RecyclerView calls the payload overload below for each bind, and that
     * overload does the work.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bank_account, parent, false));
    }

    /**
     * The position must be inside the list, or List.remove throws IndexOutOfBoundsException. After
     * the removal, rows from position onward are rebound with a payload so their position tags are
     * refreshed. For example, removing row 1 of 4 rebinds the rows that move into positions 1 and
     * 2.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size(), "payload");
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setDelectedListener(ActionListener delectedListener) {
        mDeletedListener = delectedListener;
    }


    /**
     * Copies the given items into the adapter's own list. Later changes to the caller's list do
     * not show until setList is called again.
     */
    public void setList(List<CashAccountBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView mBankName;
        TextView mAccount;
        TextView mdelete;
        View mbankselected;

        public Vh(View view) {
            super(view);
            mBankName = view.findViewById(R.id.bankName);
            mAccount = view.findViewById(R.id.bankAccount);
            mdelete = view.findViewById(R.id.bankDelecte);
            mdelete.setOnClickListener(mOnDelectedClickListener);
            mbankselected = view.findViewById(R.id.bankselected);
            mbankselected.setOnClickListener(mOnClickListener);
        }

        void setData(CashAccountBean bean, int position) {
            // All three tags hold the bind-time position, which the constructor's click listeners
            // cast back to int.
            itemView.setTag(position);
            mdelete.setTag(position);
            mbankselected.setTag(position);
            mBankName.setText(bean.getBankName());
            // Formats the account followed by the user name in full-width parentheses, using
            // Locale.ENGLISH.
            mAccount.setText(String.format(Locale.ENGLISH, "%s（%s）", bean.getAccount(), bean.getUserName()));
        }
    }
}
