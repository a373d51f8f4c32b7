/*
 * A title-less dialog over the fw_common_dialog layout whose icon, title, message, check box and
 * buttons each hide when given nothing. Setters return the dialog for chaining. setPositiveColor
 * colours whichever button setButtons last marked positive, so it must follow setButtons. The flag
 * secondIsPositive is shared by setButtons, setPositiveColor and onClick. A click dismisses the
 * dialog and then calls the listener's positional callback and then its positive or negative ones.
 */
package com.didi.es.fw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.psngr.R;

import java.util.List;

/**
 * The app's message dialog: an optional icon, title, message and check box over one or two
 * buttons. The buttons keep the order they are given in ("first", "second"); one of them is the
 * positive one. A click tells the listener which button it was and whether it was the positive
 * or the negative one, then closes the dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * NONE maps to -1, which setIcon treats as no icon, since any id at or below zero hides the
     * image.
     */
    public enum IconType {
        INFO(R.drawable.fw_dialog_icon_info), RIGHT(R.drawable.fw_dialog_icon_right), NONE(-1);

        private final int resId;

        IconType(int resId) {
            this.resId = resId;
        }

        public int resId() {
            return resId;
        }
    }

    /**
     * Button callbacks under the names the pages use: a first/second pair by position, and the
     * positive (confirm) or negative (cancel) ones by meaning.
     */
    public abstract static class ButtonClickListener {
        /**
         * Every callback does nothing by default, so a listener overrides only the ones it needs.
         */
        public void onFirstButtonClick() {
        }

        public void onSecondButtonClick() {
        }

        /**
         * For the positive button onPositiveClick, onPositive, onConfirm, onConfirmClick and
         * onClick all run, in that order, after the first or second button callback.
         */
        public void onPositiveClick() {
        }

        public void onPositive() {
        }

        public void onConfirm() {
        }

        public void onConfirmClick() {
        }

        public void onClick() {
        }

        /**
         * For the negative button onNegativeClick, onNegative and onCancel all run, in that order.
         */
        public void onNegativeClick() {
        }

        public void onNegative() {
        }

        public void onCancel() {
        }
    }

    /**
     * Adds nothing to ButtonClickListener; it can be passed wherever one is taken.
     */
    public abstract static class Callback extends ButtonClickListener {
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final Button firstButton;
    private final Button secondButton;
    /**
     * True when the second button is the positive one; read by setPositiveColor and onClick.
     */
    private boolean secondIsPositive = true;
    private ButtonClickListener listener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fw_common_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        iconView = findViewById(R.id.fw_dialog_icon);
        titleView = findViewById(R.id.fw_dialog_title);
        messageView = findViewById(R.id.fw_dialog_message);
        checkBox = findViewById(R.id.fw_dialog_checkbox);
        firstButton = findViewById(R.id.fw_dialog_first);
        secondButton = findViewById(R.id.fw_dialog_second);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // Starts with no button texts, which falls back to a single OK button that is positive.
        setButtons(null, null);
    }

    /**
     * Hides the view for null or empty text, so an unset part takes no room.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Ids at or below zero give null, which hides the matching view.
     */
    private String string(int resId) {
        return resId <= 0 ? null : getContext().getString(resId);
    }

    /**
     * Shows the non-empty button texts in order. With only one, that one is the positive button.
     */
    CommonDialog setButtons(String first, String second, boolean secondPositive) {
        setText(firstButton, first);
        setText(secondButton, second);
        boolean hasFirst = !TextUtils.isEmpty(first);
        boolean hasSecond = !TextUtils.isEmpty(second);
        // With both buttons or neither, the caller's choice stands. With only one, the present one
        // is positive: first only makes hasSecond false, so secondIsPositive is false and the
        // first button is positive.
        secondIsPositive = hasFirst == hasSecond ? secondPositive : hasSecond;
        // With no text at all, the second button shows the platform OK text and is positive, so
        // the dialog never lacks a button.
        if (!hasFirst && !hasSecond) {
            secondButton.setText(android.R.string.ok);
            secondButton.setVisibility(View.VISIBLE);
            secondIsPositive = true;
        }
        return this;
    }

    private void setButtons(String first, String second) {
        setButtons(first, second, true);
    }

    public CommonDialog setIcon(int resId) {
        if (resId <= 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** The icon by resource; the second argument, an image address, is not loaded. */
    public CommonDialog setIcon(int resId, String iconUrl) {
        return setIcon(resId);
    }

    public CommonDialog setIconType(IconType iconType) {
        // A null type is handled like NONE.
        return setIcon(iconType == null ? -1 : iconType.resId());
    }

    public CommonDialog setTitle(String title) {
        setText(titleView, title);
        return this;
    }

    /**
     * The Dialog override sends the text to the layout's title view and hides that view when the
     * text is empty.
     */
    @Override
    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    public CommonDialog setMessage(CharSequence message) {
        setText(messageView, message);
        return this;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /** The message with the parts inside braces, "{...}", in the given colour. */
    public CommonDialog setHighlightMessage(String message, int color) {
        // A null message clears and hides the message view.
        if (message == null) {
            return setMessage(null);
        }
        StringBuilder plain = new StringBuilder();
        SpannableString spannable;
        // count never exceeds the number of closing braces, so arrays as long as the message
        // always have room.
        int[] starts = new int[message.length()];
        int[] ends = new int[message.length()];
        int count = 0;
        int start = -1;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            // A '{' records where the highlight starts in the brace-free text and is itself
            // dropped; a second '{' before a '}' moves the start.
            if (c == '{') {
                start = plain.length();
            } else if (c == '}' && start >= 0) {
                starts[count] = start;
                ends[count++] = plain.length();
                start = -1;
            } else {
                plain.append(c);
            }
        }
        spannable = new SpannableString(plain);
        for (int i = 0; i < count; i++) {
            spannable.setSpan(new ForegroundColorSpan(color), starts[i], ends[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return setMessage(spannable);
    }

    public CommonDialog setContentGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /** A single button with this text. */
    public CommonDialog setButtonText(String text) {
        // The first button is cleared, so this text is the only button and the positive one; an
        // empty text gives the OK button.
        return setButtons(null, text, true);
    }

    /** The colour of the positive button's text. */
    public CommonDialog setPositiveColor(int color) {
        // Zero keeps the layout's colour.
        if (color != 0) {
            (secondIsPositive ? secondButton : firstButton).setTextColor(color);
        }
        return this;
    }

    public CommonDialog setCheckbox(String text) {
        setText(checkBox, text);
        return this;
    }

    public boolean isCheckboxChecked() {
        // A hidden check box, one given no text, counts as unchecked whatever its state.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    /**
     * Icon (-1 for none), title, message and the two buttons; the second button is the positive
     * one, the first may be left out.
     */
    public CommonDialog setContent(int icon, String title, String message, String first, String second) {
        setIcon(icon);
        setTitle(title);
        setMessage(message);
        return setButtons(first, second, true);
    }

    /**
     * Icon and lines: the last two lines are the first and second button, the line before them
     * the message, the lines ahead of it the title.
     */
    public CommonDialog setContent(int icon, List<String> lines) {
        setIcon(icon);
        int size = lines == null ? 0 : lines.size();
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < size - 3; i++) {
            if (!TextUtils.isEmpty(lines.get(i))) {
                title.append(title.length() > 0 ? "\n" : "").append(lines.get(i));
            }
        }
        setTitle(title.toString());
        setMessage(size >= 3 ? lines.get(size - 3) : null);
        return setButtons(size >= 2 ? lines.get(size - 2) : null, size >= 1 ? lines.get(size - 1) : null, true);
    }

    public CommonDialog setContentRes(int icon, int title, int message, int first, int second) {
        return setContent(icon, string(title), string(message), string(first), string(second));
    }

    public CommonDialog setDialogContent(int icon, String title, String message, String first, String second) {
        return setContent(icon, title, message, first, second);
    }

    public CommonDialog setup(int icon, String title, String message, String first, String second) {
        return setContent(icon, title, message, first, second);
    }

    public CommonDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonDialog setButtonListener(ButtonClickListener listener) {
        return setListener(listener);
    }

    public CommonDialog setOnButtonClickListener(ButtonClickListener listener) {
        return setListener(listener);
    }

    public CommonDialog setButtonClickListener(ButtonClickListener listener) {
        return setListener(listener);
    }

    @Override
    public void onClick(View view) {
        // The first button is positive exactly when the second is not. A click on the first button
        // with secondIsPositive true gives positive false.
        boolean first = view == firstButton;
        boolean positive = first != secondIsPositive;
        // The listener is read before dismissing, and the callbacks run only after the dialog has
        // closed; with no listener a click just closes it.
        ButtonClickListener l = listener;
        dismiss();
        if (l == null) {
            return;
        }
        if (first) {
            l.onFirstButtonClick();
        } else {
            l.onSecondButtonClick();
        }
        if (positive) {
            l.onPositiveClick();
            l.onPositive();
            l.onConfirm();
            l.onConfirmClick();
            l.onClick();
        } else {
            l.onNegativeClick();
            l.onNegative();
            l.onCancel();
        }
    }

    /** Shows only over a live Activity. */
    @Override
    public void show() {
        Context context = getContext();
        // Unwraps context wrappers down to the Activity; when none is found, the dialog is shown
        // anyway.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
