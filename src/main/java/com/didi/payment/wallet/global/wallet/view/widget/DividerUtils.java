/*
 * Static helpers that append a one-pixel-tall, full-width divider in a fixed color to a
 * LinearLayout. Both return without change for a null container, and they differ only in the left
 * margin.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.payment.creditcard.base.utils.ToastConfig;

public class DividerUtils {

    /**
     * Leaves an 18dp left margin, converted by dpToPx, so the divider starts inset from the
     * container's left edge, as used between list rows.
     */
    public static void addDivider(Context context, LinearLayout containerView) {
        if(containerView == null) {
            return;
        }
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#0A000000"));
        LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        pms.setMargins(ToastConfig.dpToPx(context, 18.0F), 0, 0, 0);
        containerView.addView(divider, pms);
    }

    /**
     * Same divider with all margins zero, so it spans the whole container width.
     */
    public static void addFullWidthDivider(Context context, LinearLayout containerView) {
        if(containerView == null) {
            return;
        }
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#0A000000"));
        LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        pms.setMargins(0, 0, 0, 0);
        containerView.addView(divider, pms);
    }
}
