/*
 * Gives the wallet screen sections a common base: a LinearLayout that stores its context and an
 * event listener and renders typed data through bindData. Each constructor calls initView while
 * the superclass is still being built, so subclass field initializers run afterward and would
 * overwrite anything initView assigned.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class WalletAbsSectionView<T> extends LinearLayout {

    protected WalletEventListener eventListener;
    protected Context context;

    public WalletAbsSectionView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public WalletAbsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public WalletAbsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Only stores the listener. Subclasses read eventListener when a click happens, so a listener
     * set after binding still takes effect.
     */
    public void setWalletMainListEventListener(WalletEventListener listener) {
        this.eventListener = listener;
    }

    public abstract void initView(Context context);

    public abstract void bindData(T data);
}
