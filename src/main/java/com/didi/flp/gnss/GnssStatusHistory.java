/*
 * Process-wide bounded list of GnssStatusInfo snapshots, oldest first, written by
 * GnssShadeIdentifier.onGpsStatus and read by getShadeResult.
 */
package com.didi.flp.gnss;

import java.util.ArrayList;
import java.util.List;

/**
 * GNSS状态历史
 */
public class GnssStatusHistory {

    private int maxSize;

    private List<GnssStatusInfo> history;

    private GnssStatusHistory() {
        history = new ArrayList<>();
        // 至少需要获取一组数据进行遮挡计算
        maxSize = 1;
    }

    private static class InstanceHolder {
        private final static GnssStatusHistory INSTANCE = new GnssStatusHistory();
    }

    public static GnssStatusHistory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void add(GnssStatusInfo status) {
        // Each add removes only one entry, so lowering maxSize never shrinks a larger list: at
        // size 5 with maxSize 1, it stays 5.
        if (history.size() >= maxSize) {
            history.remove(0);
        }
        history.add(status);
    }

    public List<GnssStatusInfo> getHistory() {
        // A new list is returned, but the entries in it are shared.
        return new ArrayList<>(history);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void clear() {
        history.clear();
    }
}
