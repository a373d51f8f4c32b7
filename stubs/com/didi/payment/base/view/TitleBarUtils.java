// Stand-in for the payment SDK's title-bar helper: shows the page's title bar, and with a loading
// config a spinner over a mask of the config's colour until hide().
package com.didi.payment.base.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.global.loading.LoadingConfig;

public class TitleBarUtils {

    private static View loadingView;

    public static void show(Activity activity, int titleBarId) {
        show(activity, titleBarId, null);
    }

    public static void show(Activity activity, int titleBarId, LoadingConfig config) {
        View titleBar = activity.findViewById(titleBarId);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        hide();
        if (config != null) {
            FrameLayout mask = new FrameLayout(activity);
            if (config.isMaskEnabled()) {
                mask.setBackgroundColor(config.getMaskColor());
            }
            mask.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(mask,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView = mask;
        }
    }

    public static void hide() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
