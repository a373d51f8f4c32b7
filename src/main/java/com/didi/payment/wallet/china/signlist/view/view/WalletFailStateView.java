/*
 * Shows a failure state made of an icon, an optional message and up to two buttons, filled from an
 * ErrorMessage by setupView. The layout is inflated into this view during construction, so
 * setupView can be called at any time after that and called again with new content.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;

public class WalletFailStateView extends FrameLayout {

    private ImageView iconView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    public WalletFailStateView(Context context) {
        // Delegates to the two-argument constructor so that both constructors inflate and bind the
        // layout.
        this(context, null);
    }

    public WalletFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    private void bindViews() {
        View view = inflate(getContext(), R.layout.wallet_failed_state_layout, this);
        iconView = view.findViewById(R.id.wallet_iv_fail_state_icon);
        messageView = view.findViewById(R.id.wallet_tv_fail_state_str);
        cancelView = view.findViewById(R.id.wallet_tv_fail_state_cancle);
        confirmView = view.findViewById(R.id.wallet_tv_fail_state_ok);
    }

    public void setupView(ErrorMessage errorMessage) {
        // A null message changes nothing and leaves the previous content in place.
        if (errorMessage == null) {
            return;
        }
        // Only a positive id replaces the icon; zero or a negative value keeps the icon from the
        // layout or from an earlier call.
        if (errorMessage.icon > 0) {
            iconView.setImageResource(errorMessage.icon);
        }
        if (TextUtils.isEmpty(errorMessage.message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(errorMessage.message);
        }
        // Each button is hidden first and shown only when it has both non-empty text and a
        // listener, so a later call with fewer buttons hides the ones shown earlier.
        cancelView.setVisibility(GONE);
        if (errorMessage.cancelBtn != null) {
            String text = errorMessage.cancelBtn.text;
            View.OnClickListener listener = errorMessage.cancelBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                cancelView.setVisibility(VISIBLE);
                cancelView.setText(text);
                cancelView.setOnClickListener(listener);
            }
        }
        confirmView.setVisibility(View.GONE);
        if (errorMessage.confirmBtn != null) {
            String text = errorMessage.confirmBtn.text;
            View.OnClickListener listener = errorMessage.confirmBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                confirmView.setVisibility(VISIBLE);
                confirmView.setText(text);
                confirmView.setOnClickListener(listener);
            }
        }
    }
}
