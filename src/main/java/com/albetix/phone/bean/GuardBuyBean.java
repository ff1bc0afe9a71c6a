/*
 * Holds an item's float coin value, int id, name, int array and type. It derives a localized shop
 * name from the id alone.
 */
package com.albetix.phone.bean;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

public class GuardBuyBean {
    private float coin;
    private int id;
    private String name;
    private int[] privilege;
    private int type;

    public float getCoin() {
        return coin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements alters this bean.
     */
    public int[] getPrivilege() {
        return privilege;
    }

    /**
     * Only ids 1, 2 and 3 map to guard_name_1, guard_name_2 and guard_name_3 through WordUtil. Any
     * other id, including the default 0, yields an empty string. The name field plays no part.
     */
    public String getShopName() {
        if (id == 1) {
            return WordUtil.getString(R.string.guard_name_1);
        }
        if (id == 2) {
            return WordUtil.getString(R.string.guard_name_2);
        }
        return id == 3 ? WordUtil.getString(R.string.guard_name_3) : "";
    }

    public int getType() {
        return type;
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivilege(int[] privilege) {
        this.privilege = privilege;
    }

    public void setType(int type) {
        this.type = type;
    }
}
