package com.didi.es.v6.confirm.comp.comEstimate.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with no font padding, so that a height set on it is the height it shows: the
 * estimate and waiting pages use it as a thin divider between prices.
 */
public class ZeroDianTextView extends AppCompatTextView {

    public ZeroDianTextView(Context context) {
        this(context, null);
    }

    public ZeroDianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        setMinHeight(0);
        setMinimumHeight(0);
    }
}
