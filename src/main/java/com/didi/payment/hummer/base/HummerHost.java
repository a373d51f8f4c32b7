/*
 * Contract the activity and view hosts implement: push JSON data, set parameters, run a URI or
 * script.
 */
package com.didi.payment.hummer.base;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public interface HummerHost {

    void notifyData(JSONObject data);

    void setParams(Map<String, Object> dataParams);

    void evaluateUri(Uri uri);

    void evaluateScript(String js);

}
