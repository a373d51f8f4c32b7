/*
 * Renders a fee bubble layout into a Bitmap: getBubbleInfoBitmap inflates the layout and fills it
 * from the fee and selection, then convertViewToBitmap measures, lays out and snapshots the view.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MViewUtils {
    private static final String SUFFIX_STR = "元";

    /**
     * Returns null for a null context or when the snapshot fails. Selection reaches the views only
     * through their enabled state, set on the parent and each shown text view.
     */
    public static Bitmap getBubbleInfoBitmap(Context context, long fee, boolean isSelected) {
        if (context == null) {
            return null;
        }

        View specialTgetRouteFeesParent = LayoutInflater.from(context).inflate(R.layout.route_chooser_fees_bubble_marker_wrapper2, null);
        LinearLayout feesInfoParent = specialTgetRouteFeesParent.findViewById(R.id.ll_fees_info_parent);
        TextView tv1 = specialTgetRouteFeesParent.findViewById(R.id.route_chooser_fees_bubble_tv1);
        TextView tv2 = specialTgetRouteFeesParent.findViewById(R.id.route_chooser_fees_bubble_tv2);
        TextView tv3 = specialTgetRouteFeesParent.findViewById(R.id.route_chooser_fees_bubble_tv3);

        feesInfoParent.setEnabled(isSelected);
        // A fee of zero or less shows only tv1; otherwise tv2 and tv3 appear and tv3 reads the fee
        // plus 元, so 15 gives 15元.
        if (fee <= 0) {
            tv1.setEnabled(isSelected);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
        } else {
            tv1.setEnabled(isSelected);
            tv2.setVisibility(View.VISIBLE);
            tv2.setEnabled(isSelected);
            tv3.setVisibility(View.VISIBLE);
            tv3.setText(fee + SUFFIX_STR);
            tv3.setEnabled(isSelected);
        }

        return convertViewToBitmap(specialTgetRouteFeesParent);
    }

    private static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap;
        try {
            // The inflated view has no parent, so UNSPECIFIED specs let it take its own wanted
            // size, and it must be laid out at that size before its drawing cache holds anything.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view
                    .getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
