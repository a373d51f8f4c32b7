/*
 * Wraps a DatePicker in an AlertDialog. Callers set the title, bounds and listeners before the
 * dialog is created, because onCreateDialog reads them once when it builds the picker. OK formats
 * the chosen day and hands it to the date-selected listener and then to the confirm listener.
 * Cancelling and dismissing reach their own listeners after the fragment's own handling.
 */
package com.didi.es.biz.contact.timepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * The contact forms' date picker (birthday, card expiry): a day between the start and end dates,
 * handed on as "yyyy年", "MM月" and "dd日".
 */
public class ContactTimePickerPopup extends DialogFragment {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    public interface PickerDismissListener {
        void onDismiss();
    }

    public interface PickerConfirmListener {
        void onConfirm(String year, String month, String day);
    }

    private String title;
    /**
     * A null bound leaves the picker's own range on that side.
     */
    private ContactDate startDate;
    private ContactDate endDate;
    private OnCancelListener cancelListener;
    private OnDateSelectedListener dateSelectedListener;
    private PickerDismissListener dismissListener;
    private PickerConfirmListener confirmListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartDate(ContactDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(ContactDate endDate) {
        this.endDate = endDate;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setDismissListener(PickerDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setConfirmListener(PickerConfirmListener listener) {
        this.confirmListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(requireContext());
        if (startDate != null) {
            // Each bound is the start of that day in the device's time zone, as computed by
            // millis.
            picker.setMinDate(millis(startDate));
        }
        if (endDate != null) {
            picker.setMaxDate(millis(endDate));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The year is used as is, with the suffix appended.
                        String year = picker.getYear() + "年";
                        // DatePicker months count from 0, hence the +1, and %02d pads to two
                        // digits, so month index 2 gives "03月" and day 5 gives "05日"; Locale.US
                        // keeps the digits ASCII whatever the device locale.
                        String month = String.format(Locale.US, "%02d月", picker.getMonth() + 1);
                        String day = String.format(Locale.US, "%02d日", picker.getDayOfMonth());
                        // Both listeners get the same three strings, the date-selected one first,
                        // and either may be unset.
                        if (dateSelectedListener != null) {
                            dateSelectedListener.onDateSelected(year, month, day);
                        }
                        if (confirmListener != null) {
                            confirmListener.onConfirm(year, month, day);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Runs when the dialog is cancelled, as by Back or a touch outside, whereas a button closes it
     * by dismissing, which reaches only onDismiss.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * Runs after every close, including one by the OK button.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * clear() zeroes every field, so the result is midnight at the start of that day in the
     * default time zone, and month is shifted because Calendar months run 0 to 11, so month 12
     * becomes 11.
     */
    private static long millis(ContactDate date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.year, date.month - 1, date.day);
        return calendar.getTimeInMillis();
    }
}
