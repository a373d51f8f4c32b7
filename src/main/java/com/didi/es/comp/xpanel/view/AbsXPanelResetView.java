package com.didi.es.comp.xpanel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.es.psngr.R;

/**
 * The map reset button that XPanelViewImpl and XPanelTabViewImpl share: it sits at the right,
 * just above the panel top, and a click asks for the location.
 */
abstract class AbsXPanelResetView {
    private final FrameLayout root;
    private final ImageView resetButton;
    private final int margin;

    AbsXPanelResetView(Context context) {
        root = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        margin = (int) (12 * density);
        int size = (int) (40 * density);
        resetButton = new ImageView(context);
        resetButton.setImageResource(R.drawable.wt_map_reset_icon_normal);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
        lp.rightMargin = margin;
        root.addView(resetButton, lp);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetClick();
            }
        });
    }

    protected abstract void onResetClick();

    public View getView() {
        return root;
    }

    /**
     * top is the panel top in the parent that this view fills; the button keeps a margin above it.
     */
    public void onXPanelTopChanged(int top) {
        resetButton.setTranslationY(Math.max(0, top - margin - resetButton.getLayoutParams().height));
    }

    public void setResetVisible(boolean visible) {
        resetButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
