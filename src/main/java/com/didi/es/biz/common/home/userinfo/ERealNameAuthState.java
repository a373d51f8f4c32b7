/*
 * Response model read through Gson field names: isAuthSuccess is true only when the response has a
 * data object whose auth_state equals "2".
 */
package com.didi.es.biz.common.home.userinfo;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ERealNameAuthState extends BaseResult {

    @SerializedName("data")
    public Data data;

    public boolean isAuthSuccess() {
        if (data != null) {
            return data.isSuccess();
        }
        return false;
    }

    public static class Data implements Serializable {

        @SerializedName("auth_state")
        public String authState = "";//当前认证状态：2-通过

        public boolean isSuccess(){
            // Putting the literal first keeps a null auth_state false instead of throwing.
            return "2".equals(authState);
        }

    }

}
