// Stand-in for com.didichuxing.es.comp.floatview.FloatViewManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didichuxing.es.comp.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.triphistory.Activity.TripManagerActivity;
import com.didi.es.main.manager.OrderStatusManager;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.lang.ref.WeakReference;

/**
 * 行程中的悬浮入口: 当前账号有进行中的订单时, 浮在最上面的页面右下角, 点了打开行程管理;
 * 没有进行中的订单(或没有页面在前台)时拿掉. refresh 在订单可能有变时重新判断.
 */
public final class FloatViewManager {

    private static WeakReference<View> floatRef;

    private FloatViewManager() {
    }

    public static void refresh(Context context) {
        View current = floatRef == null ? null : floatRef.get();
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        floatRef = null;
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()
                || !OrderStatusManager.getInstance().hasHot(ConfigManager.getInstance().getPhone())) {
            return;
        }
        TextView entry = new TextView(activity);
        entry.setText(R.string.float_view_trip_in_progress);
        entry.setTextColor(0xFFFFFFFF);
        entry.setBackgroundColor(0xE6FC9153);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripManagerActivity.startTripManager(activity, 0);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        params.bottomMargin = pad * 8;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(entry, params);
        floatRef = new WeakReference<View>(entry);
    }
}
