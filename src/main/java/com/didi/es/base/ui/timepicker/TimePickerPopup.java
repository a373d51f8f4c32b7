/*
 * A popup that hosts a TimePickerWheel and reports the picked day, hour and minute to a listener.
 * onInit wires the views: a time-zone tip, an optional title, a close button that cancels, and a
 * confirm button. The title and containsNow values are copied into the views only there, so their
 * setters must run before it. Confirming re-posts itself every 50 ms until the wheel reports
 * complete data, and every cancel path removes such a pending retry before it notifies the cancel
 * listener.
 */
package com.didi.es.base.ui.timepicker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.TimeFormatter;
import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class TimePickerPopup extends SimplePopupBase {

    private TextView timeTipView;
    private TextView titleView;
    private View closeView;
    private View confirmView;
    private TimePickerWheel wheelPicker;

    private String title;
    private boolean containsNow = false;

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private Runnable confirmRunnable;

    public TimePickerPopup() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling through the dialog also stops any queued confirm retry, so the confirm
        // listener cannot fire after the cancel listener.
        super.onCancel(dialogInterface);
        cancelPendingConfirm();
        if (cancelListener != null) {
            cancelListener.onCancel2();
        }
    }

    @Override
    protected void onInit() {
        timeTipView = (TextView) contentView.findViewById(R.id.tv_time_tip);
        // The tip is visible only when TimeFormatter reports a time zone other than the default
        // one; otherwise it is GONE and takes no space.
        if (!TimeFormatter.isDefaultTimeZone()) {
            timeTipView.setVisibility(View.VISIBLE);
        } else {
            timeTipView.setVisibility(View.GONE);
        }

        titleView = (TextView) contentView.findViewById(com.sdk.address.R.id.tv_title);
        // A null or empty title leaves the text that the layout defines.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        closeView = contentView.findViewById(com.sdk.address.R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Follows the same order as onCancel: stop a pending confirm, notify the listener,
                // then dismiss.
                cancelPendingConfirm();
                if (cancelListener != null) {
                    cancelListener.onCancel2();
                }
                dismiss();
            }
        });

        confirmView = contentView.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        wheelPicker = (TimePickerWheel) contentView.findViewById(R.id.wheel_picker);
        // Rebuilds the wheels with the stored flag; calling setContainsNow on the popup after this
        // point does not reach the wheel.
        wheelPicker.setContainsNow(containsNow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_picker_layout_popup;
    }

    /** Turns the open popup's wheels to a day and time picked before. */
    public void setSelected(TimePickerWheel.Ymd ymd, String hour, String minute) {
        // Needs wheelPicker, which onInit assigns, so calling this earlier would find null.
        wheelPicker.setSelected(ymd, hour, minute);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContainsNow(boolean containsNow) {
        this.containsNow = containsNow;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Clears any earlier retry first, so at most one runnable is queued. Without a listener the
     * popup just dismisses. With a listener, an incomplete wheel selection defers the whole step,
     * dismissal included, to the retry.
     */
    private void confirm() {
        cancelPendingConfirm();
        if (confirmListener != null) {
            // retry shortly until the wheels hold a complete selection
            if (!wheelPicker.isDataReady()) {
                confirmDelayed();
                return;
            }
            // For example, if the wheel shows a real hour with the minute placeholder, isDataReady
            // is false and confirmation waits for the next retry.
            confirmListener.onConfirm(wheelPicker.isNowSelected(),
                    wheelPicker.getYmd(), wheelPicker.getHour(), wheelPicker.getMinute());
        }
        dismiss();
    }

    private void confirmDelayed() {
        confirmRunnable = new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void run() {
                confirm();
            }
        };
        // The retry repeats every 50 ms until isDataReady is true or a cancel removes it through
        // the same runnable reference.
        contentView.postDelayed(confirmRunnable, 50L);
    }

    private void cancelPendingConfirm() {
        // The null checks let this run before onInit or when no retry is queued.
        if (contentView != null && confirmRunnable != null) {
            contentView.removeCallbacks(confirmRunnable);
        }
        confirmRunnable = null;
    }

    public interface OnConfirmListener {
        /**
         * nowSelected is true when the hour wheel shows the now label; in that case the minute is
         * the placeholder.
         */
        void onConfirm(boolean nowSelected, TimePickerWheel.Ymd ymd, String hour, String min);
    }

    public interface OnCancelListener {
        void onCancel2();
    }
}
