/*
 * A singleton of shared app state. It holds one pending dialog with its tag until
 * checkPendingDialog finds a page to show it on. It also keeps a map of pay styles by car level.
 * Its methods synchronize on the instance, so storing and showing the dialog do not interleave.
 */
package com.didi.es.core;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.didi.es.biz.push.manager.PushManager2;

/**
 * 应用的公共状态: 应用在后台时要弹的对话框先存着, 首页回到前台时在当前页面上弹出
 */
public final class AppCore {

    private static final AppCore INSTANCE = new AppCore();

    private DialogFragment pendingDialog;
    private String pendingTag;
    /** 本地按车型等级记下的支付方式 (等级 -> Settlement 值) */
    private final java.util.Map<Integer, String> payStyleByLevel = new java.util.HashMap<>();

    private AppCore() {
    }

    public static AppCore getInstance() {
        return INSTANCE;
    }

    /** The order form's store that the order-flow pages fill. */
    public static com.didi.es.data.FormStore getFormStore() {
        return com.didi.es.data.FormStore.getInstance();
    }

    public synchronized String getPayStyleByLevel(int level) {
        // Returns null for a level that has no stored entry.
        return payStyleByLevel.get(level);
    }

    /** 存下一个要在首页回到前台时弹出的对话框; 后存的替换先存的 */
    public synchronized void setPendingDialog(DialogFragment dialog, String tag) {
        pendingDialog = dialog;
        pendingTag = tag;
    }

    public synchronized void checkPendingDialog() {
        FragmentManager page = PushManager2.getInstance().getPage();
        // The dialog is kept when there is no page or the page's state is already saved, and a
        // later check tries again.
        if (pendingDialog == null || page == null || page.isStateSaved()) {
            return;
        }
        pendingDialog.show(page, pendingTag);
        // Both fields are cleared after showing, so each stored dialog is shown at most once.
        pendingDialog = null;
        pendingTag = null;
    }
}
