/*
 * Shows a settings screen as a RecyclerView list of SettingBean rows, choosing one of five row
 * layouts from each bean's id and its last-row flag. Plain and value rows share one click listener
 * that reads the row position from the view tag set at bind time and passes the bean to the
 * registered OnItemClickListener. Value rows show either the cache or the version string held by
 * the adapter, and the switch row reflects a per-user lock flag kept in SpUtil. Turning that
 * switch off removes the bean given to setLockUpdateBean from the shared list and rebinds all
 * rows.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.SettingBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.SpUtil;

import java.util.List;
import java.util.Locale;

public class SettingAdapter extends RecyclerView.Adapter {


    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so getList returns the caller's list and the lock switch
     * removes from that same list.
     */
    private List<SettingBean> mList;

    private static final int NORMAL = 0;
    private static final int CACHE_CLEAR = 1;
    private static final int VERSION = 2;
    private static final int LAST = 3;

    private static final int LOCKSETTINGS = 4;
    private OnItemClickListener<SettingBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    private String mVersionString;
    private String mCacheString;
    /**
     * Row taken out of mList when the lock switch is turned off; it stays null until
     * setLockUpdateBean is called.
     */
    private SettingBean lockUpdateBean;

    public SettingAdapter(Context context, List<SettingBean> list, String versionString, String cacheString) {
        mList = list;
        mVersionString = versionString;
        mCacheString = cacheString;
        mInflater = LayoutInflater.from(context);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row position written by each holder's setData, so a view that has
                // not been bound yet has a null tag and the click is ignored.
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    SettingBean settingBean = mList.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(settingBean, position);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        SettingBean bean = mList.get(position);
        // Order matters: ids 16 and 18 win over the last-row flag, and the last-row flag wins over
        // id 2113, so a last bean with id 2113 gets the LAST layout instead of the switch.
        if (bean.getId()== 16) {
            return VERSION;
        } else if (bean.getId() == 18) {
            return CACHE_CLEAR;
        } else if (bean.isLast()) {
            return LAST;
        }else if(bean.getId() == 2113){
            return LOCKSETTINGS;
        } else {
            return NORMAL;
        }
    }

    public List<SettingBean> getList(){
        return mList;
    }


    /**
     * 设置缓存大小文字
     */
    public void setCacheString(String cacheString) {
        // No notify is issued here, so the new text shows only when the cache row is next bound.
        mCacheString = cacheString;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than view type; anything that is neither an item
        // nor a switch holder is bound as a value holder, which covers the CACHE_CLEAR and VERSION
        // layouts.
        if (holder instanceof SettingItemHolder) {
            ((SettingItemHolder) holder).setData(mList.get(position), position);
        } else if(holder instanceof SettingSwitchHolder){
            ((SettingSwitchHolder) holder).setData(mList.get(position), position);
        } else {
            ((SettingValueHolder) holder).setData(mList.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CACHE_CLEAR and VERSION share the value holder and LAST and NORMAL share the item
        // holder, so each pair of layouts needs the same view ids.
        if (viewType == CACHE_CLEAR) {
            return new SettingValueHolder(mInflater.inflate(R.layout.item_setting_0, parent, false));
        } else if (viewType == VERSION) {
            return new SettingValueHolder(mInflater.inflate(R.layout.item_setting_1, parent, false));
        } else if (viewType == LAST) {
            return new SettingItemHolder(mInflater.inflate(R.layout.item_setting_2, parent, false));
        } else if(viewType == LOCKSETTINGS){
            return  new SettingSwitchHolder(mInflater.inflate(R.layout.item_setting_3, parent, false));
        } else {
            return new SettingItemHolder(mInflater.inflate(R.layout.item_setting, parent, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<SettingBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class SettingItemHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mgright;

        public SettingItemHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mgright = (ImageView) itemView.findViewById(R.id.imgright);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // Only id 113 rows touch the icon: the check mark shows when the default locale string
            // contains the bean's locale string, e.g. "en_US" contains "en"; otherwise resource 0
            // clears it.
            if(bean.getId() == 113){
                String language = Locale.getDefault().toString();
                if (language.contains(bean.getLanguageLocal().toString())){
                    mgright.setImageResource(R.mipmap.selectedlanguage);
                }else{
                    mgright.setImageResource(0);
                }
            }
        }
    }

    class SettingValueHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mText;

        public SettingValueHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mText = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // Id 18 rows show the cache text; any other value row, which getItemViewType limits to
            // id 16, shows the version text.
            if (bean.getId() == 18) {
                mText.setText(mCacheString);
            } else {
                mText.setText(mVersionString);
            }
        }
    }

    class SettingSwitchHolder extends RecyclerView.ViewHolder {
        TextView mName;
        Switch switchButton;


        /**
         * No row click listener is attached here; taps reach the adapter through the switch's
         * change listener.
         */
        public SettingSwitchHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            switchButton = itemView.findViewById(R.id.switchButton);
        }

        void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // The listener is removed before setChecked so restoring the stored state on a
            // recycled holder does not fire the previous row's toggle logic.
            switchButton.setOnCheckedChangeListener(null);
            // The key is "setLock" plus the current user's id, so each user has their own flag,
            // defaulting to false.
            switchButton.setChecked(SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(),false));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // lock on: turn it off and drop the lock-update entry; lock off: let the listener handle enabling
                    boolean lockstate = SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(),false);
                    // The stored flag, not isChecked, picks the branch.
                    if(lockstate){
                        SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(),false);
                        // Removing the bean shifts positions, so notifyDataSetChanged rebinds
                        // every row and renews the positions captured by these listeners.
                        mList.remove(lockUpdateBean);
                        SettingAdapter.this.notifyDataSetChanged();
                    }else{
                        // Nothing is written to the preference here; it stays false until the
                        // listener stores it, and position is the one captured at the last bind.
                        SettingBean settingBean = mList.get(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(settingBean, position);
                        }
                    }
                }
            });
        }
    }


    public SettingBean getLockUpdateBean() {
        return lockUpdateBean;
    }

    /**
     * List.remove goes by equals, so this should be a bean that is actually in the list for the
     * removal to take effect.
     */
    public void setLockUpdateBean(SettingBean lockUpdateBean) {
        this.lockUpdateBean = lockUpdateBean;
    }
}
