/*
 * Hosts a DateRangePickerWheel in a popup with confirm and cancel buttons, and reports the chosen
 * range through a DateRangeSelectedListener. initViews finds the buttons and the wheel in rootView
 * and gives both buttons one shared click handler. Confirm reads the wheel's from and to dates,
 * passes them to the listener if one is set, then dismisses. Cancel only dismisses.
 */
package com.didi.es.biz.ui.datepicker;

import android.view.View;
import android.widget.TextView;

import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class DateRangePickerPopup extends SimplePopupBase {
    private TextView confirmButton;

    private TextView cancelButton;

    private DateRangePickerWheel wheel;

    /**
     * Optional; when null, confirm still dismisses the popup but reports nothing.
     */
    private DateRangeSelectedListener listener;

    public DateRangePickerPopup() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) rootView.findViewById(R.id.bar_btn_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.bar_btn_cancel);
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        wheel = (DateRangePickerWheel) rootView.findViewById(R.id.bar_time_range_picker);
    }

    public void setListener(DateRangeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_range_picker_pop_layout;
    }

    /**
     * Shared by both buttons and told apart by view id; clicks from any other view do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.bar_btn_cancel) {
                dismiss();
            } else if (vId == R.id.bar_btn_confirm) {
                if (listener != null) {
                    // Either date can be null when the wheel's list is absent or shorter than its
                    // selected index, so receivers must accept null.
                    listener.onRangeSelected(wheel.getFromDate(), wheel.getToDate());
                }
                dismiss();
            }
        }
    };

    public interface DateRangeSelectedListener {
        public void onRangeSelected(DateRangePickerWheel.DateItem dateFrom, DateRangePickerWheel.DateItem dateTo);
    }

}
