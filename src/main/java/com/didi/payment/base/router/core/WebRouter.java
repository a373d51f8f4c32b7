/*
 * Shows the url in PayFusionWebActivity and passes that screen's result to a RouteCallback. open
 * wraps the url in a WebModel under the "WEB_MODEL" extra and launches it for result through
 * ActivityLauncher. It reports RESULT_OK as success and every other code as failure, with the data
 * mapped by IntentUtil.toMap.
 */
package com.didi.payment.base.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.util.IntentUtil;

import java.util.Map;

public class WebRouter implements Router {
    private String url;

    @Override
    public void open(Context ctx, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        Intent intent = new Intent(ctx, PayFusionWebActivity.class);
        WebModel params1 = new WebModel();
        params1.url = url;
        intent.putExtra("WEB_MODEL", params1);
        // ctx must be an Activity or the cast fails; the platform-fragment launcher is used even
        // when ctx is a FragmentActivity.
        ActivityLauncher.of((Activity) ctx).startActivity(intent, new ActivityLauncher.ResultCallback2() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // With a null callback the result is discarded.
                if (callback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onResult(true, IntentUtil.toMap(data));
                    } else {
                        callback.onResult(false, IntentUtil.toMap(data));
                    }
                }
            }
        });

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {
    }
}
