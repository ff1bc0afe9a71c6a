/*
 * Holds one entry with an id, name, nums, color, order and an int check flag. JSONField
 * annotations map check, color and order to the keys ifcheck, colour and orderno.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ImpressBean {
    private int check;
    private String color;
    private int id;
    private String name;
    private String nums;
    private int order;

    @JSONField(name = "ifcheck")
    public int getCheck() {
        return this.check;
    }

    @JSONField(name = "colour")
    public String getColor() {
        return this.color;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNums() {
        return this.nums;
    }

    @JSONField(name = "orderno")
    public int getOrder() {
        return this.order;
    }

    /**
     * True only when check is exactly 1. Values such as 0, 2 or -1 all give false.
     */
    public boolean isChecked() {
        return this.check == 1;
    }

    /**
     * Annotating the setter as well as the getter makes parsing fill this field from ifcheck, not
     * from a key named check.
     */
    @JSONField(name = "ifcheck")
    public void setCheck(int check) {
        this.check = check;
    }

    @JSONField(name = "colour")
    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    @JSONField(name = "orderno")
    public void setOrder(int order) {
        this.order = order;
    }
}
