/*
 * Adds or removes a red leading asterisk on the label text. showRequiredMark keeps the plain text
 * in label and shows a spanned copy. hideRequiredMark puts that kept text back. The required flag
 * makes a repeated call of either method do nothing.
 */
package com.didi.es.fw.ui.commonview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A field's label that can carry a red "*" in front of it, the mark of a required field. */
public class EsRequireTextView extends AppCompatTextView {

    private static final String MARK = "*";

    private CharSequence label;

    private boolean required;

    public EsRequireTextView(Context context) {
        super(context);
    }

    public EsRequireTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRequiredMark() {
        if (!required) {
            // The text saved here is what hideRequiredMark restores, so text set while the mark
            // shows is not what comes back.
            label = getText();
            required = true;
            SpannableStringBuilder text = new SpannableStringBuilder(MARK).append(label);
            // The span covers [0, 1), only the mark, so the label keeps its own colour.
            text.setSpan(new ForegroundColorSpan(Color.RED), 0, MARK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(text);
        }
    }

    public void hideRequiredMark() {
        if (required) {
            required = false;
            setText(label);
        }
    }
}
