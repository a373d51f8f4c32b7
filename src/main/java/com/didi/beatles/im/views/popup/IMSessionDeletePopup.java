/*
 * Shows a small popup menu of tappable text rows, with thin divider lines between them, placed
 * next to an anchor view. The constructor inflates the container once and wraps it in a
 * PopupWindow. Each call to show rebuilds the rows from the given configs, stores the listener,
 * measures the content and picks a vertical position relative to the anchor. Tapping a row reports
 * its index to the listener and then dismisses the popup.
 */
package com.didi.beatles.im.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.utils.IMViewUtil;

import java.util.List;

public class IMSessionDeletePopup {

    public interface PopupOnClickListener {

        public void onItemClick(int pos);
    }

    private Context context;
    private ViewGroup mPopupView;
    private PopupWindow mPopup;
    private PopupOnClickListener mListener;

    public IMSessionDeletePopup(Context context) {
        this.context = context;
        mPopupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im_session_delete_popup, null);
        mPopup = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        // Outside touches are enabled, and a non-null background drawable is set along with them
        // so the PopupWindow has a background to work with.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public void show(View anchor, List<TextConfig> configs, PopupOnClickListener listener) {
        // With no anchor or an empty list nothing is shown, and the listener from any earlier call
        // stays in place. A null list would throw here.
        if (anchor == null || configs.isEmpty()) {
            return;
        }

        mListener = listener;

        // The same container is reused, so rows from an earlier show call must be cleared or they
        // would pile up.
        mPopupView.removeAllViews();

        for (int i = 0; i < configs.size(); i++) {
            mPopupView.addView(createTextView(configs.get(i), i));
            // Dividers go only between rows, so n configs give 2n-1 children; for example, 3
            // configs give 5.
            if (i != configs.size() - 1) {
                mPopupView.addView(createLineView());
            }
        }

        // Measuring with UNSPECIFIED yields the popup's natural height before it is shown, which
        // the above-anchor branch needs.
        mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Anchor in the upper half: show below its center; otherwise show above it.
        if (location[1] < IMViewUtil.getWindowHeight(context) / 2) {
            mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, IMViewUtil.getWindowWidth(context) / 2, location[1] + anchor.getHeight() / 2);
        } else {
            // Example: an anchor at y=1500 with height 100 and a popup 135 tall gives a top of
            // 1500-135+50=1415, so the popup's bottom sits at the anchor's vertical center. In
            // both branches x is half the window width, so the left edge starts at the center.
            mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, IMViewUtil.getWindowWidth(context) / 2, location[1] - mPopupView.getMeasuredHeight() + anchor.getHeight() / 2);
        }

    }

    private View createTextView(TextConfig config, final int pos) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(IMViewUtil.dp2px(context, 100), IMViewUtil.dp2px(context, 45)));
        textView.setText(config.getContent());
        textView.setTextColor(config.getTextColor());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(pos);
                }
                // The popup dismisses after a tap even when no listener was set.
                dismiss();
            }
        });
        return textView;
    }

    private View createLineView() {
        View lineView = new View(context);
        lineView.setLayoutParams(new ViewGroup.LayoutParams(IMViewUtil.dp2px(context, 100), 1));
        lineView.setBackgroundColor(Color.parseColor("#19000000"));
        return lineView;
    }

    /**
     * Callers subclass this to give each row its label and color int.
     */
    public static abstract class TextConfig {
        public abstract String getContent();

        public abstract int getTextColor();
    }
}
