/*
 * Shows the two-button dialog for Hummer callers and reports clicks to a JSCallback. The context
 * kept by the constructor must still be alive and be a FragmentActivity; otherwise the request is
 * logged and dropped. Each click reports a code string: the right button "1", the left "2" and the
 * link "3". Only the two buttons dismiss the dialog.
 */
package com.didi.payment.hummer.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.utils.PayLogUtil;

import java.lang.ref.WeakReference;

/***
 *  通用弹窗Dialog 的管理类
 *
 */
public class UPDialogManager {

    private static final String TAG = "UPDialogManager";
    /**
     * Static, so each new manager replaces the context used by every instance; the weak reference
     * does not keep the activity alive.
     */
    private static WeakReference<Context> contextRef;

    public UPDialogManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 提供给Hummer 调用的 dialog 接口（双按钮）
     * @param title dialog 标题
     * @param subtitle dialog 二级标题
     * @param btnCancel 取消按钮文案
     * @param btnConfirm 确认按钮文案
     * @param callback Hummer 层面回调函数，用于将事件传递给Hummer
     */
    public void showDialog(String title, String subtitle,
                           final String btnCancel, final String btnConfirm,
                           final JSCallback callback) {
        // Delegates with an empty link text, which setTextOrHide hides.
        showDialogWithLink(title, subtitle, "", btnCancel, btnConfirm, callback);
    }

    /**
     * 提供给Hummer 调用的 dialog 接口（双按钮，且含超链接）
     * @param title dialog 标题
     * @param subtitle dialog 二级标题
     * @param linkText dialog 超链接文案
     * @param btnCancel 取消按钮文案
     * @param btnConfirm 确认按钮文案
     * @param callback Hummer 层面回调函数，用于将事件传递给Hummer
     */
    public void showDialogWithLink (String title, String subtitle, String linkText,
                                    final String btnCancel, final String btnConfirm,
                                    final JSCallback callback) {

        // The instanceof check is needed because the dialog is shown through
        // getSupportFragmentManager, which FragmentActivity declares.
        if (contextRef == null || contextRef.get() == null || !(contextRef.get() instanceof FragmentActivity)) {
            PayLogUtil.warn("HummerBase", TAG, "dialog failed, sContext not valid.");
            return;
        }
        PayLogUtil.info("HummerBase", TAG, "dialog, title: "
                + title + ", subtitle: " + subtitle
                + ", cancelText: " + btnCancel + ", confirmText: " + btnConfirm);
        final UPDialogFragment dialog = new UPDialogFragment();

        dialog.configureDialog(title, subtitle, linkText, btnCancel, btnConfirm,
                new UPDialogFragment.LinkListener() {
                    @Override
                    public void onClick() {
                        // The link click keeps the dialog open, so the script can react while it
                        // stays visible.
                        callback.call("3");
                    }
                },
                new UPDialogFragment.LeftListener() {
                    @Override
                    public void onClick() {
                        callback.call("2");
                        dialog.dismiss();
                    }
                },
                new UPDialogFragment.RightListener() {
                    @Override
                    public void onClick() {
                        callback.call("1");
                        dialog.dismiss();
                    }
                });
        dialog.show(((FragmentActivity) contextRef.get()).getSupportFragmentManager(), "UPDialog.dialog");
    }
}
