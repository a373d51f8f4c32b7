/*
 * Adds a floating button to the current activity's content frame that opens
 * DebugConfigSettingActivity, and can remove it again. The button is held only through a weak
 * reference, so a finished activity's views can be collected. show adds nothing when AppLogger is
 * not in debug mode, when there is no current activity, or while the last button is still
 * reachable.
 */
package com.didi.es.biz.debug;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * 调试包的首页上浮一个入口, 点开调试环境配置页; 正式包不显示
 */
public final class DebugEntry {

    private static WeakReference<View> entryRef;

    private DebugEntry() {
    }

    public static void show() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (!AppLogger.isDebug() || activity == null || (entryRef != null && entryRef.get() != null)) {
            return;
        }
        TextView entry = new TextView(activity);
        entry.setText(R.string.debug_entry);
        entry.setTextColor(0xFFFFFFFF);
        entry.setBackgroundColor(0xCC1A73E8);
        // Converts 8 density-independent pixels into real pixels, so a density of 3.0 gives 24.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, DebugConfigSettingActivity.class));
            }
        });
        // android.R.id.content is a FrameLayout, so these params place the button at the end edge,
        // vertically centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entry, params);
        entryRef = new WeakReference<View>(entry);
    }

    public static void hide() {
        View entry = entryRef == null ? null : entryRef.get();
        if (entry != null && entry.getParent() instanceof ViewGroup) {
            ((ViewGroup) entry.getParent()).removeView(entry);
        }
        // Clearing the reference lets the next show add a new button.
        entryRef = null;
    }
}
