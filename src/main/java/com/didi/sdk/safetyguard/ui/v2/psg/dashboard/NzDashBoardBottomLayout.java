/*
 * Binds the two bottom buttons of an already inflated root. The left button fires the route-share
 * event and the right one fires the emergency event, and each logs a tracking event tagged with
 * the given mode.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard;

import android.view.View;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;

public class NzDashBoardBottomLayout {

    void updateLayout(final NzPsgMainDialog dialog, View root, final int mode) {
        TextView tv_btn_report_alarm = (TextView) root.findViewById(R.id.btn_rt_txt);

        View bottom_btn_lf = root.findViewById(R.id.bottom_btn_lf);
        View bottom_btn_rt_width = root.findViewById(R.id.bottom_btn_rt);

        // City id 357 changes the right button label to a different string resource.
        if (dialog.mSceneParametersCallback != null
                && dialog.mSceneParametersCallback.getCityId() == 357) {
            tv_btn_report_alarm.setText(R.string.sg_one_alarm_hongkong);
        }

        bottom_btn_lf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's listener and parameter callback are read at click time, not at bind
                // time. The click does nothing unless both are set, and it then skips tracking as
                // well.
                if (dialog.mSceneEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSceneEventListener.onRouteShareClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_travelshare_btn_ck",mode);
                }

            }
        });
        bottom_btn_rt_width.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.mSafetyEventListener != null
                        && dialog.mSceneParametersCallback != null) {
                    dialog.mSafetyEventListener.onEmergencyClickEvent(dialog.mSceneParametersCallback.getOrderId());
                    dialog.OmegaTrackNz("safeguard_db_alarm_btn_ck",mode);
                }
            }
        });
    }
}
