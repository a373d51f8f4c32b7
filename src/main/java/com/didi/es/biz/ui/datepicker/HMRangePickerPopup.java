/*
 * Hosts an HMRangePickerWheel in a popup and reports through HMRangeSelectedListener either a
 * from/to hour and minute range or an unlimited choice. initViews wires three click targets:
 * confirm sends the wheel's four current values, the unlimited row sends onUnlimitedSelected, and
 * cancel sends nothing. Each of the three dismisses the popup after any callback.
 */
package com.didi.es.biz.ui.datepicker;

import android.view.View;
import android.widget.TextView;

import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class HMRangePickerPopup extends SimplePopupBase {

    private TextView confirmButton;

    private TextView cancelButton;

    private HMRangePickerWheel wheel;

    private View unlimitedRoot;

    /**
     * May be null or set at any time; each handler checks it when clicked, so clicks before
     * setListener only dismiss.
     */
    private HMRangeSelectedListener listener;

    public HMRangePickerPopup() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) rootView.findViewById(R.id.bar_btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The four values are read from the wheel at click time; the popup does no
                    // range check of its own.
                    listener.onTimeRangeSelected(wheel.getFromHour(), wheel.getFromMin(), wheel.getToHour(), wheel.getToMin());
                }
                dismiss();
            }
        });
        cancelButton = (TextView) rootView.findViewById(R.id.bar_btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheel = (HMRangePickerWheel) rootView.findViewById(R.id.bar_hm_range_picker);
        unlimitedRoot = rootView.findViewById(R.id.time_unlimited_root);
        // A separate way to close the popup that reports no times at all.
        unlimitedRoot.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnlimitedSelected();
                }
                dismiss();
            }
        });
    }

    public void setListener(HMRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hm_range_picker_pop_layout;
    }

    /**
     * One of these two methods is called per confirm or unlimited click, and neither on cancel.
     */
    public interface HMRangeSelectedListener {
        public void onTimeRangeSelected(int hourFrom, int minuteFrom, int hourTo, int minuteTo);

        public void onUnlimitedSelected();
    }
}
