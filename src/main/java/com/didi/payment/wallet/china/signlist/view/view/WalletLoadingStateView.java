/*
 * Shows a loading bar with an optional caption, and the layout is inflated when the view is
 * constructed. setState switches the bar between its loading and success displays, and calls the
 * bar only when the state actually changes.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.didipay.pay.view.loadingstate.DidipayLoadingBar;
import com.didi.payment.wallet.R;

public class WalletLoadingStateView extends FrameLayout {

    private DidipayLoadingBar loadingBar;
    private TextView textView;
    private State state;

    public WalletLoadingStateView(Context context) {
        super(context);
        bindViews();
    }

    public WalletLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        View view = inflate(getContext(), R.layout.wallet_loading_state_layout, this);
        loadingBar = view.findViewById(R.id.wallet_loading_state_layout_bar);
        textView = view.findViewById(R.id.wallet_loading_state_layout_text);
    }

    /**
     * Null or empty text hides the caption instead of showing it blank.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * This overload shows the caption for any resource id, with no check for empty text.
     */
    public void setText(int resId) {
        textView.setText(resId);
        textView.setVisibility(VISIBLE);
    }

    public void setState(State state) {
        // Repeating the same state leaves the bar alone, so LOADING_STATE twice calls showLoading
        // once. The field starts as null, so the first call always reaches the bar, and null is
        // treated as loading.
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                loadingBar.showSuccess();
            } else {
                loadingBar.showLoading();
            }
        }
        this.state = state;
    }

    public enum State {
        LOADING_STATE,
        SUCCESS_STATE
    }

}
