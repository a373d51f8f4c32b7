/*
 * Digit-only EditText that groups its text into parts separated by a divider, for example a phone
 * number shown as 3, 4 and 4 digits. initAttributes reads maxLength, the comma-separated part
 * lengths and the divider from XML. It works out the text indexes where dividers belong, then
 * installs a TextWatcher and a digits-only key listener. On every change the watcher rebuilds the
 * text so dividers sit only at those indexes, moves the cursor to match and writes the text back.
 * Writing the text fires the watcher again until the text no longer changes.
 */
package com.didi.es.biz.main.comp.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.didi.es.base.util.LogUtils;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

/**
 * 自定义格式化的EditText
 */
public class FormatEditText extends EditText {

    /**
     * Read from attribute index 0. A value of 0 means the cursor is not capped, and this value
     * becomes the single part length when perLength is absent.
     */
    private int maxLength;
    /**
     * Comma-separated part lengths such as "3,4,4".
     */
    private String perLength;
    private int partCount;
    private int[] partLengths;
    private String partDivider = " ";
    /**
     * Indexes in the formatted text where a divider must sit; it holds one fewer entry than
     * partCount.
     */
    private int[] dividerIndexes;

    /**
     * Accepts only the ten digits, so a typed divider character never reaches the text.
     */
    private KeyListener numberKeyListener = new NumberKeyListener() {
        {
            // never runs; only references the hotpatch Hack class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    };

    public FormatEditText(Context context) {
        super(context);
        initAttributes(null, 0, 0);
        // never runs; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public FormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormatEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by position 0, 1 and 2 within the FormatEditText styleable, so the
        // declaration order there must match.
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormatEditText,
                defStyleAttr, defStyleRes);
        maxLength = tArray.getInt(0, 0);
        perLength = tArray.getString(1);
        String divider = tArray.getString(2);
        // keep the default divider when the attribute is missing
        if (!TextUtils.isEmpty(divider)) {
            partDivider = divider;
        }
        tArray.recycle();

        if (perLength == null) {
            // Without perLength the whole text is one part of maxLength characters, which gives no
            // dividers.
            perLength = maxLength + "";
        }
        String[] perLengthStr = perLength.split(",");
        partCount = perLengthStr.length;
        partLengths = new int[partCount];
        // A single part gives a zero-length array, so isDividerIndex then always returns false.
        dividerIndexes = new int[partCount - 1];

        int tempDividerIndex = 0;
        for (int i = 0; i < partCount; i++) {
            try {
                partLengths[i] = Integer.parseInt(perLengthStr[i]);
                if (i < 1) {
                    continue;
                } else {
                    // Each divider index is the end of the previous part in the formatted text.
                    // With "3,4,4" and " ": i=1 gives 0+3=3 and the next part starts at 4; i=2
                    // gives 4+4=8, so dividers go at 3 and 8, as in "138 1234 5678".
                    int dividerIndex = tempDividerIndex + partLengths[i - 1];
                    LogUtils.e("dividerIndexArr====" + dividerIndexes);
                    dividerIndexes[i - 1] = dividerIndex;
                    tempDividerIndex = dividerIndex + partDivider.length();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A non-integer or empty entry, for example from an empty perLength string, makes
                // construction of the view fail.
                throw new RuntimeException(
                        getClass().getName() + " perLength attr format error,"
                                + "every element must be integer type,current perLength="
                                + perLength);
            }
        }

        addTextChangedListener(new TextWatcher() {
            {
                // never runs; only references the hotpatch Hack class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.e("beforeTextChanged s=" + s + ",start=" + start + ",count=" + count +
                        ",after=" + after);
            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                LogUtils.e("onTextChanged s=" + chars + ",start=" + start + ",before=" + before +
                        ",count=" + count);
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // Cursor position to restore after reformatting; it is shifted as characters are
                // inserted or removed before it.
                int requestCursorPos = getSelectionStart();
                sb2.append(chars);
                // When a single-character deletion is at a divider position, the character before
                // it is also removed. So backspacing over a divider deletes the preceding digit, and
                // the cursor moves back by the deleted count.
                if (before == 1) {
                    // Example with "138 1": backspacing the divider gives start=3 and chars
                    // "1381". Deleting index 2 leaves "131", and the cursor moves from 3 to 2.
                    if (isDividerIndex(start)) {
                        sb2.delete(start - before, start);
                        requestCursorPos =
                                start <= requestCursorPos ? requestCursorPos - before :
                                        requestCursorPos;
                    }
                }
                // Rebuilds sb from sb2. At divider indexes a missing divider is inserted;
                // elsewhere divider characters are dropped. Typing 1 after "138" gives "1381";
                // index 3 gets " " inserted, producing "138 1", and the cursor moves from 4 to 5.
                for (int i = 0; i < sb2.length(); i++) {
                    if (isDividerIndex(i)) {
                        if (sb2.charAt(i) != partDivider.charAt(0)) {
                            sb.append(partDivider);
                            requestCursorPos = i < requestCursorPos ? requestCursorPos + 1 :
                                    requestCursorPos;
                        }
                        sb.append(sb2.charAt(i));
                    } else {
                        if (sb2.charAt(i) == partDivider.charAt(0)) {
                            requestCursorPos =
                                    i <= requestCursorPos ? requestCursorPos - 1 :
                                            requestCursorPos;
                        } else {
                            sb.append(sb2.charAt(i));
                        }
                    }
                }
                // Writing only when the text differs ends the recursion, because setText runs this
                // watcher again with text that is already formatted.
                if (!chars.toString().equals(sb.toString())) {
                    setText(sb);
                    // The cursor is capped at maxLength when it is set.
                    requestCursorPos =
                            maxLength > 0 && requestCursorPos > maxLength ? maxLength :
                                    requestCursorPos;
                    setSelection(requestCursorPos);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Installed last, since the framework also applies the listener's phone input type to the
        // field.
        setKeyListener(numberKeyListener);
    }

    public String getPartDivider() {
        return partDivider;
    }

    /**
     * Linear scan over the small dividerIndexes array.
     */
    private boolean isDividerIndex(int index) {
        for (int i = 0; i < dividerIndexes.length; i++) {
            if (index == dividerIndexes[i]) {
                return true;
            }
        }
        return false;
    }
}
