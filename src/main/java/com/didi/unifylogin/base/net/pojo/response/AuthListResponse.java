package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The login server's answer on the signed-in account's third-party accounts: each channel asked
 * about and whether the account is linked to it.
 */
public class AuthListResponse extends BaseResponse {

    public List<Auth> data;

    public static class Auth implements Serializable {

        private String authChannel;
        /** 1 while the account is linked to the channel. */
        private int state;

        public String getAuthChannel() {
            return authChannel;
        }

        public int getState() {
            return state;
        }
    }
}
