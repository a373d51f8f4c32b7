// Stand-in for the payment SDK's dialog listeners (billing service, not rebuilt).
package com.didi.payment.base.view;

public class DialogUtil {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface GuideListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
