/*
 * Renders the wallet's payment-method section: a title with a help icon, an add-payment row, and a
 * list of method rows built from a PayMethodSection. bindData hides the view for a null section;
 * otherwise it fills the header and hands the list to renderPayMethods, which clears and rebuilds
 * the container on every call. Lists longer than MAX_VISIBLE_ITEMS get a toggle row at the end.
 * Tapping it flips the expanded flag and re-runs bindData on the stored section, so both expanding
 * and collapsing go through the full rebuild. Taps on help, add and each row go to eventListener
 * when one is set.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.creditcard.base.utils.ToastConfig;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.model.WalletPageModel;
import com.didi.payment.wallet.global.wallet.view.widget.DividerUtils;

import java.util.List;

public class WalletPayMethodSectionView extends WalletAbsSectionView<WalletPageModel.PayMethodSection> {

    private TextView titleView;
    private ImageView helpIcon;
    private LinearLayout entryContainer;
    private WalletPageModel.PayMethodSection section;

    private LinearLayout addPayLayout;
    private TextView addPayTitle;
    private TextView addPayDesc;

    /**
     * Never reset in bindData, so a newly bound section keeps the expand state left by the
     * previous one.
     */
    private boolean expanded = false;

    /**
     * Number of rows shown while collapsed; the toggle row appears only when the list is longer
     * than this.
     */
    private static final int MAX_VISIBLE_ITEMS = 6;

    public WalletPayMethodSectionView(Context context) {
        super(context);
    }

    public WalletPayMethodSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPayMethodSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // Inflating with attachToRoot true makes the layout a child of this view, and the lookups
        // below run on that inflated tree.
        View bindingView = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section, this, true);
        titleView = (TextView) bindingView.findViewById(R.id.tv_paymethod_title);
        helpIcon = (ImageView) bindingView.findViewById(R.id.iv_paymethod_help);
        entryContainer = (LinearLayout) bindingView.findViewById(R.id.ll_paymethod_entry_container);
        addPayLayout = (LinearLayout) bindingView.findViewById(R.id.ll_addpay);
        addPayTitle = (TextView) bindingView.findViewById(R.id.tv_addpay_title);
        addPayDesc = (TextView) bindingView.findViewById(R.id.tv_addpay_desc);
    }

    @Override
    public void bindData(final WalletPageModel.PayMethodSection section) {
        // A null section only hides the view; the title, rows and listeners from the last bind are
        // not touched.
        if (section == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Stored so the toggle row reads the latest bound section, not the one captured when the
        // listener was created.
        this.section = section;
        titleView.setText(section.title);

        // A new listener is set on each bind, so a tap reports the helpUrl of the section passed
        // to the latest call.
        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onPayMethodHelpEvent(section.helpUrl);
                }
            }
        });

        // The add row's listener and texts are updated only when the section carries addPay data.
        if (section.addPay != null) {

            addPayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onPayMethodAddEvent(section.addPay.target);
                    }
                }
            });

            addPayTitle.setText(section.addPay.title);
            addPayDesc.setText(section.addPay.desc);
        }
        renderPayMethods(section.payMethods);
    }

    /**
     * Clears the container, then adds one 60dp row per shown method, with a divider between
     * neighbouring rows. When the full list exceeds the cap, a 45dp toggle row is appended after
     * the last row, with no divider before it. A null or empty list leaves the container empty and
     * adds no toggle row.
     */
    private void renderPayMethods(List<WalletPageModel.PayMethod> payMethods) {
        entryContainer.removeAllViews();
        if (payMethods == null || payMethods.size() <= 0) {
            return;
        }

        // Only the first few methods are shown until the list is expanded
        int itemCount = payMethods.size();
        // Example: with 9 methods and collapsed, itemCount becomes 6, so rows 0 to 5 are shown;
        // when expanded, all 9 are shown. With exactly 6 methods there is no cap and no toggle
        // row.
        if (payMethods.size() > MAX_VISIBLE_ITEMS && !expanded) {
            itemCount = MAX_VISIBLE_ITEMS;
        }

        for (int i = 0; i < itemCount; i++) {
            final WalletPageModel.PayMethod payMethod = payMethods.get(i);
            // Rows are inflated without a parent, so their width and 60dp height are set through
            // explicit params, with the height converted from dp by dpToPx.
            View item = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_item, null, false);
            RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastConfig.dpToPx(context, 60.0F));
            item.setLayoutParams(pms);

            ImageView iconView = (ImageView) item.findViewById(R.id.iv_paymethod_icon);
            TextView nameView = (TextView) item.findViewById(R.id.tv_paymethod_name);
            TextView descView = (TextView) item.findViewById(R.id.tv_paymethod_desc);

            TextView rightTextView = (TextView) item.findViewById(R.id.tv_paymethod_right_text_grey);

            Glide.with(getContext()).load(payMethod.iconUrl).into(iconView);
            nameView.setText(payMethod.name);


            // A null or empty description hides its text view. Otherwise an orderStatus of 1 puts
            // the description in the disabled state, and any other value leaves it enabled.
            if(TextUtils.isEmpty(payMethod.desc)) {
                descView.setVisibility(View.GONE);
            }
            else {
                descView.setVisibility(View.VISIBLE);
                if(payMethod.orderStatus == 1) {
                    descView.setEnabled(false);
                }
                else {
                    descView.setEnabled(true);
                }
                descView.setText(payMethod.desc);
            }

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onPayMethodItemClickEvent(payMethod);
                    }
                }
            });
            entryContainer.addView(item);
            // Dividers go only between rows. With itemCount 6 they follow rows 0 to 4, five in
            // total.
            if (i != itemCount - 1) {
                DividerUtils.addDivider(context, entryContainer);
            }
        }
        // The toggle row is added in both states whenever the full list exceeds the cap, so an
        // expanded list can be collapsed again.
        if (payMethods.size() > MAX_VISIBLE_ITEMS) {
            View expandableItem = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_expand, null, false);
            RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastConfig.dpToPx(context, 45.0F));
            expandableItem.setLayoutParams(pms);
            expandableItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the state and rebuilds through bindData with the stored section field,
                    // which also resets the header text and listeners.
                    expanded = !expanded;
                    bindData(section);
                }
            });

            // tv_more is shown while collapsed and tv_less while expanded; the other one is
            // hidden.
            if (expanded) {
                expandableItem.findViewById(R.id.tv_more).setVisibility(View.GONE);
                expandableItem.findViewById(R.id.tv_less).setVisibility(View.VISIBLE);
            } else {
                expandableItem.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
                expandableItem.findViewById(R.id.tv_less).setVisibility(View.GONE);
            }
            entryContainer.addView(expandableItem);
        }
    }
}
