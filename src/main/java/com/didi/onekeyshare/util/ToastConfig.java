package com.didi.onekeyshare.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.List;

/**
 * The share panel's short notes: the platform picked, or the text of the entries to share.
 */
public final class ToastConfig {

    private ToastConfig() {
    }

    /** Shows the entries' texts, one a line. */
    public static void show(Context context, List<OneKeyShareInfo> infos) {
        StringBuilder text = new StringBuilder();
        for (OneKeyShareInfo info : infos) {
            String line = !TextUtils.isEmpty(info.content) ? info.content : info.title;
            if (!TextUtils.isEmpty(line)) {
                text.append(text.length() == 0 ? "" : "\n").append(line);
            }
        }
        show(text.toString(), context);
    }

    /** Shows text; without a context, over the application. */
    public static void show(String text, Context context) {
        Context target = context != null ? context : ActivityTracker.getInstance().getApplication();
        if (TextUtils.isEmpty(text) || target == null) {
            return;
        }
        Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
    }
}
