/*
 * Keeps at most one billing pick tip on screen, using static container and view fields shared by
 * every caller. showTips first clears any current tip. It then shows the message only if FormStore
 * has not yet recorded the tip as shown. dismissTips and a tap on the tip both detach the tip and
 * null the fields.
 */
package com.didi.es.comp.TaxiWaitRspComponent.view;

import android.app.Activity;
import android.view.View;

import com.didi.es.data.FormStore;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

public class TaxiBillingTips {
    private static TipsContainer tipsContainer;
    private static TipsView tipsView;


    public static void dismissTips() {
        if (tipsView != null) {
            tipsView.detachFromContainer();
            tipsView = null;
        }
        if (tipsContainer != null) {
            tipsContainer.clearAllTips();
            tipsContainer.detachFromActivity();
            tipsContainer = null;
        }
    }

    public static void showTips(Activity activity, View lineView, String message) {
        dismissTips();
        if (FormStore.getInstance().isTaxiBillingPickTipShown() || tipsContainer != null) {
            return;
        }

        // The flag is recorded before the tip is built, so once this line runs the tip counts as
        // shown even if displaying it fails.
        FormStore.getInstance().setTaxiBillingPickTipShown(true);

        tipsContainer = new TipsContainer(activity);
        tipsView = new TipsView(activity);
        tipsView.setTips(message);
        tipsView.setSingleLine(false);

        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.detachFromContainer();
                tipsContainer.detachFromActivity();
                tipsContainer = null;
                tipsView = null;
            }
        });

        tipsContainer.show(tipsView, lineView, 1, 3);
    }
}
