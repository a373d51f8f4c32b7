/*
 * Sets no content or position itself; the constructor only makes a touch outside the dialog cancel
 * it.
 */
package com.sdk.address.report;

import android.app.Activity;
import android.app.Dialog;

/**
 * 纠错原因的底部弹层，点外面可关闭。
 */
public class ReportReasonDialog extends Dialog {

    public ReportReasonDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(true);
    }
}
