/*
 * Entry row for the ride remark. It shows the given text, or a fixed default label when the text
 * is null or empty, and leaves the text color unchanged, unlike the passenger and time rows.
 */
package com.didi.es.v6.confirm.comp.remark;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementEntryView;

public class RemarkView2 extends ReimbursementEntryView {

    public RemarkView2(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setDisplayText(String text) {
        textView.setText(TextUtils.isEmpty(text) ? "用车备注" : text);

    }
}
