/*
 * Hosts a map card bound under the key "station_entrance_type" inside a popup and relays the
 * card's show and hide events to an outside CardLifecycle. initView builds an adapter lifecycle,
 * binds it through CardViewManager and makes the card's view the popup's only child. A shown flag
 * is set by both show overloads and cleared in onDismiss. It decides whether a hide reaches the
 * listener through onDismiss or directly from the card callback.
 */
package com.didi.es.biz.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
 * [机场/车站]弹窗
 */
public class AirportOrStationSelectDialog extends SimplePopupBase implements
        View.OnClickListener {

    public AirportOrStationSelectDialog() {
    }

    private CardLifecycle cardListener;

    /**
     * True between a show call and onDismiss; read by the card's onHide callback and exposed
     * through isShown.
     */
    private boolean shown = false;

    /**
     * @return 获取布局id
     */
    @Override
    protected int getLayout() {
        return R.layout.airpot_or_station_select_dialog;
    }


    /**
     * 初始化view控件
     */
    @Override
    protected void initView() {
        CardLifecycle lifecycle = new CardLifecycle() {
            @Override
            public void onShow() {
                if (cardListener != null) {
                    cardListener.onShow();
                }
            }

            @Override
            public void onHide() {
                // Dismissing also runs onDismiss, which calls cardListener.onHide too, so the
                // listener is told here only when the dialog is not shown.
                boolean wasShown = shown;
                dismissAllowingStateLoss();
                if (!wasShown && cardListener != null) {
                    cardListener.onHide();
                }
            }

            @Override
            public boolean isVisible() {
                // The card asks the popup for visibility, which is answered from the fragment's
                // own state.
                return AirportOrStationSelectDialog.this.isVisible();
            }
        };
        MapFlowInputConfig cardConfig = new MapFlowInputConfig("station_entrance_type", lifecycle);
        cardConfig.setCardType(2);
        View cardView = CardViewManager.getInstance().bindConfig(cardConfig).getView();
        // The root is replaced only when the card returns a view and the root is a ViewGroup;
        // otherwise the layout's original content stays.
        if (cardView != null && mRootView != null && mRootView instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) mRootView;
            // Clearing first keeps exactly one card view in the root if initView runs again.
            viewParent.removeAllViews();
            viewParent.addView(cardView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null)
            dialog.getWindow().setType(1000);
        return dialog;
    }

    /**
     * Without a listener the card's show and hide events are dropped.
     */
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
