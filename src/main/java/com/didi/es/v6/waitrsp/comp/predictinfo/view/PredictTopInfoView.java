/*
 * Builds a horizontal bar in code with a title and a cancel text. It shows the titles passed to
 * setCancelText and forwards cancel clicks to the listener it is given. getView hands the built
 * root to the caller to place.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.predictinfo.CancelContract;
import com.didi.es.v6.waitrsp.comp.predictinfo.precancel.PredictTitlePresenter;

/**
 * Top bar of the waiting page: the predicted-wait title its presenter passes on, and the cancel
 * button, whose click goes to the listener the presenter sets.
 */
public class PredictTopInfoView implements CancelContract.View2 {

    private final LinearLayout root;
    private final TextView titleView;
    private final TextView cancelButton;
    private CancelContract.Presenter presenter;

    public PredictTopInfoView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, truncated; at density 3 that is 36 px on every side.
        int padding = (int) (12 * density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        titleView.setText(R.string.wt_predict_info_default_title);
        // Zero width with weight 1 gives the title all the space left over, which pushes the
        // cancel text to the right end.
        root.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        cancelButton = new TextView(context);
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(0xFF666666);
        cancelButton.setText(R.string.wt_predict_top_cancel);
        root.addView(cancelButton);
    }

    /** Shows the title; with none, the last one stays. */
    @Override
    public void setCancelText(String cancelTxt) {
        // An empty string is not null, so it blanks the title.
        if (cancelTxt != null) {
            titleView.setText(cancelTxt);
        }
    }

    @Override
    public void setOnCancelBtnClickListener(final PredictTitlePresenter.OnCancelBtnClickListener listener) {
        // Each call replaces the earlier click listener; the listener given must not be null, or a
        // click throws.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setPresenter(CancelContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
