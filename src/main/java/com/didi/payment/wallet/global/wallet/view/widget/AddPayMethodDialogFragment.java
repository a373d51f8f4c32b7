/*
 * Popup that lists payment-method options to add, built from a PayMethodGroup. Callers pass the
 * data and listener through setData and setListener before the popup's initView runs, because
 * initView renders the stored data once and then reports onInitialized. Tapping an option or the
 * close icon first requests dismissal and then notifies the listener of the chosen option or of
 * the close.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.model.WalletPageModel;
import com.didi.sdk.view.SimplePopupBase;

public class AddPayMethodDialogFragment extends SimplePopupBase {

    private ImageView closeButton;
    private TextView titleView;
    private LinearLayout entryContainer;

    /**
     * Taken from getContext in initView and used to inflate rows and add dividers.
     */
    private Context context;
    private AddPayMethodListener listener;
    private WalletPageModel.PayMethodGroup data;

    @Override
    protected int getLayout() {
        return R.layout.wallet_global_dialog_add_paymethod;
    }

    @Override
    protected void initView() {
        context = getContext();
        titleView = (TextView) mRootView.findViewById(R.id.tv_title);
        entryContainer = (LinearLayout) mRootView.findViewById(R.id.ll_paymethod_entry_container);

        closeButton = (ImageView) mRootView.findViewById(R.id.iv_close);
        // dismissAllowingStateLoss lets the dismissal proceed even after the host's state has been
        // saved.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        // Data is drawn only here, so data passed through setData after initView has run does not
        // appear.
        renderData(data);
        if (listener != null) {
            listener.onInitialized();
        }
    }

    public void setListener(AddPayMethodListener listener) {
        this.listener = listener;
    }

    public void setData(WalletPageModel.PayMethodGroup data) {
        this.data = data;
    }

    /**
     * A null group or a null options list leaves the title and rows unchanged. Otherwise the title
     * is set and one row is added per option, reusing the payment-method item layout, with
     * dividers only between neighbouring rows.
     */
    private void renderData(WalletPageModel.PayMethodGroup data) {
        if (data == null || data.options == null) {
            return;
        }
        titleView.setText(data.title);
        entryContainer.removeAllViews();
        for (int i = 0; i < data.options.size(); i++) {
            final WalletPageModel.PayMethodOption option = data.options.get(i);
            // Unlike the section views, no explicit layout params are set here, so the container's
            // default params apply to each row.
            View item = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_item, null, false);

            ImageView iconView = (ImageView) item.findViewById(R.id.iv_paymethod_icon);
            TextView nameView = (TextView) item.findViewById(R.id.tv_paymethod_name);
            TextView descView = (TextView) item.findViewById(R.id.tv_paymethod_desc);

            Glide.with(getContext()).load(option.iconUrl).into(iconView);
            nameView.setText(option.name);
            if(TextUtils.isEmpty(option.desc)) {
                descView.setVisibility(View.GONE);
            }
            else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(option.desc);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();

                    if (listener != null) {
                        listener.onPayMethodSelected(option);
                    }
                }
            });
            entryContainer.addView(item);
            if (i != data.options.size() - 1) {
                DividerUtils.addDivider(context, entryContainer);
            }
        }
    }

    /**
     * Callbacks from the popup. onInitialized fires after the first render in initView;
     * onPayMethodSelected and onCloseClicked fire after dismissal has been requested.
     */
    public interface AddPayMethodListener {
        void onInitialized();

        void onPayMethodSelected(WalletPageModel.PayMethodOption option);

        void onCloseClicked();
    }
}
