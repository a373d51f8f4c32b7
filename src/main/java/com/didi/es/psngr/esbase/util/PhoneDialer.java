package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the dialer for a number, and the small device checks that go with it.
 */
public class PhoneDialer {
    private static Context appContext;

    /** Keeps the application context for dialing from pages that have no activity at hand. */
    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Opens the system dialer with the number filled in; the user places the call. */
    public static void dial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Context from = context != null ? context : appContext;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void call(Context context, String phone) {
        dial(context, phone);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The extension of the file a URL names ("gif" for ".../a.gif?x=1"), or "". */
    public static String getFileExtension(String url) {
        String name = FileUtil2.getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The name=value pairs of a URL query, in order; values are left encoded. */
    public static List<NameValuePair> parseQuery(String query) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            return pairs;
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            pairs.add(new BasicNameValuePair(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : part.substring(eq + 1)));
        }
        return pairs;
    }
}
