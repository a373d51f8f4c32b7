/*
 * Reports two timings for a page, measured with elapsedRealtime from the moment the helper was
 * constructed: the time until the first onResume with first set, and the time until onDestroy.
 * Resume, activity results and destroy are then passed on to the optional callback. The page name
 * is the activity's simple class name, so both timings are counted from wherever the activity
 * creates this helper.
 */
package com.didi.es.biz.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.didi.es.base.event.EventReporter;

/**
 * 页面生命周期: 页面第一次显示时上报从创建到显示的耗时, 页面销毁时上报停留的时长(毫秒);
 * 显示、页面结果和销毁再转给给定的回调(可为 null)
 */
public class LifecycleHelper {

    /** 页面生命周期的回调 */
    public interface Callback {
        void onResume(boolean first);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }

    /**
     * The event name gets "_" and the page name appended, for example
     * "es_page_first_show_MainActivity".
     */
    static final String EVENT_FIRST_SHOW = "es_page_first_show";
    static final String EVENT_STAY = "es_page_stay";

    private final String page;
    private final Callback callback;
    /**
     * This is set at construction, so both costs count from when the activity built the helper;
     * elapsedRealtime is not affected by wall-clock changes.
     */
    private final long createdAt = SystemClock.elapsedRealtime();

    public LifecycleHelper(Activity activity, Callback callback) {
        this.page = activity.getClass().getSimpleName();
        this.callback = callback;
    }

    public void onResume(boolean first) {
        if (first) {
            // Reported only when the caller passes first; later resumes send nothing.
            EventReporter.report(EVENT_FIRST_SHOW + "_" + page, "cost", SystemClock.elapsedRealtime() - createdAt);
        }
        if (callback != null) {
            callback.onResume(first);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        // The stay duration also starts at construction, not at the first show, so it includes the
        // first-show cost.
        EventReporter.report(EVENT_STAY + "_" + page, "duration", SystemClock.elapsedRealtime() - createdAt);
        if (callback != null) {
            callback.onDestroy();
        }
    }
}
