/*
 * Holds a system message's add time, its content and a read flag that starts as false.
 */
package com.albetix.phone.bean;

public class SystemMessageBean {

    private String addtime;
    private String content;
    private Boolean isRead = false;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        // Turns null into false, so calls through this setter never leave the flag null.
        if (isRead != null) {
            this.isRead = isRead;
        } else {
            this.isRead = false;
        }
    }
}
