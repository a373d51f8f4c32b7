package com.didi.es.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.es.biz.roam.SchemeDispatcher;
import com.didi.es.main.ActivityStack;
import com.didi.onehybrid.container.FusionWebActivityInternal;

/**
 * Opens the app from a link. The links that {@link SchemeDispatcher} handles (didies://passenger with
 * /msgCenter, /safety_sos, /thirdapp, or type=2 with a destPage) go to it. A web link (or a link with a "url" parameter) opens in the hybrid
 * web container; any other link opens the app: the home page when it is already running, else the
 * splash, which goes on as at a normal start.
 */
public class SchemeRouter {
    private static final String HOME_PAGE = "com.didi.es.main.MainActivity";
    private static final String SPLASH = "com.didi.es.main.StartActivity";
    /** The paths of the dispatcher's links: the message center, the one-touch alarm, a third-party app's sign-in. */
    private static final java.util.List<String> DISPATCHED_PATHS = java.util.Arrays.asList("/msgCenter", "/safety_sos", "/thirdapp");
    private static final SchemeRouter instance = new SchemeRouter();
    private Context context;

    public static SchemeRouter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Routes the link that started the activity. */
    public void handle(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri != null && SchemeDispatcher.SCHEME_APP.equals(uri.getScheme()) && SchemeDispatcher.HOST_PASSENGER.equals(uri.getHost())
                && (DISPATCHED_PATHS.contains(uri.getPath()) || "2".equals(uri.getQueryParameter("type")))) {
            // The links that the app's scheme dispatcher handles go to it.
            SchemeDispatcher.getInstance().dispatchLaunchIntent(activity);
            return;
        }
        route(activity, uri);
    }

    public static void open(Context context, String scheme) {
        getInstance().route(context, scheme == null ? null : Uri.parse(scheme));
    }

    private void route(Context from, Uri uri) {
        String url = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                url = uri.toString();
            } else if (uri.isHierarchical()) {
                url = uri.getQueryParameter("url");
            }
        }
        Intent intent;
        if (url != null && url.length() > 0) {
            intent = new Intent(from, FusionWebActivityInternal.class);
            intent.putExtra(FusionWebActivityInternal.KEY_URL, url);
        } else if (ActivityStack.getInstance().findActivity(HOME_PAGE) != null) {
            intent = new Intent().setClassName(from, HOME_PAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent().setClassName(from, SPLASH);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
