package com.didi.es.base.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

public class EllipseTextView extends TextView {
    private String startDelimiter = "<[";
    private String endDelimiter = "]>";
    private int maxLength = -1;

    public EllipseTextView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public EllipseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public EllipseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public EllipseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EllipseTextView, defStyleAttr, defStyleRes);
        // Indexes follow the attribute order of R.styleable.EllipseTextView. maxLength defaults to
        // -1, which means no limit.
        maxLength = a.getInt(0, -1);
        startDelimiter = a.hasValue(1) ? a.getString(1) : startDelimiter;
        endDelimiter = a.hasValue(2) ? a.getString(2) : endDelimiter;
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The single-argument setText also ends here, so all text is run through ellipsize before
        // it is shown.
        // The delimiters are still null while TextView's constructor sets the first text.
        if (text != null && startDelimiter != null) {
            text = ellipsize(text.toString(), startDelimiter, endDelimiter, maxLength);
        }
        super.setText(text, type);
    }

    /**
     * If freeform is longer than length, shortens the part between the two
     * separators and appends "..." to it; the separators are removed from
     * the result.
     * 
     * @param freeform is text need to split
     * @param separator1 begin separator of the part to shorten
     * @param separator2 end separator of the part to shorten
     * @param length max length of the text, negative for no limit
     * @return
     */
    public String ellipsize(String freeform, String separator1, String separator2, int length) {

        // Within the limit, or with a negative length, only the markers are stripped.
        if (freeform.length() <= length || length < 0) {
            return freeform.replace(separator1, "").replace(separator2, "");
        }

        try {
            int separator1Length = separator1.length();
            int separator2Length = separator2.length();

            // Only the first start and end markers count. If the end marker comes before the
            // start, substring throws and the catch returns freeform unchanged.
            int separator1Index = freeform.indexOf(separator1);
            int separator2Index = freeform.indexOf(separator2);

            if (separator1Index < 0 || separator2Index < 0) {
                return freeform.replace(separator1, "").replace(separator2, "");
            }

            // Example: with length 20, "Go to <[Central Station]> now" (29 chars) has 10 chars
            // outside the markers, so remain = 20 - 10 - 1 = 9 and the result is "Go to Central
            // S... now".
            int remain = length - (freeform.length() - (separator2Index + separator2Length - separator1Index)) - 1;
            // Text outside the markers already fills the limit, so the whole string is cut to
            // length - 1 chars and "..." is added.
            if (remain <= 0) {
                return freeform.substring(0, length - 1) + "...";
            }

            String beginString = freeform.substring(0, separator1Index);

            String innerString = freeform.substring(separator1Index + separator1Length, separator2Index);
            String endString = freeform.substring(separator2Index + separator2Length);

            boolean cut = innerString.length() > remain;
            if (cut) {
                innerString = innerString.substring(0, remain);
            }

            StringBuilder builder = new StringBuilder(beginString);

            builder.append(innerString);

            if (cut) {
                builder.append("...");
            }
            builder.append(endString);

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freeform;
    }
}
