/*
 * Hosts the recommended-pickup map card, bound under the key "departure_rec_type", inside a popup.
 * The card's show and hide events are relayed to an outside CardLifecycle. It uses the same root
 * layout, shown flag and replace-the-root pattern as the station dialog, but maps the card's
 * onShow to onAddressNotExists. It also keeps the default dialog window, since onCreateDialog is
 * not overridden.
 */
package com.didi.es.biz.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.es.psngr.R;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.sdk.view.SimplePopupBase;

/**
 * 推荐上车点卡片弹窗
 */
public class PickupShiftBoxInfoDialog extends SimplePopupBase implements
        View.OnClickListener {

    public PickupShiftBoxInfoDialog() {
    }

    private CardLifecycle cardListener;

    /**
     * Set by both show overloads and cleared in onDismiss, so it decides which path reports a
     * hide.
     */
    private boolean shown = false;

    /**
     * @return 获取布局id
     */
    @Override
    protected int getLayout() {
        // Reuses the station dialog's layout, whose root is swapped for the card view in initView.
        return R.layout.airpot_or_station_select_dialog;
    }


    /**
     * 初始化view控件
     */
    @Override
    protected void initView() {
        // When the card hides, this dialog is dismissed and onDismiss forwards the hide to
        // cardListener; it is forwarded here only if the dialog was not shown. The card calls
        // onShow right after onHide when its "not in current area" part is tapped, which
        // cardListener takes as onAddressNotExists.
        CardLifecycle lifecycle = new CardLifecycle() {
            @Override
            public void onShow() {
                if (cardListener != null) {
                    cardListener.onAddressNotExists();
                }
            }

            @Override
            public void onHide() {
                // The value is read before dismissing, because onDismiss clears it.
                boolean wasShown = shown;
                dismissAllowingStateLoss();
                if (!wasShown && cardListener != null) {
                    cardListener.onHide();
                }
            }

            @Override
            public boolean isVisible() {
                return PickupShiftBoxInfoDialog.this.isVisible();
            }
        };
        MapFlowInputConfig cardConfig = new MapFlowInputConfig("departure_rec_type", lifecycle);
        cardConfig.setCardType(2);
        View cardView = CardViewManager.getInstance().bindConfig(cardConfig).getView();
        // The root is replaced only when the card returns a view and the root is a ViewGroup.
        if (cardView != null && mRootView != null && mRootView instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) mRootView;
            viewParent.removeAllViews();
            viewParent.addView(cardView);
        }
    }

    @Override
    public void onClick(View v) {

    }


    public void setCardListener(CardLifecycle cardListener) {
        this.cardListener = cardListener;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int t = super.show(transaction, tag);
        shown = true;
        return t;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
        ((ViewGroup) mRootView).removeAllViews();
        if (cardListener != null) {
            cardListener.onHide();
        }
    }
}
