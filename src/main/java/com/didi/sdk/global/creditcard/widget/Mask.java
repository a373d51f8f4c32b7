/*
 * Builds TextWatchers that lay user input into a pattern. Each '#' takes the next input character,
 * and other pattern characters are copied in only while the input is growing. Each watcher keeps
 * the previous unmasked text to tell growth from deletion. Its isUpdating flag makes the
 * onTextChanged call fired by its own setText do nothing but record that text.
 */
package com.didi.sdk.global.creditcard.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.hotpatch.Hack;

public abstract class Mask {

    public Mask() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Will change the character '#' by the respective numbers that was passed
     *
     * @param pattern  String of number, example: "(###) ###-####"
     * @param editText Reference for input
     * @return TextWatch
     */
    public static TextWatcher insert(final String pattern, final EditText editText) {
        return new TextWatcher() {
            boolean isUpdating;
            // Unmasked text as of the watcher's last rewrite, compared with the new input to
            // detect growth.
            String old = "";

            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String unmasked = unmask(s.toString());
                String mask = "";
                if (isUpdating) {
                    old = unmasked;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                // Filling stops at the first missing input character, and input beyond the count
                // of '#' is dropped. With pattern "(###) ###-####", typing '1' into an empty field
                // gives "(1". Backspacing "(12" to "(1" gives "1", because literals are left out
                // when the input does not grow.
                for (char m : pattern.toCharArray()) {
                    if (m != '#' && unmasked.length() > old.length()) {
                        mask += m;
                        continue;
                    }
                    try {
                        mask += unmasked.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                editText.setText(mask);
                // The cursor always goes to the end of the rewritten text, even after an edit in
                // the middle.
                editText.setSelection(mask.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Remove mask from text.
     *
     * @param s String with mask characters
     * @return String without the mask characters . - / ( ) and spaces
     */
    private static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "");
    }
}
