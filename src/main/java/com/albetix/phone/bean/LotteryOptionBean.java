/*
 * Holds one betting option, or a heading row when isTitle is set, with its tag, category, play
 * code, payout text, and the amount and money entered for it. Two options count as equal when
 * their title and value strings match, so sets and lists treat such options as one entry whatever
 * their tag, amount or selection. clone gives a shallow field copy, so a copy can take its own
 * amount or selection without changing the original.
 */
package com.albetix.phone.bean;

public class LotteryOptionBean implements Cloneable{
    public static int ADD = 1;//点击增加数量
    public static int MIN = 2;//点击减少数量
    public static int RESET = 3;//重置数量为0

    private int tag;//标签id
    private String st;//标签分类
    private String stTitle;//标签分类
    private int sort;//玩法code
    private String title;//标题
    private String value;//选项
    private String desc;//赔付
    private boolean isTitle = false;//是否是标题或分割区域

    public int getAmount() {
        return amount;
    }

    private int amount;//购买金额
    public boolean isSelected;

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    private int money;
    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
        // Tag, sort, amount, money and isSelected play no part in equality. The instanceof test
        // comes before the cast, so null or any other type returns false.
        if (!(obj instanceof LotteryOptionBean)){
            return false;
        }
        if (obj == this){
            return true;
        }
        LotteryOptionBean bean = (LotteryOptionBean) obj;
        if (this.title.equals(bean.getTitle()) && this.value.equals(bean.getValue())){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return title.length();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStTitle() {
        return stTitle;
    }

    public void setStTitle(String stTitle) {
        this.stTitle = stTitle;
    }

    /**
     * Object.clone copies each field, so the primitives are duplicated and the String fields are
     * shared. The class implements Cloneable, which lets super.clone() succeed here.
     */
    @androidx.annotation.NonNull
    @Override
    public LotteryOptionBean clone() throws CloneNotSupportedException {
        return (LotteryOptionBean) super.clone();
    }
}
