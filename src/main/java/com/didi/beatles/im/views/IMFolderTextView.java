/*
 * A TextView that cuts long text down to a set number of lines, ending it with an ellipsis and a
 * coloured tail label, and switches between that short form and the full text on each tap. Text
 * set from outside is kept in fullText. Drawing then rebuilds the shown text from fullText once
 * per change, and isDrawed guards that step. The view's own rewrites go through setUpdateText,
 * which raises isInner so that setText leaves fullText alone, and onDraw lowers the flag after
 * each draw. Shortening measures candidate strings with StaticLayout at the view's content width
 * and keeps cutting them until they fit.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.resource.IMResource;

public class IMFolderTextView extends TextView {
    /**
     * When true, the full text is shown. When false, text longer than foldLine lines is shortened.
     * Each click flips this flag.
     */
    private boolean isFold = false;

    /**
     * False makes the next onDraw rebuild the shown text from fullText. It is set after each draw
     * and cleared by new outside text or a click.
     */
    private boolean isDrawed = false;

    /**
     * True while the view writes its own shortened text, so setText keeps the original in
     * fullText.
     */
    private boolean isInner = false;

    private int foldLine = 2;

    /**
     * Line spacing is copied here so that measuring layouts break lines the same way the view
     * draws them.
     */
    private float mSpacingMult = 1.0f;

    private float mSpacingAdd = 0f;

    private String mFolderText = IMResource.getString(R.string.im_arrow_details);

    private String fullText;

    public IMFolderTextView(Context context) {
        this(context, null);
    }

    public IMFolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static final String ELLIPSIS = "...";

    public IMFolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IMFolderTextView);
        // The line limit comes from the foldline attribute and is 2 when the attribute is absent.
        foldLine = typedArray.getInt(R.styleable.IMFolderTextView_foldline, 2);
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isFold = !isFold;
                // Clearing isDrawed before invalidate makes the redraw work out the text again for
                // the new fold state.
                isDrawed = false;
                invalidate();
            }
        });

    }


    private void setUpdateText(CharSequence charSequence) {
        isInner = true;
        setText(charSequence);
    }

    /**
     * Returns true when fullText, laid out at the current width, needs more lines than foldLine.
     * For example, 5 lines with foldLine 2 gives true.
     */
    private boolean needTailor(String text) {
        boolean result = false;

        final Layout layout = makeTextLayout(text);
        final int lineCount = layout.getLineCount();

        int displayLines = getFoldLine();

        if (lineCount > displayLines) {
            result = true;
        }
        return result;
    }


    @Override
    public void setText(CharSequence textStr, BufferType type) {
        // Only outside calls (isInner false), or any call while fullText is still empty, replace
        // fullText and reset isDrawed. This keeps the view's own shortened text from replacing the
        // original.
        if (TextUtils.isEmpty(fullText) || isInner == false) {
            isDrawed = false;
            fullText = String.valueOf(textStr);
        }
        super.setText(textStr, type);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.mSpacingMult = mult;
        this.mSpacingAdd = add;
        super.setLineSpacing(add, mult);
    }


    public int getFoldLine() {
        return foldLine;
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
    }

    private Layout makeTextLayout(String text) {
        // Measures against the laid-out width minus the horizontal padding, so the result depends
        // on the view already having a size. This is why shortening is done from onDraw.
        StaticLayout layout = new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() -
                getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd,
                false);
        return layout;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!isDrawed) {
            resetText();
        }
        super.onDraw(canvas);
        // The flags change only after drawing, so the setText calls made inside resetText still
        // count as internal.
        isDrawed = true;
        isInner = false;
    }

    private void resetText() {
        String text = fullText;
        if (isFold) {
            setUpdateText(text);
        } else {
            if (!needTailor(text)) {
                setUpdateText(text);
            } else {
                text = tailorTextRecursion(text);
                // The shortened text already ends with the ellipsis and the label, so the fold
                // span colours its last mFolderText.length() characters.
                setUpdateText(createFoldSpan(text));
            }
        }
        // The movement method lets clickable spans in the text respond to touch.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString createUnFoldSpan(String needToTailor) {
        SpannableString ss = null;
        String unfoldedText = needToTailor + mFolderText;
        int start = unfoldedText.length() - mFolderText.length();
        int end = unfoldedText.length();
        ss = new SpannableString(unfoldedText);
        ss.setSpan(null, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString createFoldSpan(String needToTailor) {
        SpannableString ss = null;

        if (TextUtils.isEmpty(needToTailor)) {
            return new SpannableString("");
        }
        // The span covers only the trailing label. For example, a 40-character string with a
        // 4-character label is coloured from index 36 to 40.
        int start = needToTailor.length() - mFolderText.length();
        int end = needToTailor.length();
        ss = new SpannableString(needToTailor);
        ss.setSpan(new ForegroundColorSpan(com.didi.beatles.im.resource.IMResource.getColor(R.color.im_nomix_orange)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private String tailorText(String source) {
        String text = null;
        final Layout layout = makeTextLayout(source);
        final int lineCount = layout.getLineCount();

        int displayLines = getFoldLine();

        if (lineCount > displayLines) {
            return tailorTextRecursion(source);
        } else {
            text = source;
        }

        return text;
    }

    /**
     * Each call adds the ellipsis and the label, then measures. If the result is still too tall,
     * the call keeps one character fewer than the smaller of the source length and the end offset
     * of line foldLine, and tries again. Line foldLine counts from zero, so it is one line past
     * the limit. For example, with source length 80 and line end 90 it keeps 79 characters; with
     * line end 60 it keeps 59.
     */
    private String tailorTextRecursion(String needToTailor) {
        String originString = needToTailor;
        String text = null;
        String candidate = originString + ELLIPSIS + mFolderText;
        final Layout layout = makeTextLayout(candidate);
        final int lineCount = layout.getLineCount();

        int displayLines = getFoldLine();

        if (lineCount > displayLines) {
            int end = layout.getLineEnd(getFoldLine());
            if (originString.length() < end) {
                end = originString.length();
            }
            // Taking off one character makes the source shorter on every pass, even when the line
            // end lies past the source.
            end -= 1;
            text = tailorTextRecursion(originString.substring(0, end));
        } else {
            // The text fits, so the result is the shortened source followed by the ellipsis and
            // the label.
            text = ELLIPSIS + mFolderText;
            text = originString + text;
        }
        return text;
    }
}
