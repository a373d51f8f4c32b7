// Stand-in for the upgrade SDK's engine (com.didichuxing.upgrade.e.d, names as the app's callers
// use them): the check goes to the app's own update service (AppUpdateHelper), which asks the
// app's server and shows the update dialog; the user getters and notification texts are kept.
package com.didichuxing.upgrade.e;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.es.fw.appupdate.helper.AppUpdateHelper;

public class d {

    private static final d INSTANCE = new d();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private b_2.i phoneGetter;
    private b_2.j uidGetter;
    private b_2.h notification;

    public static d a() {
        return INSTANCE;
    }

    /** The upgrade server's address. */
    public void b(String host) {
        this.host = host;
    }

    public void a(b_2.i phoneGetter) {
        this.phoneGetter = phoneGetter;
    }

    public void a(b_2.j uidGetter) {
        this.uidGetter = uidGetter;
    }

    public void a(b_2.h notification) {
        this.notification = notification;
    }

    /** Checks now; force tells the user the result even when there is no update. */
    public void a(Context context, boolean force) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            AppUpdateHelper.getInstance((Activity) context).checkUpdate(false, null, !force, false);
        }
    }

    /** Checks quietly after delayMillis. */
    public void a(final Context context, long delayMillis) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                a(context, false);
            }
        }, delayMillis);
    }

    /** Drops a pending check and the page it would run on. */
    public void b() {
        handler.removeCallbacksAndMessages(null);
    }
}
