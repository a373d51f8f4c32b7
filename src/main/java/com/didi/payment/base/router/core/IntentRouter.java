/*
 * Launches the url as an implicit intent limited to one package and turns the activity result into
 * a RouteCallback report. A config switch picks the form: when unipay_other_router.enable is "1"
 * the url becomes the data of an ACTION_VIEW intent, otherwise it becomes the intent action. Both
 * branches start through ActivityLauncher. RESULT_OK is reported as success and any other code as
 * failure.
 */
package com.didi.payment.base.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didichuxing.security.safecollector.SafeCollectorUtil;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.util.ConfigUtil;
import com.didi.payment.base.util.IntentUtil;

import java.util.Map;

public class IntentRouter implements Router {
    private String url;

    @Override
    public void open(Context ctx, String url, Map<String, Object> params, RouteCallback callback) {
        this.url = url;
        String unipay_other_router = ConfigUtil.getString("unipay_other_router", "enable", "0");
        if ("1".equals(unipay_other_router)) {
            Intent intent = new Intent();
            // setPackage restricts resolution to activities in the package that
            // SafeCollectorUtil.getPackageName returns.
            intent.setPackage(SafeCollectorUtil.getPackageName(ctx));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // ctx must be an Activity or the cast throws ClassCastException; the static type
            // Activity selects ActivityLauncher's platform-fragment path.
            ActivityLauncher.of((Activity) ctx).startActivity(intent, new ActivityLauncher.ResultCallback2() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    if (callback != null) {
                        // RESULT_CANCELED, for example when the user presses back, reports false;
                        // the data intent goes through IntentUtil.toMap in either case.
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onResult(true, IntentUtil.toMap(data));
                        } else {
                            callback.onResult(false, IntentUtil.toMap(data));
                        }
                    }
                }
            });
        } else {
            // the url is used as the intent action
            Intent intent = new Intent();
            intent.setPackage(SafeCollectorUtil.getPackageName(ctx));
            intent.setAction(url);
            ActivityLauncher.of((Activity) ctx).startActivity(intent, new ActivityLauncher.ResultCallback2() {
                @Override
                public void onResult(int resultCode, Intent data) {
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
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {
    }
}
