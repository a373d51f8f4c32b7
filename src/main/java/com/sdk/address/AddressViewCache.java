/*
 * Process-wide singleton holding one title view, content view, POI search service and callback,
 * guarded by an int key. The first setKey after creation or release claims the cache, keyed
 * getters return null for any other key, and release with the owning key clears everything and
 * frees it. Setters skip the key check, and the weakly held root view is neither keyed nor cleared
 * by release.
 */
package com.sdk.address;

import android.view.View;

import com.sdk.poibase.PoiSearchService;

import java.lang.ref.WeakReference;

public class AddressViewCache {
    /**
     * -1 means no owner; a getter called with -1 while unowned still returns whatever the setters
     * stored.
     */
    private int key = -1;
    private View titleView = null;
    private View contentView = null;
    private PoiSearchService poi = null;
    private AddressCallback callback = null;
    private WeakReference<View> rootView = null;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, made thread safe by JVM
     * class initialization.
     */
    private static final class InstanceHolder {
        private static final AddressViewCache INSTANCE = new AddressViewCache();
    }
    public static AddressViewCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 仅在尚未设置key时记录
    public void setKey(int key) {
        if (this.key == -1) {
            this.key = key;
        }
    }

    public View getContentView(int key) {
        if (this.key == key) {
            return contentView;
        }
        return null;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getTitleView(int key) {
        if (this.key == key) {
            return titleView;
        }
        return null;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public PoiSearchService getPoi(int key) {
        if (this.key == key) {
            return poi;
        }
        return null;
    }

    public void setPoi(PoiSearchService poi) {
        this.poi = poi;
    }

    public AddressCallback getCallback(int key) {
        if (this.key == key) {
            return callback;
        }
        return null;
    }

    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    // key匹配时清空缓存的View、poi、callback并重置key
    public void release(int key) {
        if (this.key == key) {
            titleView = null;
            poi = null;
            callback = null;
            contentView = null;
            this.key = -1;
        }

    }

    public void setRootView(WeakReference<View> rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        if (rootView != null) {
            return rootView.get();
        }
        return null;
    }
}
