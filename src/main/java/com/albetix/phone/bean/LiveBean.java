/*
 * Carries one room from the list JSON into the app and through Android Parcels. fastjson creates
 * it with the no-arg constructor and fills it through the setters, and the annotated accessors map
 * snake_case or lower-case keys such as avatar_thumb, type_val and goodnum. The Parcelable members
 * let the bean be written to a Parcel and rebuilt from one. The Parcel constructor must read the
 * fields in exactly the order that writeToParcel writes them, so both lists have to change
 * together.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One live room as listed on the home pages. type is the room kind (0 normal, 1 password,
 * 2 paid, 3 timed) and typeVal its price or password. pos and page are set by the app: the
 * room's index in its cached list and the list page it came from.
 */
public class LiveBean implements Parcelable {

    /**
     * Parcelable needs this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty typed array of the requested size.
     */
    public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    private String uid;
    private String avatar;
    private String avatarThumb;
    private String userNiceName;
    private String title;
    private String city;
    private String stream;
    private String pull;
    private String thumb;
    private int type;
    private String typeVal;
    private int gameAction;
    private int levelAnchor;
    private String goodNum;
    /**
     * Underscored names need no annotation, because fastjson takes the key from the accessor name,
     * so getLottery_name maps to lottery_name.
     */
    private String lottery_name;
    private int sex;
    private String nums;
    private String game;
    private String live_region;
    private String live_region_icon;
    /**
     * Crosses the Parcel as an int, 1 for true and 0 for false. See writeToParcel and the Parcel
     * constructor.
     */
    private boolean have_red_envelope;
    /**
     * pos and page are parceled with the rest, so a copy rebuilt from a Parcel keeps the same list
     * index and page as the original.
     */
    private int pos;
    private int page;

    /**
     * No-arg constructor for fastjson, which creates the bean first and then calls the setters.
     */
    public LiveBean() {
    }

    /**
     * Reads back in the exact order that writeToParcel wrote. Values in a Parcel are positional,
     * so swapping two reads of the same kind silently mixes up fields. A read of the wrong kind
     * shifts every field after it.
     */
    protected LiveBean(Parcel in) {
        this.uid = in.readString();
        this.avatar = in.readString();
        this.avatarThumb = in.readString();
        this.userNiceName = in.readString();
        this.title = in.readString();
        this.city = in.readString();
        this.stream = in.readString();
        this.pull = in.readString();
        this.thumb = in.readString();
        this.type = in.readInt();
        this.typeVal = in.readString();
        this.gameAction = in.readInt();
        this.levelAnchor = in.readInt();
        this.goodNum = in.readString();
        this.lottery_name = in.readString();
        this.sex = in.readInt();
        this.nums = in.readString();
        this.game = in.readString();
        this.live_region = in.readString();
        this.live_region_icon = in.readString();
        // Any int other than 1 decodes as false. writeToParcel only ever writes 1 or 0.
        this.have_red_envelope = in.readInt() == 1;
        this.pos = in.readInt();
        this.page = in.readInt();
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads. A new field must
     * be written and read at the same position in both places, for example appended after page in
     * each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarThumb);
        dest.writeString(this.userNiceName);
        dest.writeString(this.title);
        dest.writeString(this.city);
        dest.writeString(this.stream);
        dest.writeString(this.pull);
        dest.writeString(this.thumb);
        dest.writeInt(this.type);
        dest.writeString(this.typeVal);
        dest.writeInt(this.gameAction);
        dest.writeInt(this.levelAnchor);
        dest.writeString(this.goodNum);
        dest.writeString(this.lottery_name);
        dest.writeInt(this.sex);
        dest.writeString(this.nums);
        dest.writeString(this.game);
        dest.writeString(this.live_region);
        dest.writeString(this.live_region_icon);
        // true is written as 1 and false as 0, matching the == 1 check on the read side.
        dest.writeInt(this.have_red_envelope ? 1 : 0);
        dest.writeInt(this.pos);
        dest.writeInt(this.page);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Getter and setter carry the same annotation so that reading and writing agree on the key
     * avatar_thumb.
     */
    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(name = "type_val")
    public String getTypeVal() {
        return typeVal;
    }

    @JSONField(name = "type_val")
    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    @JSONField(name = "game_action")
    public int getGameAction() {
        return gameAction;
    }

    @JSONField(name = "game_action")
    public void setGameAction(int gameAction) {
        this.gameAction = gameAction;
    }

    @JSONField(name = "level_anchor")
    public int getLevelAnchor() {
        return levelAnchor;
    }

    @JSONField(name = "level_anchor")
    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    /**
     * The annotation fixes the key as goodnum, all lower case, for both parsing and serializing.
     */
    @JSONField(name = "goodnum")
    public String getGoodNum() {
        return goodNum;
    }

    @JSONField(name = "goodnum")
    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public void setLottery_name(String lottery_name) {
        this.lottery_name = lottery_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getLive_region() {
        return live_region;
    }

    public void setLive_region(String live_region) {
        this.live_region = live_region;
    }

    public String getLive_region_icon() {
        return live_region_icon;
    }

    public void setLive_region_icon(String live_region_icon) {
        this.live_region_icon = live_region_icon;
    }

    /**
     * Because this is a boolean getter named isHave_red_envelope, fastjson takes its property name
     * as have_red_envelope.
     */
    public boolean isHave_red_envelope() {
        return have_red_envelope;
    }

    public void setHave_red_envelope(boolean have_red_envelope) {
        this.have_red_envelope = have_red_envelope;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
