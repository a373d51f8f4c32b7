/*
 * Connects a hosted web page back to its Android activity. onAttach stores the activity, and
 * getJsFunctions exposes a single "closePage" handler to the page. When the page calls it, the
 * activity gets an OK result carrying a close code and the page's JSON, and then finishes.
 * onAttach must run before the page calls closePage.
 */
package com.didi.didipay.pay.hybird;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.bridge.JsFunction;

import java.util.HashMap;

import org.json.JSONObject;

public class DidipayWebIntent extends AbsPlatformWebPageProxy {

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public HashMap<String, JsFunction> getJsFunctions() {
        HashMap<String, JsFunction> functions = new HashMap<>();
        functions.put("closePage", new CloseCallback());
        return functions;
    }

    class CloseCallback implements JsFunction {

        @Override
        public void callback(String data, JSONObject jo) {
            finishWithResult(jo);
        }

    }

    //关闭
    private void finishWithResult(JSONObject jo) {
        Intent intent = new Intent();
        intent.putExtra("close_page_code", 10001);
        // The JSON is added only when the page sent one, so callers must allow result_data to be
        // absent.
        if (jo != null) {
            intent.putExtra("result_data", jo.toString());
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onFinish() {

    }

}
