package com.didi.es.psngr.esbase.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

/**
 * The one tip bubble that the order form shows next to one of its views; showing another replaces
 * it, and any of the dismiss calls removes it. Tapping the tip removes it too.
 */
public class DialogUtils {
    private static TipsContainer container;
    private static TipsView tipsView;

    /** Shows text next to the anchor; position and align as TipsContainer takes them. */
    public static void showTip(Context context, View anchor, String text, int position, int align) {
        dismiss();
        if (!(context instanceof Activity) || anchor == null) {
            return;
        }
        container = new TipsContainer((Activity) context);
        tipsView = new TipsView(context);
        tipsView.setTips(text);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.show(tipsView, anchor, position, align);
    }

    public static void showTipsPopup(Activity activity, View anchor, String text, int position, int align) {
        showTip(activity, anchor, text, position, align);
    }

    public static void dismiss() {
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

    public static void dismissTip() {
        dismiss();
    }

    public static void dismissDialog() {
        dismiss();
    }

    public static void dismissAll() {
        dismiss();
    }
}
