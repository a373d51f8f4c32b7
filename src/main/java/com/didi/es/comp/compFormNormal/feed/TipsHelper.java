/*
 * Shows the shortcut hint once, anchored to a view. The container and tip are kept in static
 * fields so that dismissTips can remove them later from any caller.
 */
package com.didi.es.comp.compFormNormal.feed;

import android.app.Activity;
import android.view.View;

import com.didi.es.data.FormStore;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

public class TipsHelper {

    private static TipsContainer container;
    private static TipsView tipsView;

    /**
     * Each field is nulled after it is released, so a second call does nothing.
     */
    public static void dismissTips() {
        if (tipsView != null) {
            tipsView.detachFromContainer();
            tipsView = null;
        }
        if (container != null) {
            container.clearAllTips();
            container.detachFromActivity();
            container = null;
        }
    }

    public static void showShortcutTips(Activity activity, View anchor) {
        // Removes any tip still showing before the once-only check, so even a call that returns
        // early clears an old tip.
        dismissTips();
        if (FormStore.getInstance().isTipShownForShortcut()) {
            return;
        }
        // The flag is set before the tip is built, so every later call returns early above.
        FormStore.getInstance().setTipShownForShortcut(true);
        container = new TipsContainer(activity);
        tipsView = new TipsView(activity);
        tipsView.setTips("设置快捷方式，叫车更方便");
        tipsView.setSingleLine(true);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap removes the tip and clears both fields, leaving nothing for dismissTips to
                // release.
                tipsView.detachFromContainer();
                container.detachFromActivity();
                container = null;
                tipsView = null;
            }
        });
        container.show(tipsView, anchor, 1, 4);
    }

}
