package com.albetix.phone;

/**
 * Addresses of the server's H5 pages. Each ends with the language parameter, so callers
 * append AppConfig.currentLanguageServer.
 */
public class HtmlConfig {

    //登录隐私条款
    public static final String LOGIN_PRIVCAY = AppConfig.getHost() + "/h5/privacy?l=";
    //提现记录
    public static final String CASH_RECORD = AppConfig.getHost() + "/h5/cashRecord?l=";
    //彩票玩法说明
    public static final String LOTTERY_ARTICLE = AppConfig.getHost() + "/h5/lotteryArticle?l=";
}
