/*
 * Reformats an EditText's content as it is typed. beforeTextChanged saves the old text, and
 * onTextChanged trims overlong input and extends a backspace over a trailing separator.
 * afterTextChanged then rewrites the field through formatCPF and moves the cursor. The isChanged
 * flag alternates so that the callbacks fired by the watcher's own setText skip formatting.
 */
package com.didi.sdk.global.creditcard.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.hotpatch.Hack;

/**
 * Formats the input as a CPF number: ###.###.###-##
 */
public class CPFWatcher implements TextWatcher {

    /**
     * Eleven digits plus three separators.
     */
    private static final int  MAX_LENGTH       = 14;
    private static final int  INSERT_INDEX_1   = 3;
    private static final int  INSERT_INDEX_2   = 7;
    private static final int  INSERT_INDEX_3   = 11;
    private static final char CHAR_DOT         = '.';
    private static final char CHAR_LINE        = '-';

    private String   mPreContent;
    private EditText mEditText;
    private boolean  isChanged;

    public CPFWatcher(EditText editText) {
        this.mEditText = editText;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreContent = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int curLength = mEditText.getText().length();
        if (curLength > MAX_LENGTH) {
            mEditText.getText().delete(MAX_LENGTH, curLength);
        } else if (curLength < mPreContent.length()) {
            char ch = mPreContent.charAt(mPreContent.length() - 1);
            if (ch == CHAR_DOT || ch == CHAR_LINE) {
                mEditText.getText().delete(curLength - 1, curLength);
            }
        }
        if (isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            // isDelete is true when the text did not shrink. In that case the cursor shifts by the
            // separators that formatting added: "1234" with the cursor at 4 formats to "123.4",
            // and the cursor goes to 4 + 5 - 4 = 5.
            boolean isDelete = !(s.length() < mPreContent.length());
            String content = s.toString();
            String formatContent = formatCPF(content);

            int selectionEnd = mEditText.getSelectionEnd();
            int selection = Math.max(0, isDelete ?
                    selectionEnd + formatContent.length() - mEditText.getText().length() : selectionEnd);
            // Clamped so that setSelection stays within the new text.
            selection = Math.min(formatContent.length(), selection);

            mEditText.setText(formatContent);
            mEditText.setSelection(selection);
        }
    }

    private String formatCPF(String content) {
        if (content == null) {
            return "";
        }
        content = content.replace(" ", "");
        content = content.replace(".", "");
        content = content.replace("-", "");
        // Separators are stripped first, so only the first eleven remaining characters are kept.
        if (content.length() > 11) {
            content = content.substring(0, 11);
        }
        StringBuilder builder = new StringBuilder(content);

        insertSymbol(builder, INSERT_INDEX_1, CHAR_DOT);
        insertSymbol(builder, INSERT_INDEX_2, CHAR_DOT);
        insertSymbol(builder, INSERT_INDEX_3, CHAR_LINE);
        return builder.toString();
    }

    private void insertSymbol(StringBuilder builder,int index, char symbol) {
        // An index equal to the length appends the symbol, so "123" becomes "123.". The second
        // check then finds the symbol already in place and does not insert it twice. Eleven digits
        // "12345678901" end up as "123.456.789-01".
        if (builder.length() == index) {
            builder.insert(index, symbol);
        }
        if (builder.length() > index && builder.charAt(index) != symbol) {
            builder.insert(index, symbol);
        }
    }
}
