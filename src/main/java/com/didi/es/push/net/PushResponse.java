package com.didi.es.push.net;

import com.didi.es.psngr.esbase.push.out.http.ApiResponse;

/**
 * The push server's reply under the name the push receivers use; see {@link ApiResponse}.
 */
public class PushResponse extends ApiResponse {

    public void parse(String body) {
        parseJson(body);
    }

    /** 0 表示成功 */
    public int getCode() {
        return getErrno();
    }
}
