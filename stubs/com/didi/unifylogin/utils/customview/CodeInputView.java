// Stand-in for com.didi.unifylogin.utils.customview.CodeInputView, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code: a filled box moves the focus to the next one, and the
 * listener hears the code once every box is filled.
 */
public class CodeInputView extends LinearLayout {

    private static final int CODE_LENGTH = 4;

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }

    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private OnInputCompleteListener listener;

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (index + 1 < CODE_LENGTH) {
                        boxes[index + 1].requestFocus();
                    }
                    String code = getCode();
                    if (code.length() == CODE_LENGTH && listener != null) {
                        listener.onInputComplete(code);
                    }
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public EditText getEditView(int index) {
        return boxes[index];
    }

    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        return code.toString();
    }

    public void clearCode() {
        for (int i = CODE_LENGTH - 1; i >= 0; i--) {
            boxes[i].setText("");
        }
        boxes[0].requestFocus();
    }

    /** The keyboard the boxes ask for (an InputType class). */
    public void setInputType(int inputType) {
        for (EditText box : boxes) {
            box.setInputType(inputType);
        }
    }

    /** The characters the boxes take. */
    public void setDigists(String digits) {
        for (EditText box : boxes) {
            box.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }
}
