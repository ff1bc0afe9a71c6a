/*
 * One row class for a mixed feed: the Type enum has nine kinds, and each kind fills only its own
 * fields, leaving the rest null. Recommend rows carry an AdConfigBean, live rows a LiveBean, and
 * banner rows a list of AdBean. Country rows carry both the full region list and the selected
 * region. Setters store the objects they are given without copying them.
 */
package com.albetix.phone.bean;

import java.util.ArrayList;

/**
 * One row of the home live feed. type picks the row layout; only the fields that row type uses
 * are set.
 */
public class HomeLiveDataBean {

    /**
     * Nine constants. getType returns null until setType has been called.
     */
    public enum Type {
        TypeHeader,
        TypeTitle,
        TypeRecommend,
        TypeGame,
        TypeLive,
        TypeBanner,
        TypeBannerSmall,
        TypeSystemMsg,
        TypeCountry
    }

    private Type type;
    private String title;
    private String more;
    private AdConfigBean recommend;
    private LiveBean live;
    /**
     * The ArrayList is stored as given, so later changes to the caller's list show up in this row.
     */
    private ArrayList<AdBean> bannerImages;
    private ArrayList<CountryDataBean> countryDataBeans;
    /**
     * Kept apart from the region list, and nothing here checks that the selected region is one of
     * its entries.
     */
    private CountryDataBean countryDataBeansSelected;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public AdConfigBean getRecommend() {
        return recommend;
    }

    public void setRecommend(AdConfigBean recommend) {
        this.recommend = recommend;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public ArrayList<AdBean> getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(ArrayList<AdBean> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public ArrayList<CountryDataBean> getCountryDataBeans() {
        return countryDataBeans;
    }

    public void setCountryDataBeans(ArrayList<CountryDataBean> countryDataBeans) {
        this.countryDataBeans = countryDataBeans;
    }

    public CountryDataBean getCountryDataBeansSelected() {
        return countryDataBeansSelected;
    }

    public void setCountryDataBeansSelected(CountryDataBean countryDataBeansSelected) {
        this.countryDataBeansSelected = countryDataBeansSelected;
    }
}
