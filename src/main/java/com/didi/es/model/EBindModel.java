package com.didi.es.model;

/**
 * Reply of eBindPhone: the token of the account the phone was bound to, or, when the phone
 * already belongs to another account (errcode 11038), that account's phone and the open id to
 * bind with instead.
 */
public class EBindModel extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public String getToken() {
        return data == null ? null : data.token;
    }

    public static class Data {
        private String token;
        private String oldPhone;
        private String openId;

        public String getOldPhone() {
            return oldPhone;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
