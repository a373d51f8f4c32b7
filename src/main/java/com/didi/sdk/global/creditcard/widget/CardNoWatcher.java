/*
 * Groups card-number input into blocks of four separated by spaces as the user types, then reports
 * the number to an optional CardBinCheckListener. beforeTextChanged records the old length and its
 * space count and clears the buffer. onTextChanged copies the new text into the buffer and decides
 * whether a reformat is due. afterTextChanged rebuilds the spacing, rewrites the field and places
 * the cursor. The isChanged flag makes the callbacks fired by that rewrite return without
 * reformatting.
 */
package com.didi.sdk.global.creditcard.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.hotpatch.Hack;
import com.didi.sdk.global.creditcard.utils.CardUtil;

/**
 * 银行卡号的输入监听器，在EditText的输入过程中自动添加空格。
 */
public class CardNoWatcher implements TextWatcher {

    private static final char SEPARATOR = ' ';

    private static final int[] PATTERN = {4, 4, 4, 4, 4, 4};

    private static final int MAX_LENGTH = 29;

    private CardBinCheckListener checkListener;

    int beforeTextLength = 0;
    int textLength = 0;
    boolean isChanged;

    int location = 0;// 记録光标的位置
    int beforeSpaceCount = 0;// 记录原始字符串中空格字符位数

    private EditText editText;
    private StringBuffer buffer = new StringBuffer();

    public void setCheckListener(CardBinCheckListener listener) {
        this.checkListener = listener;
    }

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        beforeSpaceCount = 0;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                beforeSpaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textLength = s.length();
        buffer.append(s.toString());
        // No reformat happens when the length is unchanged, when the text has three characters or
        // fewer, or on the call triggered by this watcher's own setText, which also clears the
        // flag.
        if (textLength == beforeTextLength || textLength <= 3
                || isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!isChanged) {
            return;
        }
        int i = 0;
        while (i < buffer.length()) {
            if (buffer.charAt(i) == ' ') {
                buffer.deleteCharAt(i);
            } else {
                i++;
            }
        }

        int addCount = 0;
        // Inserting at i and then stepping past the new space puts a separator after every four
        // digits. For example, "123456789" becomes "1234 5678 9" with addCount 2.
        for (i = 0; i < buffer.length(); i++) {
            if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                buffer.insert(i, SEPARATOR);
                addCount++;

            }
        }
        location = editText.getSelectionEnd();
        // The cursor moves right by the number of spaces added beyond those already present.
        // Typing '5' after "1234" gives "1234 5" and moves the cursor from 5 to 6.
        if (addCount > beforeSpaceCount) {
            location += (addCount - beforeSpaceCount);
        }

        String source = buffer.toString();

        if (location > source.length()) {
            location = source.length();
        } else if (location < 0) {
            location = 0;
        }
        // The cursor is capped at 23 whatever the text length.
        if (location > 23) {
            location = 23;
        }

        editText.setText(source);
        Selection.setSelection(editText.getText(), location);

        isChanged = false;
        // If the text of s after CardUtil.trim has fewer than six characters, the listener is
        // reset; otherwise that text is passed to check.
        String cardNo = CardUtil.trim(s.toString());
        if (cardNo.length() < 6) {
            if (checkListener != null) {
                checkListener.reset();
            }
        } else {
            if (checkListener != null) {
                checkListener.check(cardNo);
            }
        }
    }

    /**
     * check receives the trimmed number once it has at least six characters, and reset is called
     * while it is shorter.
     */
    public interface CardBinCheckListener {
        void check(String cardNo);

        void reset();
    }

}
