/*
 * Runs one native road-link query on the main looper and blocks the caller until it finishes or
 * the timeout passes. The latch starts at 1 and is never reset, so each instance serves a single
 * query. The task counts down even when the native call throws, which leaves result null. Because
 * the task is posted to the main thread, queryWithTimeout must be called from another thread, or
 * it always waits out the timeout.
 */
package com.didi.flp.v2;

import android.os.Handler;
import android.os.Looper;

import com.didi.flp.util.LocationStrategyUtil;
import com.didi.flp.data_structure.LinkBrief;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FishboneQuery extends CountDownLatch {
    private int recLevel, recRow, recCol, recSpan;
    private LinkBrief[] result = null;

    public FishboneQuery() {
        super(1);
    }

    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            try {
                result = JniUtils.queryLinkByRec(recLevel, recRow, recCol, recSpan);
            } catch (Throwable e) {
                LocationStrategyUtil.log("[FLP] --> load fishbone exception : " + e.getMessage());
            }
            FishboneQuery.this.countDown();
        }
    };

    private void startQuery(int level, int row, int col, int span) {
        this.recLevel = level;
        this.recRow = row;
        this.recCol = col;
        this.recSpan = span;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(queryTask);
    }

    public LinkBrief[] queryWithTimeout(int level, int row, int col, int span, long timeout) {
        try {
            startQuery(level, row, col, span);
            if (this.await(timeout, TimeUnit.MILLISECONDS)) {
                return result;
            }
        } catch (InterruptedException ignored){
        }
        return null;
    }
}
