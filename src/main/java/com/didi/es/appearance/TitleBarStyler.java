package com.didi.es.appearance;

import android.app.Activity;

import com.didi.es.comm.ui.TitleBar;
import com.didi.es.psngr.R;

/**
 * The home page's title bar: the app's name as its title.
 */
public class TitleBarStyler {

    public static void apply(Activity activity, TitleBar titleBar) {
        titleBar.setTitle(activity.getString(R.string.app_name));
    }
}
