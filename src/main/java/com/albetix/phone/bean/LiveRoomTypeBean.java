package com.albetix.phone.bean;

/**
 * One kind of live room the anchor can pick: id 0 normal, 1 password, 2 paid, 3 timed.
 */
public class LiveRoomTypeBean {

    private int id;
    private String name;

    public LiveRoomTypeBean() {
    }

    public LiveRoomTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
