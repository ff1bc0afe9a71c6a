package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user in a live room's audience list, with the guard type they hold in that room.
 */
public class LiveUserGiftBean extends UserBean {

    public static final Parcelable.Creator<LiveUserGiftBean> CREATOR = new Parcelable.Creator<LiveUserGiftBean>() {
        @Override
        public LiveUserGiftBean createFromParcel(Parcel source) {
            return new LiveUserGiftBean(source);
        }

        @Override
        public LiveUserGiftBean[] newArray(int size) {
            return new LiveUserGiftBean[size];
        }
    };

    private int guardType;

    public LiveUserGiftBean() {
        super();
    }

    /**
     * Parent fields first, then guardType, as writeToParcel writes them.
     */
    public LiveUserGiftBean(Parcel in) {
        super(in);
        this.guardType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.guardType);
    }

    @JSONField(name = "guard_type")
    public int getGuardType() {
        return guardType;
    }

    @JSONField(name = "guard_type")
    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    /**
     * The VIP grade, 0 when the user has no VIP record.
     */
    @JSONField(serialize = false)
    public int getVipType() {
        Vip vip = getVip();
        return vip != null ? vip.getType() : 0;
    }
}
