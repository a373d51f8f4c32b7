/*
 * Turns a server reply body into an error number and message. Both default to -1 and an empty
 * message when absent, and parse failures are folded into the same fields instead of being thrown.
 */
package com.didi.es.psngr.esbase.push.out.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements Cloneable {

    private static final String ERRNO_KEY = "errno";
    private static final String ERRMSG_KEY = "errmsg";

    private int errno = -1;

    private String errmsg = "";

    public ApiResponse() {
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }


    /**
     * 将字串解析成为对象
     *
     * @param body 需要解析的json格式字符串
     */
    public void parseJson(String body) {
        try {
            JSONObject data = new JSONObject(body);
            // optInt and optString fall back to the defaults for missing keys, so a body such as
            // {"errmsg":"x"} leaves errno at -1 without throwing.
            this.errno = data.optInt(ERRNO_KEY, -1);
            this.errmsg = data.optString(ERRMSG_KEY, "");

        } catch (JSONException e) {
            // Malformed JSON resets errno to -1 and puts the parse error text into errmsg, so
            // getErrno reports the same value as for a missing errno field.
            this.errno = -1;
            this.errmsg = "JSONException: " + e.getMessage();
            e.printStackTrace();
        }
    }
}
