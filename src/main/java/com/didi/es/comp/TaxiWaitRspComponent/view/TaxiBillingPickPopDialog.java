/*
 * Shows a popup that cannot be cancelled by back press or an outside tap. It shows the guide
 * item's title and tip and passes a confirm tap on to a registered listener. A caller sets the
 * listener and then calls showWithGuide, which shows the popup and stores the guide item. initView
 * reads that item when the layout is built. If the item is null, initView stops after
 * setCancelable and wires no click handlers. The close icon, the confirm button and the cancel
 * button each dismiss the popup, and only confirm then calls the listener.
 */
package com.didi.es.comp.TaxiWaitRspComponent.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.es.comp.TaxiWaitRspComponent.model.TaxiBillingPickModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.view.SimplePopupBase;

public class TaxiBillingPickPopDialog extends SimplePopupBase {

    /**
     * Callback that runs after the confirm button has dismissed the popup.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
    /**
     * Source of the title and tip text; package-visible, and null until showWithGuide assigns it.
     */
    TaxiBillingPickModel.GuideShowInfoItem guideInfo;
    private ConfirmListener confirmListener;

    @Override
    protected int getLayout() {
        return R.layout.taxi_billing_pick_dialog;
    }

    @Override
    protected void initView() {
        // Back press and outside taps no longer dismiss the popup, so only the close icon and the
        // two buttons can.
        setCancelable(false);

        if (guideInfo == null) return;

        ImageView tv = (ImageView) mRootView.findViewById(R.id.close_dialog);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView titleView = (TextView) mRootView.findViewById(R.id.title_text);
        // An empty title or tip sets its view to GONE, so the layout collapses instead of leaving
        // a blank line.
        if (!StringUtils2.isEmpty(guideInfo.getTitle())) {
            titleView.setText(guideInfo.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }else {
            titleView.setVisibility(View.GONE);
        }
        TextView subTitleView = (TextView) mRootView.findViewById(R.id.title_sub_text);
        if (!StringUtils2.isEmpty(guideInfo.getTip())) {
            subTitleView.setText(guideInfo.getTip());
            subTitleView.setVisibility(View.VISIBLE);
        }else {
            subTitleView.setVisibility(View.GONE);
        }

        Button btnConfirm = mRootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener fires while the popup is
                // already closing; with no listener set, the tap just closes it.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        Button btnCancel = mRootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Shows the popup under the given tag and records the guide item that initView renders.
     */
    public void showWithGuide(FragmentManager manager, String tag, TaxiBillingPickModel.GuideShowInfoItem item){
        super.show(manager, tag);
        this.guideInfo = item;

    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
