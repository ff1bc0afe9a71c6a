/*
 * Models a nested charge configuration. The root holds one DataBean, which holds a list of charge
 * classes and a marquee of message strings. Each charge class pairs a display head with a list of
 * models, and each model lists sub-content entries. Each entry carries a type string, an int
 * viewType and one ContentBean with amounts, discount and exchange figures, bank entries, user
 * entries and quick amounts. Every class is a mutable holder whose getters and setters store and
 * return references as given, so a list passed in stays shared with the caller. ChargeClassBean
 * and the types nested under it implement Serializable; the root, DataBean and MarqueeBean do not.
 */
package com.albetix.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root wrapper. getData returns null until setData has been called, so reading
 * getData().getChargeClass() before that throws NullPointerException.
 */
public class ChargeConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Is not Serializable itself, so Java serialization of a DataBean fails even though its
     * chargeClass elements could be written on their own.
     */
    public static class DataBean {
        /**
         * Ordered list of charge classes. It is null when never set, and empty or duplicate
         * entries are kept exactly as given.
         */
        private List<ChargeClassBean> chargeClass;
        /**
         * Kept apart from chargeClass. It is null when absent, so the two can be present
         * independently.
         */
        private MarqueeBean marquee;

        public List<ChargeClassBean> getChargeClass() {
            return chargeClass;
        }

        public MarqueeBean getMarquee() {
            return marquee;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getChargeClass.
         */
        public void setChargeClass(List<ChargeClassBean> chargeClass) {
            this.chargeClass = chargeClass;
        }

        public void setMarquee(MarqueeBean marquee) {
            this.marquee = marquee;
        }

        /**
         * Is Serializable together with its head, models and everything beneath them, so a whole
         * charge-class subtree can be written with Java serialization, for example into a Bundle
         * as a Serializable extra.
         */
        public static class ChargeClassBean implements Serializable {
            private HeadBean head;
            /**
             * Reaching one content takes three list levels, traced as
             * data.getChargeClass().get(i).getModels().get(j).getSubContent().get(k).getContent().
             * Any of these lists may be null if never set.
             */
            private List<ModelsBean> models;

            public HeadBean getHead() {
                return head;
            }

            public List<ModelsBean> getModels() {
                return models;
            }

            public void setHead(HeadBean head) {
                this.head = head;
            }

            public void setModels(List<ModelsBean> models) {
                this.models = models;
            }

            /**
             * Only wraps the subContent list and adds no fields of its own.
             */
            public static class ModelsBean implements Serializable {
                private List<SubContentBean> subContent;

                public List<SubContentBean> getSubContent() {
                    return subContent;
                }

                public void setSubContent(List<SubContentBean> subContent) {
                    this.subContent = subContent;
                }

                /**
                 * A single entry. type and viewType are stored independently and nothing here
                 * keeps them consistent. Unset, viewType is 0 and type is null.
                 */
                public static class SubContentBean implements Serializable {
                    private ContentBean content;
                    private String type;
                    private int viewType;

                    public ContentBean getContent() {
                        return content;
                    }

                    public String getType() {
                        return type;
                    }

                    public int getViewType() {
                        return viewType;
                    }

                    public void setContent(ContentBean content) {
                        this.content = content;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setViewType(int viewType) {
                        this.viewType = viewType;
                    }

                    /**
                     * The settings of one entry, with money-like values split across types.
                     * balance and the amountRange items are Strings. channelID,
                     * discount_each_base, discount_maxamount and discount_type are ints.
                     * discount_each_give, discount_rate and exchange_rate are floats. Any
                     * arithmetic mixing them needs explicit parsing or conversion.
                     */
                    public static class ContentBean implements Serializable {
                        /**
                         * A list of strings. Nothing here checks its length or that its items
                         * parse as numbers.
                         */
                        private List<String> amountRange;
                        private String balance;
                        private int channelID;
                        /**
                         * Keeps the spelling curreny_unit in both the field and its accessors, so
                         * the bean property is named curreny_unit.
                         */
                        private String curreny_unit;
                        private int discount_each_base;
                        /**
                         * Float fields default to 0.0f and int fields to 0 when never set, so an
                         * unset discount cannot be told apart from a zero one.
                         */
                        private float discount_each_give;
                        private int discount_maxamount;
                        private float discount_rate;
                        private int discount_type;
                        private float exchange_rate;
                        /**
                         * Holds BankInfo entries under the generic property name list.
                         */
                        private List<BankInfo> list;
                        /**
                         * Defaults to false. Its getter uses the JavaBean boolean form
                         * isOpenCustom, so the property name stays openCustom.
                         */
                        private boolean openCustom;
                        private List<QuickAmount> quick_amount;
                        /**
                         * Separate from the subTitle and title fields of HeadBean and QuickAmount.
                         * Setting one does not affect the others.
                         */
                        private String subTitle;
                        private String tip;
                        private String title;
                        /**
                         * Holds UsersInfo entries. When unset it is null, not an empty list.
                         */
                        private List<UsersInfo> users;
                        private String viewString;

                        public List<String> getAmountRange() {
                            return amountRange;
                        }

                        public String getBalance() {
                            return balance;
                        }

                        public int getChannelID() {
                            return channelID;
                        }

                        public String getCurreny_unit() {
                            return curreny_unit;
                        }

                        public int getDiscount_each_base() {
                            return discount_each_base;
                        }

                        public float getDiscount_each_give() {
                            return discount_each_give;
                        }

                        public int getDiscount_maxamount() {
                            return discount_maxamount;
                        }

                        public float getDiscount_rate() {
                            return discount_rate;
                        }

                        public int getDiscount_type() {
                            return discount_type;
                        }

                        public float getExchange_rate() {
                            return exchange_rate;
                        }

                        public List<BankInfo> getList() {
                            return list;
                        }

                        public List<QuickAmount> getQuick_amount() {
                            return quick_amount;
                        }

                        public String getSubTitle() {
                            return subTitle;
                        }

                        public String getTip() {
                            return tip;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public List<UsersInfo> getUsers() {
                            return users;
                        }

                        public String getViewString() {
                            return viewString;
                        }

                        public boolean isOpenCustom() {
                            return openCustom;
                        }

                        /**
                         * Stores the given list reference as is, without copying or checking it.
                         */
                        public void setAmountRange(List<String> amountRange) {
                            this.amountRange = amountRange;
                        }

                        public void setBalance(String balance) {
                            this.balance = balance;
                        }

                        public void setChannelID(int channelID) {
                            this.channelID = channelID;
                        }

                        public void setCurreny_unit(String curreny_unit) {
                            this.curreny_unit = curreny_unit;
                        }

                        public void setDiscount_each_base(int discount_each_base) {
                            this.discount_each_base = discount_each_base;
                        }

                        public void setDiscount_each_give(float discount_each_give) {
                            this.discount_each_give = discount_each_give;
                        }

                        public void setDiscount_maxamount(int discount_maxamount) {
                            this.discount_maxamount = discount_maxamount;
                        }

                        public void setDiscount_rate(float discount_rate) {
                            this.discount_rate = discount_rate;
                        }

                        public void setDiscount_type(int discount_type) {
                            this.discount_type = discount_type;
                        }

                        public void setExchange_rate(float exchange_rate) {
                            this.exchange_rate = exchange_rate;
                        }

                        public void setList(List<BankInfo> list) {
                            this.list = list;
                        }

                        public void setOpenCustom(boolean openCustom) {
                            this.openCustom = openCustom;
                        }

                        public void setQuick_amount(List<QuickAmount> quick_amount) {
                            this.quick_amount = quick_amount;
                        }

                        public void setSubTitle(String subTitle) {
                            this.subTitle = subTitle;
                        }

                        public void setTip(String tip) {
                            this.tip = tip;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public void setUsers(List<UsersInfo> users) {
                            this.users = users;
                        }

                        public void setViewString(String viewString) {
                            this.viewString = viewString;
                        }

                        /**
                         * Four string fields. bankNum is a String, so leading zeros and long digit
                         * runs are kept exactly as given.
                         */
                        public static class BankInfo implements Serializable {
                            private String bankGate;
                            private String bankName;
                            private String bankNum;
                            private String bankOwn;

                            public String getBankGate() {
                                return bankGate;
                            }

                            public String getBankName() {
                                return bankName;
                            }

                            public String getBankNum() {
                                return bankNum;
                            }

                            public String getBankOwn() {
                                return bankOwn;
                            }

                            public void setBankGate(String bankGate) {
                                this.bankGate = bankGate;
                            }

                            public void setBankName(String bankName) {
                                this.bankName = bankName;
                            }

                            public void setBankNum(String bankNum) {
                                this.bankNum = bankNum;
                            }

                            public void setBankOwn(String bankOwn) {
                                this.bankOwn = bankOwn;
                            }
                        }

                        /**
                         * Five string fields, including quota. Because quota is also a String,
                         * comparing quotas needs parsing first.
                         */
                        public static class UsersInfo implements Serializable {
                            private String alipay;
                            private String name;
                            private String qq;
                            private String quota;
                            private String wechat;

                            public String getAlipay() {
                                return alipay;
                            }

                            public String getName() {
                                return name;
                            }

                            public String getQq() {
                                return qq;
                            }

                            public String getQuota() {
                                return quota;
                            }

                            public String getWechat() {
                                return wechat;
                            }

                            public void setAlipay(String alipay) {
                                this.alipay = alipay;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public void setQq(String qq) {
                                this.qq = qq;
                            }

                            public void setQuota(String quota) {
                                this.quota = quota;
                            }

                            public void setWechat(String wechat) {
                                this.wechat = wechat;
                            }
                        }

                        /**
                         * Its two fields have package-private access, so code in
                         * com.albetix.phone.bean can read and write them without the accessors.
                         */
                        public static class QuickAmount implements Serializable {
                            String subTitle;
                            String title;

                            public String getSubTitle() {
                                return subTitle;
                            }

                            public String getTitle() {
                                return title;
                            }

                            public void setSubTitle(String subTitle) {
                                this.subTitle = subTitle;
                            }

                            public void setTitle(String title) {
                                this.title = title;
                            }
                        }
                    }
                }
            }

            /**
             * Four display strings for a charge class. None are checked for null or empty.
             */
            public static class HeadBean implements Serializable {
                private String icon;
                private String subIcon;
                private String subTitle;
                private String title;

                public String getIcon() {
                    return icon;
                }

                public String getSubIcon() {
                    return subIcon;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setSubIcon(String subIcon) {
                    this.subIcon = subIcon;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * A list of message strings. Unlike the charge-class subtree, it is not Serializable.
         */
        public static class MarqueeBean {
            private List<String> msg;

            public List<String> getMsg() {
                return msg;
            }

            public void setMsg(List<String> msg) {
                this.msg = msg;
            }
        }
    }
}
