/*
 * Holds a user profile parsed from server JSON and carries it between Android components as a
 * Parcelable. UserBean(Parcel) and writeToParcel must handle the same fields in the same order
 * with the same types, because a Parcel is read back by position, not by name. The nested Vip, Car
 * and Liang types follow the same pattern, and each is written inside the user as its own
 * parcelable. Adding a field therefore means adding it to both methods at the same position. The
 * fastjson annotations map snake_case JSON keys onto camelCase properties.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server describes it. coin is the raw balance text (ten times the shown amount).
 */
public class UserBean implements Parcelable {

    /**
     * Android looks this object up by the exact public static name CREATOR when it rebuilds a
     * UserBean from a Parcel; newArray only has to supply a typed array of the requested size.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private int sex;
    private int level;
    private int levelAnchor;
    private String coin;
    private String user_login;
    private Vip vip;
    private Car car;
    private Liang liang;

    /**
     * The no-argument constructor lets fastjson create the bean before filling it through the
     * setters.
     */
    public UserBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserBean(Parcel in) {
        this.id = in.readString();
        this.userNiceName = in.readString();
        this.avatar = in.readString();
        this.avatarThumb = in.readString();
        this.sex = in.readInt();
        this.level = in.readInt();
        this.levelAnchor = in.readInt();
        this.coin = in.readString();
        this.user_login = in.readString();
        // Each nested object is read with its own class loader so that its CREATOR can be found. A
        // null written by writeParcelable reads back as null, so a user without a vip, car or
        // liang survives the round trip.
        this.vip = in.readParcelable(Vip.class.getClassLoader());
        this.car = in.readParcelable(Car.class.getClassLoader());
        this.liang = in.readParcelable(Liang.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror UserBean(Parcel): four strings, three ints, coin and user_login,
        // then the three nested objects. Swapping two lines of the same type would silently swap
        // their values, and swapping lines of different types would garble every field read after
        // them.
        dest.writeString(this.id);
        dest.writeString(this.userNiceName);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarThumb);
        dest.writeInt(this.sex);
        dest.writeInt(this.level);
        dest.writeInt(this.levelAnchor);
        dest.writeString(this.coin);
        dest.writeString(this.user_login);
        dest.writeParcelable(this.vip, flags);
        dest.writeParcelable(this.car, flags);
        dest.writeParcelable(this.liang, flags);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The JSON key differs from the property name, so the same name is set on both the getter and
     * the setter; this keeps parsing and serializing on user_nicename.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Same mapping as for user_nicename, here for the avatar_thumb key.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Maps the level_anchor key; without it fastjson would look for levelAnchor and leave the
     * field at 0.
     */
    @JSONField(name = "level_anchor")
    public int getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * The property name already matches the user_login key, so no annotation is needed.
     */
    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Liang getLiang() {
        return liang;
    }

    public void setLiang(Liang liang) {
        this.liang = liang;
    }

    /**
     * VIP grade of a user; type 0 means no VIP.
     */
    public static class Vip implements Parcelable {

        public static final Parcelable.Creator<Vip> CREATOR = new Parcelable.Creator<Vip>() {
            @Override
            public Vip createFromParcel(Parcel source) {
                return new Vip(source);
            }

            @Override
            public Vip[] newArray(int size) {
                return new Vip[size];
            }
        };

        private int type;

        public Vip() {
        }

        /**
         * Private, so a Vip is only rebuilt from a Parcel through CREATOR; it reads the single int
         * that writeToParcel writes.
         */
        private Vip(Parcel in) {
            this.type = in.readInt();
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes type alone, which matches the single readInt in Vip(Parcel).
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
        }
    }

    /**
     * Mount shown when the user enters a room: its animation file, play time in seconds and
     * greeting words.
     */
    public static class Car implements Parcelable {

        public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
            @Override
            public Car createFromParcel(Parcel source) {
                return new Car(source);
            }

            @Override
            public Car[] newArray(int size) {
                return new Car[size];
            }
        };

        private int id;
        private String swf;
        private float swftime;
        private String words;

        public Car() {
        }

        /**
         * Reads int, string, float, string; writeToParcel must keep exactly this sequence.
         */
        private Car(Parcel in) {
            this.id = in.readInt();
            this.swf = in.readString();
            this.swftime = in.readFloat();
            this.words = in.readString();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSwf() {
            return swf;
        }

        public void setSwf(String swf) {
            this.swf = swf;
        }

        public float getSwftime() {
            return swftime;
        }

        public void setSwftime(float swftime) {
            this.swftime = swftime;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same four values in the order Car(Parcel) reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.swf);
            dest.writeFloat(this.swftime);
            dest.writeString(this.words);
        }
    }

    /**
     * The user's special ("pretty") number, if any.
     */
    public static class Liang implements Parcelable {

        public static final Parcelable.Creator<Liang> CREATOR = new Parcelable.Creator<Liang>() {
            @Override
            public Liang createFromParcel(Parcel source) {
                return new Liang(source);
            }

            @Override
            public Liang[] newArray(int size) {
                return new Liang[size];
            }
        };

        private String name;

        public Liang() {
        }

        /**
         * Reads the single string that writeToParcel below writes.
         */
        private Liang(Parcel in) {
            this.name = in.readString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
        }
    }
}
