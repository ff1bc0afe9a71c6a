/*
 * Holds four values for one message: a display type, a liveuid, a lottery type and text contents.
 * They are set together in the constructor and can be read or changed through getters and setters.
 */
package com.albetix.phone.socket;

public class BarragBean {
    private int showType = 0;
    private int liveuid = 0;
    private String lotteryType = "";
    private String contents = "";

    /**
     * The field defaults of 0 and empty string are always overwritten here; passing null for
     * either string leaves that field null.
     */
    public BarragBean(int showType, int liveuid, String lotteryType, String contents) {
        this.showType = showType;
        this.liveuid = liveuid;
        this.lotteryType = lotteryType;
        this.contents = contents;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getLiveuid() {
        return liveuid;
    }

    public void setLiveuid(int liveuid) {
        this.liveuid = liveuid;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }


}
