/*
 * Holds the whole wallet main list: a close button, a retry control, a payment method title, and
 * three child sections for promotion, pay methods and balance. bindData either shows the empty
 * state for null data or shows the content and passes each part of the WalletPageModel to the
 * matching child section. Setting the event listener also sets it on every child, so all their
 * clicks reach one handler. The loading methods work through a callback held by LoadingHelper:
 * bindLoadingCallback registers it, showLoading2 and dismissLoading2 call it, and hideLoading
 * clears it.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.base.loading.LoadingHelper;
import com.didi.payment.base.view.PayLoading;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.model.WalletPageModel;

public class WalletMainListView extends WalletAbsSectionView<WalletPageModel> {

    private ImageView closeIcon;
    private TextView paymentMethodTitle;
    private WalletPromotionSectionView promotionSection;
    private WalletPayMethodSectionView payMethodSection;
    private WalletBalanceSectionView balanceSection;
    private View contentView, emptyView, retryView;

    public WalletMainListView(Context context) {
        super(context);
    }

    public WalletMainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletMainListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        // The layout is attached to this view, so this.findViewById and view.findViewById search
        // the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_main_list, this, true);
        contentView = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.ll_empty);
        closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        paymentMethodTitle = view.findViewById(R.id.tv_payment_method_title);
        promotionSection = view.findViewById(R.id.v_promotion_section);
        payMethodSection = view.findViewById(R.id.v_paymethod_section);
        balanceSection = view.findViewById(R.id.v_balance_section);
        retryView = view.findViewById(R.id.tv_agent_retry);
        // The close and retry clicks read eventListener when they fire, so they work even if the
        // listener is set after initView.
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null)
                    eventListener.onCloseEvent();
            }
        });
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onRetryEvent();
            }
        });
    }

    @Override
    public void bindData(final WalletPageModel data) {
        // Only a null page model switches to the empty state. A non-null model whose sections are
        // null is passed down, and each section's own bindData handles that.
        if (data == null) {
            showEmptyState();
            return;
        } else {
            showContentState();
        }
        paymentMethodTitle.setText(data.paymentMethodTitle);
        promotionSection.bindData(data.promotionSection);
        payMethodSection.bindData(data.payMethodSection);
        balanceSection.bindData(data.balanceSection);
    }

    /**
     * Registers a callback with LoadingHelper that shows PayLoading in the given activity, using
     * R.id.ll_payment_title as the anchor id.
     */
    public void bindLoadingCallback(final Activity activity) {
        LoadingHelper.setLoadingCallback(new LoadingHelper.LoadingCallback() {
            @Override
            public void showLoading() {
                PayLoading.show(activity, R.id.ll_payment_title, true);
            }

            @Override
            public void dismissLoading() {
                PayLoading.dismiss();
            }
        });
    }

    /**
     * Does nothing if no callback is registered, for example before bindLoadingCallback or after
     * hideLoading.
     */
    public void showLoading2() {
        if (LoadingHelper.getLoadingCallback() != null)
            LoadingHelper.getLoadingCallback().showLoading();
    }

    public void dismissLoading2() {
        if (LoadingHelper.getLoadingCallback() != null)
            LoadingHelper.getLoadingCallback().dismissLoading();
    }

    /**
     * Only removes the callback and does not dismiss a loading indicator already on screen. After
     * this, showLoading2 and dismissLoading2 do nothing.
     */
    public void hideLoading() {
        LoadingHelper.clearLoadingCallback();
    }

    public void showEmptyState() {
        contentView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void showContentState() {
        contentView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    @Override
    public void setWalletMainListEventListener(WalletEventListener listener) {
        // The base setter runs first and stores the listener in eventListener, which is then
        // handed to each child. The children already exist because initView ran in the
        // constructor.
        super.setWalletMainListEventListener(listener);
        promotionSection.setWalletMainListEventListener(eventListener);
        payMethodSection.setWalletMainListEventListener(eventListener);
        balanceSection.setWalletMainListEventListener(eventListener);
    }
}
