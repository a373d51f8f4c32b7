/*
 * Builds a popup title bar with a title, an optional subtitle and a close icon, inflating its
 * layout in init from both constructors. The constructor's context is kept so that subtitle color
 * resource ids can be resolved later. Callers fill the bar through the setters and attach a close
 * handler with setCloseClickListener.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

public class UnifiedPopupTitleBar extends RelativeLayout {

    private TextView      title, subTitle;
    private ImageView     close;

    private Context context;

    public UnifiedPopupTitleBar(Context context) {
        super(context);
        init(context);
    }

    public UnifiedPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        context = ctx;
        // With a non-null root, inflate attaches the layout to this bar and returns this bar, so
        // looking up views on the result or on this finds the same children.
        final View omegaTitleBar = LayoutInflater.from(ctx).inflate(R.layout.v_unified_popup_titlebar, this);

        title = (TextView) omegaTitleBar.findViewById(R.id.tv_dialog_title);
        subTitle = (TextView) findViewById(R.id.tv_dialog_subtitle);
        close = (ImageView) omegaTitleBar.findViewById(R.id.iv_dialog_close);

    }

    public void setTitle(String titleContent) {
        // A null or empty title becomes "", which clears any earlier text instead of leaving it
        // shown.
        if (!TextUtils.isEmpty(titleContent)) {
            title.setText(titleContent);
        } else {
            title.setText("");
        }
    }

    public void setTitleMaxLine(int lineNum) {
        title.setMaxLines(lineNum);
    }

    public void setSubTitle(String subTitleContent) {
        // Passes 0, which the two-argument version reads as no color change.
        setSubTitle(subTitleContent, 0);
    }

    public void setSubTitle(String subTitleContent, int colorResId) {
        if (!TextUtils.isEmpty(subTitleContent)) {
            // A colorResId of 0 keeps the current subtitle color; any other value is looked up as
            // a color resource through the stored context.
            if (colorResId != 0) {
                subTitle.setTextColor(context.getResources().getColor(colorResId));
            }
            subTitle.setText(subTitleContent);
        } else {
            // A null or empty subtitle hides the view; the nonempty branch above sets text without
            // changing visibility.
            subTitle.setVisibility(GONE);
        }
    }

    public void setSubTitleTopMargin(int marginTop) {
        // The cast requires the subtitle's parent to be a RelativeLayout; setting the params again
        // makes the new top margin apply.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTitle.getLayoutParams();
        params.topMargin = marginTop;
        subTitle.setLayoutParams(params);
    }

    public void setCloseClickListener(OnClickListener l) {
        close.setOnClickListener(l);
    }

}
