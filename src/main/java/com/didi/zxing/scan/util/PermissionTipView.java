/*
 * Builds the permission banner in code and adds it to the top of the given parent, using
 * FrameLayout params with top gravity. show posts the build to the main thread after delayMillis
 * and cancels any build still pending. hide cancels pending builds and removes a banner already
 * shown. Each build first removes the previous banner, so at most one is attached at a time.
 */
package com.didi.zxing.scan.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner at the top of a scan page that tells why the camera permission is asked for, shown
 * while the system asks.
 */
public class PermissionTipView {

    private final ViewGroup parent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout banner;

    public PermissionTipView(ViewGroup parent) {
        this.parent = parent;
    }

    public void show(final int titleResId, final int descResId, long delayMillis) {
        // Dropping earlier posts means that when show is called twice within the delay, only the
        // latest texts appear.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeBanner();
                banner = new LinearLayout(parent.getContext());
                banner.setOrientation(LinearLayout.VERTICAL);
                banner.setBackgroundColor(Color.WHITE);
                // Converts 16 dp to pixels: on a screen with density 3 the padding is 48 px on
                // every side.
                int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
                banner.setPadding(padding, padding, padding, padding);
                TextView title = new TextView(parent.getContext());
                title.setText(titleResId);
                title.setTextColor(Color.BLACK);
                TextView desc = new TextView(parent.getContext());
                desc.setText(descResId);
                desc.setTextColor(Color.DKGRAY);
                banner.addView(title);
                banner.addView(desc);
                parent.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }, delayMillis);
    }

    public void hide() {
        handler.removeCallbacksAndMessages(null);
        removeBanner();
    }

    private void removeBanner() {
        if (banner != null) {
            parent.removeView(banner);
            banner = null;
        }
    }
}
