/*
 * Shows a one-time, single-line tip anchored to a view for the modify-any-car option, and checks
 * whether that option applies to the current estimate. State lives in static fields, so at most
 * one tip and container exist at a time. showTips first clears any previous tip. It then shows
 * nothing if FormStore records the tip as already shown, and otherwise sets that flag before
 * showing. The tip can be closed by a tap or by dismissTips.
 */
package com.didi.es.comp.compModifyAnyCar;

import android.app.Activity;
import android.view.View;

import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

public class ModifyAnyCarTips {

    /**
     * Static and holding activity-bound views, they stay set until dismissTips or a tap on the tip
     * clears them.
     */
    private static TipsView tipsView;
    private static TipsContainer tipsContainer;

    /**
     * Safe to call repeatedly; each part is released only if present and then nulled.
     */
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


    public static void showTips(Activity activity, View view) {
        // Clears any earlier tip first, so a second call never leaves two tips attached.
        dismissTips();
        if (FormStore.getInstance().isTipShownForAnyCar())
            return;
        // The flag is set before the tip is shown, so it counts as shown even if showing it does
        // not complete.
        FormStore.getInstance().setTipShownForAnyCar(true);
        tipsContainer = new TipsContainer(activity);
        tipsView = new TipsView(activity);
        tipsView.setTips(ResourceUtil.getString(R.string.modify_any_car_type_tips));
        tipsView.setSingleLine(true);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap detaches the views and clears the fields but does not call clearAllTips,
                // unlike dismissTips.
                tipsView.detachFromContainer();
                tipsContainer.detachFromActivity();
                tipsContainer = null;
                tipsView = null;
            }
        });

        tipsContainer.show(tipsView, view, 0, 2);
    }



    /**
     * 当前预估价格的 requireLevel 为 2300 时返回 true
     */
    public static boolean isModifyAnyCarAvailable() {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        // Compares requireLevel as a string with "2300"; a missing estimate returns false.
        return estimatePrice != null && estimatePrice.requireLevel.equals(String.valueOf(2300));
    }
}
