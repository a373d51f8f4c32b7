/*
 * Bottom button bar for the passenger dashboard; it rebuilds its children on every update. When
 * UiUtil.containSafeReport returns non-zero for the response buttons, it inflates a three-button
 * layout whose left button opens the report dialog. Otherwise it inflates the two-button layout
 * with route sharing and emergency. Old children are removed before each inflate, so repeated
 * updates do not stack layouts. The click listeners read the dialog's state when clicked.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzButton;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.util.UiUtil;

import java.util.List;

class NzDashBoardBottomView extends LinearLayout {

    /**
     * Holds the buttons of the last non-null response; a null response leaves it unchanged.
     */
    private List<NzButton> buttons;
    int layoutMode;

    public NzDashBoardBottomView(Context context) {
        super(context);
    }

    public NzDashBoardBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NzDashBoardBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any non-zero haveSafeVideo picks the new three-button layout and zero picks the original
     * one. The layoutMode argument is passed to the click handlers for tracking.
     */
    public void update(NzPsgMainDialog dialog, int layoutMode, int haveSafeVideo) {
        this.layoutMode = haveSafeVideo;
        if(haveSafeVideo != 0){
            // Children are cleared before inflating with attachToRoot true, so findViewById in the
            // bind methods finds only views of the new layout.
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.nz_dash_board_bottom_layout_new, this, true);
            updateLayoutNew(dialog, layoutMode);
        }else {
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.nz_dash_board_bottom_layout, this, true);
            updateLayout(dialog, layoutMode);
        }
    }

    public void update(NzPsgMainDialog dialog, NzDashboardResponse response) {
        // A null response falls back to the two-button layout with mode 0 for tracking.
        if (response == null) {
            update(dialog, 0, 0);
            return;
        }
        this.buttons = response.buttons;
        update(dialog, response.mode, UiUtil.containSafeReport(buttons));
    }

    void updateLayoutNew(final NzPsgMainDialog dialog, final int layoutMode) {
        TextView tv_btn_report_alarm = (TextView) findViewById(R.id.btn_rt_txt);
        View bottom_btn_lf = findViewById(R.id.bottom_btn_lf);
        View bottom_btn_center = findViewById(R.id.bottom_btn_center);
        View bottom_btn_rt_width = findViewById(R.id.bottom_btn_rt);

        // City id 357 changes the right button label, as in the two-button layout.
        if (dialog.mSceneParametersCallback != null
                && dialog.mSceneParametersCallback.getCityId() == 357) {
            tv_btn_report_alarm.setText(R.string.sg_one_alarm_hongkong);
        }

        bottom_btn_lf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, the left button of this layout opens the report dialog
                // without null checks or tracking.
                dialog.showReportDialog(v.getContext());
            }
        });
        bottom_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the dialog's listener and parameter callback are
                // both set at click time.
                if (dialog.mSceneEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSceneEventListener.onRouteShareClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_travelshare_btn_ck",layoutMode);
                }

            }
        });
        bottom_btn_rt_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.mSafetyEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSafetyEventListener.onEmergencyClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_alarm_btn_ck",layoutMode);
                }
            }
        });
    }

    /**
     * Binds the same route-share and emergency handlers as NzDashBoardBottomLayout, but looks the
     * buttons up inside this view.
     */
    void updateLayout(final NzPsgMainDialog dialog, final int layoutMode) {
        TextView tv_btn_report_alarm = (TextView) findViewById(R.id.btn_rt_txt);
        View bottom_btn_lf = findViewById(R.id.bottom_btn_lf);
        View bottom_btn_rt_width = findViewById(R.id.bottom_btn_rt);
        if (dialog.mSceneParametersCallback != null
                && dialog.mSceneParametersCallback.getCityId() == 357) {
            tv_btn_report_alarm.setText(R.string.sg_one_alarm_hongkong);
        }
        bottom_btn_lf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.mSceneEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSceneEventListener.onRouteShareClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_travelshare_btn_ck",layoutMode);
                }

            }
        });
        bottom_btn_rt_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.mSafetyEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSafetyEventListener.onEmergencyClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_alarm_btn_ck",layoutMode);
                }
            }
        });
    }
}
