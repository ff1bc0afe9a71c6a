/*
 * Describes one home-list item whose kind is given by a Type enum. It has slots for a title, a
 * more string, a game config, a live entry, a country list and a selected country.
 */
package com.albetix.phone.bean;

import java.util.ArrayList;

public class HomeGameDataBean {
    /**
     * Keeps the given ArrayList reference. countryDatasSelected is stored separately and is not
     * checked to be one of its elements.
     */
    private ArrayList<CountryDataBean> countryDatas;
    private CountryDataBean countryDatasSelected;
    private AdConfigBean game;
    private LiveBean live;
    private String more;
    private String title;
    /**
     * Null until setType is called.
     */
    private Type type;

    /**
     * Five kinds in declaration order. Any use of ordinal() or values() index depends on this
     * order.
     */
    public enum Type {
        TypeTitle,
        TypeNoData,
        TypeGame,
        TypeLive,
        TypeCountry;
    }

    public ArrayList<CountryDataBean> getCountryDatas() {
        return this.countryDatas;
    }

    public CountryDataBean getCountryDatasSelected() {
        return this.countryDatasSelected;
    }

    public AdConfigBean getGame() {
        return this.game;
    }

    public LiveBean getLive() {
        return this.live;
    }

    public String getMore() {
        return this.more;
    }

    public String getTitle() {
        return this.title;
    }

    public Type getType() {
        return this.type;
    }

    public void setCountryDatas(ArrayList<CountryDataBean> countryDatas) {
        this.countryDatas = countryDatas;
    }

    public void setCountryDatasSelected(CountryDataBean countryDatasSelected) {
        this.countryDatasSelected = countryDatasSelected;
    }

    public void setGame(AdConfigBean game) {
        this.game = game;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setting the type does not clear or check the fields filled for other kinds.
     */
    public void setType(Type type) {
        this.type = type;
    }
}
