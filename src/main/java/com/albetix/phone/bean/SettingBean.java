package com.albetix.phone.bean;

import java.util.Locale;

/**
 * One row of a settings list. Language rows (id 113) carry the locale they switch to; last marks the
 * last row.
 */
public class SettingBean {

    private int id;
    private String name;
    private boolean last;
    private Locale languageLocal;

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

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public Locale getLanguageLocal() {
        return languageLocal;
    }

    public void setLanguageLocal(Locale languageLocal) {
        this.languageLocal = languageLocal;
    }
}
