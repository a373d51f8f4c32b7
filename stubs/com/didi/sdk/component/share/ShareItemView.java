// Stand-in for the share component of the SDK's component library (com.didi.sdk.component.share):
// one entry of the share panel, an icon over its label, with the entry's code.
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareItemView extends LinearLayout {

    private final int code;
    private final TextView label;

    public ShareItemView(Context context, int iconRes, int code, String text) {
        super(context);
        this.code = code;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setText(text);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public int getCode() {
        return code;
    }

    public CharSequence getLabel() {
        return label.getText();
    }
}
