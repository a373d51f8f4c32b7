/*
 * Entry row for the ride time. It shows the given text, or a fixed default label when the text is
 * null or empty, and sets a dark gray text color on every call.
 */
package com.didi.es.v6.confirm.comp.time.display;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementEntryView;

public class TimeDisplayView extends ReimbursementEntryView {
    public TimeDisplayView(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setDisplayText(String text) {
        textView.setText(TextUtils.isEmpty(text) ? "现在乘车" : text);
        textView.setTextColor(ResourceUtil.getColor(R.color.text_color_dark_gray));

    }
}
