/*
 * Collects timestamps for one page load from SystemClock.elapsedRealtime, plus the distinct
 * resources served from cache, offline package or network, and sends them once in report. Times
 * are reported as milliseconds after start, so start must be called first or report sends nothing.
 */
package com.didi.es.fw.fusion;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 一次网页加载的耗时和资源来源 (缓存, 离线包, 网络), 渲染完成后上报一次
 */
public class PageLoadTracker {

    private final String url;
    private final boolean intercepted;
    private final Set<String> cacheResources = new LinkedHashSet<>();
    private final Set<String> offlineResources = new LinkedHashSet<>();
    private final Set<String> networkResources = new LinkedHashSet<>();
    /**
     * 0 means the step was not recorded, and report turns it into -1.
     */
    private long startTime;
    private long loadUrlTime;
    private long pageStartedTime;
    private long renderFinishedTime;
    private boolean reported;

    public PageLoadTracker(String url, boolean intercepted) {
        this.url = url;
        this.intercepted = intercepted;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void onLoadUrl() {
        loadUrlTime = SystemClock.elapsedRealtime();
    }

    /** 只记第一次 */
    public void onPageStarted() {
        // Later calls keep the first time.
        if (pageStartedTime == 0) {
            pageStartedTime = SystemClock.elapsedRealtime();
        }
    }

    public void onRenderFinished() {
        renderFinishedTime = SystemClock.elapsedRealtime();
    }

    public void markCache(Uri resource, boolean hit) {
        mark(cacheResources, resource, hit);
    }

    public void markOffline(Uri resource, boolean hit) {
        mark(offlineResources, resource, hit);
    }

    public void markNetwork(Uri resource, boolean hit) {
        mark(networkResources, resource, hit);
    }

    /**
     * The lock is on the class and shared by all trackers. Misses and null resources are not
     * recorded, and a resource seen twice counts once.
     */
    private static synchronized void mark(Set<String> set, Uri resource, boolean hit) {
        if (resource != null && hit) {
            set.add(resource.toString());
        }
    }

    /** 上报一次: 从打开到开始加载, 到页面开始, 到渲染完成的毫秒数, 及各来源的资源数 */
    public void report(Context context) {
        // A second call, or a call before start, sends nothing.
        if (reported || startTime == 0) {
            return;
        }
        reported = true;
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("intercepted", intercepted ? 1 : 0);
        params.put("load_url_ms", elapsed(loadUrlTime));
        params.put("page_started_ms", elapsed(pageStartedTime));
        params.put("render_ms", elapsed(renderFinishedTime));
        params.put("cache_count", cacheResources.size());
        params.put("offline_count", offlineResources.size());
        params.put("network_count", networkResources.size());
        EventTracker.trackEvent("es_fusion_page_load", params);
    }

    private long elapsed(long time) {
        // E.g. start at 5000 and render at 5600 gives 600, while an unrecorded step gives -1.
        return time == 0 ? -1 : time - startTime;
    }
}
