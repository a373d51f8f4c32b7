/*
 * Builds a bottom sheet in code: onCreateView stacks an optional bold title, an optional message
 * and a column of tappable text buttons in a white vertical layout, onStart pins the dialog window
 * to the bottom at full width, and onDismiss reports the closing. The setters only store fields,
 * so they must be called before the view is created to change what is built. Each button first
 * dismisses the sheet, then calls whichever of the two listener kinds is set; confirm and cancel
 * reach both, call-driver reaches only Listener.
 */
package com.didi.es.fw.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A sheet at the bottom of the screen: a title, a message and up to three buttons, from the top:
 * the main one (confirm), an optional one to call the driver, and cancel (shown when it has a
 * text). A tap tells the listeners which button it was and closes the sheet.
 */
public class EsBottomDialog extends DialogFragment {

    /** The main and cancel buttons, and the sheet closing. */
    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();

        void onDismiss();
    }

    /** The sheet of closing an order in a trip: call the driver, close the order, or cancel. */
    public interface Listener {
        void onCallDriver();

        void onCloseOrder();

        void onCancel();
    }

    private CharSequence title;
    private CharSequence message;
    /**
     * Default label, so the confirm button has text even when no setter is called.
     */
    private CharSequence positiveText = "确定";
    /**
     * Stays null unless set, and a null or empty text leaves the cancel button out.
     */
    private CharSequence negativeText;
    private CharSequence callDriverText;
    /**
     * Both listeners may be set at once, and each tap then calls the matching method on each of
     * them.
     */
    private OnButtonClickListener buttonClickListener;
    private Listener listener;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Alias of setMessage; setConfirmText and setButtonText below likewise forward to
     * setPositiveText, and setCancelText to setNegativeText.
     */
    public void setContent(CharSequence content) {
        setMessage(content);
    }

    public void setPositiveText(CharSequence text) {
        positiveText = text;
    }

    public void setConfirmText(CharSequence text) {
        setPositiveText(text);
    }

    public void setButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setNegativeText(CharSequence text) {
        negativeText = text;
    }

    public void setCancelText(CharSequence text) {
        setNegativeText(text);
    }

    public void setCallDriverText(CharSequence text) {
        callDriverText = text;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        // 20 dp in pixels, e.g. 60 px at density 3; the bottom padding is half of it, 30 px.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        // TextUtils.isEmpty treats null and "" alike, so an unset title adds no view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 18, 0xFF222222);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = text(message, 14, 0xFF666666);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(messageView);
        }
        // The confirm button is added whatever positiveText holds, unlike the other two buttons.
        root.addView(button(positiveText, 0xFFFF7F41, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before the listeners run, allowing state loss so a tap after the activity
                // saved its state does not throw.
                dismissAllowingStateLoss();
                if (buttonClickListener != null) {
                    buttonClickListener.onPositiveClick();
                }
                if (listener != null) {
                    listener.onCloseOrder();
                }
            }
        }));
        // Shown only with a text; its tap reaches Listener alone, so an OnButtonClickListener sees
        // nothing from it.
        if (!TextUtils.isEmpty(callDriverText)) {
            root.addView(button(callDriverText, 0xFF222222, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onCallDriver();
                    }
                }
            }));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            root.addView(button(negativeText, 0xFF999999, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    if (buttonClickListener != null) {
                        buttonClickListener.onNegativeClick();
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }));
        }
        return root;
    }

    /**
     * Centered label whose size is in sp, so it follows the user's font scale.
     */
    private TextView text(CharSequence value, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView button(CharSequence value, int color, View.OnClickListener click) {
        TextView view = text(value, 16, color);
        // 14 dp of vertical padding, e.g. 42 px at density 3, which enlarges the tap area around
        // the 16 sp text.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setOnClickListener(click);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null, so the window is looked up only through a present dialog.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the white root visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Set in onStart, when the dialog's window exists, so the sheet sits at the bottom
            // edge across the full width.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only OnButtonClickListener is told of the closing; Listener has no such callback.
        if (buttonClickListener != null) {
            buttonClickListener.onDismiss();
        }
    }
}
