// Stand-in for com.didi.sdk.numsecurity.utils.PhoneWatcher, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.numsecurity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a phone number as it is typed, by the country's pattern (China: 3 4 4),
 * and keeps the cursor after the digit it was after.
 */
public class PhoneWatcher implements TextWatcher {

    public enum ECountryCode {
        CHINA(new int[]{3, 4, 4});

        final int[] groups;

        ECountryCode(int[] groups) {
            this.groups = groups;
        }
    }

    private final ECountryCode mCountry;
    private final EditText mEditText;
    private boolean mFormatting;

    public PhoneWatcher(ECountryCode country, EditText editText) {
        mCountry = country;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String text = s.toString();
        int cursor = mEditText.getSelectionStart();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        String formatted = format(digits.toString());
        if (formatted.equals(text)) {
            return;
        }
        int newCursor = 0;
        for (int seen = 0; newCursor < formatted.length() && seen < digitsBeforeCursor; newCursor++) {
            if (Character.isDigit(formatted.charAt(newCursor))) {
                seen++;
            }
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        mEditText.setSelection(Math.min(newCursor, s.length()));
    }

    private String format(String digits) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int group : mCountry.groups) {
            if (pos >= digits.length()) {
                break;
            }
            int end = Math.min(pos + group, digits.length());
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(digits, pos, end);
            pos = end;
        }
        if (pos < digits.length()) {
            sb.append(digits.substring(pos));
        }
        return sb.toString();
    }
}
