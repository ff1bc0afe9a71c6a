/*
 * Holds a response as a mutable bean: a top-level code and message, plus a nested result carrying
 * a token, a user-info block and a data block with one web address string. Nothing here validates
 * or computes, and each accessor reads or writes exactly one field. Any field left unset stays
 * null, except the primitive auth flag, which defaults to false. Callers reach nested values
 * through getResult() then getUserInfo() or getData(), and each step may return null.
 */
package com.albetix.phone.bean;

public class VipPayBean {

    private ResultDTO result;
    /**
     * Boxed, so it can be null; comparing or unboxing it without a null check throws
     * NullPointerException.
     */
    private Integer code;


    private String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {

        private DataDTO data;
        private UserInfoDTO userInfo;

        private String token;


        public DataDTO getData() {
            return data;
        }

        public String getToken() {
            return token;
        }

        public UserInfoDTO getUserInfo() {
            return userInfo;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserInfo(UserInfoDTO userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoDTO {
            /**
             * balance : 4415584.0000000
             * userId : 594
             * walletAddress:-
             */

            private String balance;
            private String walletAddress;
            private Integer userId;

            /**
             * Primitive, so an absent value reads as false rather than null.
             */
            private boolean auth;

            /**
             * Returns the balance as text, so any arithmetic needs the caller to parse it first;
             * it is null if never set.
             */
            public String getBalance() {
                return balance;
            }

            public Integer getUserId() {
                return userId;
            }

            public String getWalletAddress() {
                return walletAddress;
            }

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }

            public void setWalletAddress(String walletAddress) {
                this.walletAddress = walletAddress;
            }
        }

        public static class DataDTO {

            private String h5WebAddress;

            public String getH5WebAddress() {
                return h5WebAddress;
            }

            public void setH5WebAddress(String h5WebAddress) {
                this.h5WebAddress = h5WebAddress;
            }
        }
    }





}
