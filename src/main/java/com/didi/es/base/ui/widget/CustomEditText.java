/*
 * An EditText that tells a registered ClipCallback when the user picks cut, copy or paste from its
 * text context menu, then lets the platform carry out that action as usual.
 */
package com.didi.es.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {

    private Context context;

    private ClipCallback clipCallback;

    private static final String TAG = "CustomEditText";
    public CustomEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback runs before super handles the item and always gets a null argument. Other
        // menu ids, or no callback at all, fall straight through to the default handling, whose
        // result is returned.
        if (clipCallback != null){
            switch (id){
                case android.R.id.cut:
                    clipCallback.onCut(null);
                    break;
                case android.R.id.copy:
                    clipCallback.onCopy(null);
                    break;
                case android.R.id.paste:
                    clipCallback.onPaste(null);
                    break;
                default:
                    break;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
