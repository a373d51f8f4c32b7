// Stand-in for the payment SDK's web router (billing service, not rebuilt): opens the page with the system's viewer.
package com.didi.payment.base.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebRouter {

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
