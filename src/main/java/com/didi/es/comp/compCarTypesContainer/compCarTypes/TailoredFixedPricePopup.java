/*
 * A popup whose layout has a close icon and a confirm button, and both of them simply dismiss it;
 * the dismiss and onDismiss overrides add nothing beyond the base behaviour.
 */
package com.didi.es.comp.compCarTypesContainer.compCarTypes;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;

/**
 * 定制包车popup
 */

public class TailoredFixedPricePopup extends SimplePopupBase {

    private ImageView closeButton;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.tailored_car_popwindow;
    }

    @Override
    protected void initView() {
        View root = mRootView;
        bindViews(root);
    }

    /**
     * root is mRootView when this is called from initView, so both lookups search the same tree.
     * The casts need iv_close to be an ImageView and btn_confirm to be a Button, or a
     * ClassCastException follows.
     */
    private void bindViews(View root) {

        this.closeButton = (ImageView)mRootView.findViewById(R.id.iv_close);
        this.confirmButton = (Button)root.findViewById(R.id.btn_confirm);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
