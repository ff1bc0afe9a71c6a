/*
 * Extends UserBean with an attention value, which JSON maps to the key isattention. The value
 * travels through a Parcel after the parent's fields. The setter takes an Object and turns both
 * string and numeric input into an int.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchUserBean extends UserBean {
    /**
     * Rebuilds a SearchUserBean rather than a plain UserBean from a parcel through the Parcel
     * constructor below.
     */
    public final static Parcelable.Creator<SearchUserBean> CREATOR = new Parcelable.Creator<SearchUserBean>() {
        public SearchUserBean createFromParcel(Parcel source) {
            return new SearchUserBean(source);
        }

        public SearchUserBean[] newArray(int size) {
            return new SearchUserBean[size];
        }
    };

    private int attention = 0;

    public SearchUserBean() {
        super();
    }

    public SearchUserBean(Parcel source) {
        super(source);
        // Read only after super(source) has used up the parent's fields, to match the order in
        // which writeToParcel writes them.
        attention = source.readInt();
    }

    @JSONField(name = "isattention")
    public int getAttention() {
        return attention;
    }

    @JSONField(name = "isattention")
    public void setAttention(Object os) {
        // An empty string becomes 0, and "1" becomes 1 through Integer.parseInt, which throws on
        // non-numeric text. Any non-string is cast to int, which unboxes an Integer, so null ends
        // up in that branch and throws.
        if (os instanceof String) {
            String s = (String) os;
            if (TextUtils.isEmpty(s)) {
                attention = 0;
            } else {
                attention = Integer.parseInt(s);
            }
        } else {
            attention = (int) os;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data so that the parcel order matches the read in the
        // constructor.
        dest.writeInt(attention);
    }
}
