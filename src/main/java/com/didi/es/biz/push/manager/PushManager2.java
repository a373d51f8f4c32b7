/*
 * A singleton that keeps a weak reference to the last registered page's FragmentManager. Every
 * access is synchronized, so registration and lookup from different threads see one value.
 */
package com.didi.es.biz.push.manager;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;

/**
 * 应用内推送弹窗所在的页面: 每个页面回到前台时登记自己, 弹窗显示在最近登记的页面上
 */
public class PushManager2 {

    private static final PushManager2 INSTANCE = new PushManager2();

    /**
     * Weak, so a destroyed page can be collected, after which getPage returns null.
     */
    private WeakReference<FragmentManager> pageRef;

    protected PushManager2() {
    }

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, FragmentManager fragmentManager) {
        pageRef = new WeakReference<>(fragmentManager);
    }

    /** 弹窗可显示的页面; 没有时为 null */
    public synchronized FragmentManager getPage() {
        return pageRef == null ? null : pageRef.get();
    }

    /** 忘掉已登记的页面 */
    public synchronized void clear() {
        pageRef = null;
    }
}
