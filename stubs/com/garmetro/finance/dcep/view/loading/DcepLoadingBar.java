// Stand-in for com.garmetro.finance.dcep.view.loading.DcepLoadingBar, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.garmetro.finance.dcep.view.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.didipay.pay.view.loadingstate.DidipayLoadingBar;

/**
 * The digital currency pages' loading spinner: the payment SDK's loading bar.
 */
public class DcepLoadingBar extends DidipayLoadingBar {

    public DcepLoadingBar(Context context) {
        super(context);
    }

    public DcepLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        showLoading();
    }
}
