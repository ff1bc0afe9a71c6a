/*
 * Holds four strings, icon, name, type and jump_url, mapped to JSON keys by the JSONField
 * annotations on the getters. It can be passed between Android components as a Parcelable.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class IconBean implements Parcelable {
    /**
     * The static field Android requires to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<IconBean> CREATOR = new Parcelable.Creator<IconBean>() {
        @Override
        public IconBean createFromParcel(Parcel source) {
            return new IconBean(source);
        }

        @Override
        public IconBean[] newArray(int size) {
            return new IconBean[size];
        }
    };
    /**
     * All four fields start as empty strings, so a new bean returns no null until a setter or
     * parcel stores one.
     */
    private String icon = "";
    private String name;
    private String type;
    private String jump_url;
    
    public IconBean() {
        this.name = "";
        this.type = "";
        this.jump_url = "";
    }

    /**
     * Reads the four fields in the same order writeToParcel writes them; changing one order
     * without the other mixes up the fields. The empty-string assignments are overwritten by the
     * reads, so a null that was written comes back as null.
     */
    protected IconBean(Parcel in) {
        this.name = "";
        this.type = "";
        this.jump_url = "";
        this.icon = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.jump_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return this.icon;
    }

    @JSONField(name = "jump_url")
    public String getJump_url() {
        return this.jump_url;
    }

    @JSONField(name = "name")
    public String getName() {
        return this.name;
    }

    @JSONField(name = "type")
    public String getType() {
        return this.type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.jump_url);
    }
}
