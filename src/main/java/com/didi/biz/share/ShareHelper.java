package com.didi.biz.share;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Shares what a page asks to share (title, content and url in the JSON) through the system's
 * share sheet.
 */
public class ShareHelper {

    public static void share(Activity activity, JSONObject json) {
        if (activity == null || json == null) {
            return;
        }
        String title = json.optString("title");
        String content = json.optString("content");
        String url = json.optString("url");
        StringBuilder text = new StringBuilder(content);
        if (!url.isEmpty()) {
            text.append(text.length() > 0 ? " " : "").append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, title));
    }
}
