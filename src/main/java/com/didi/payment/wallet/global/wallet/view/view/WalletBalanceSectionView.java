/*
 * Renders the balance section of the wallet screen. It shows a title, a currency symbol and value,
 * optional tips, an optional banner, and a row of entries built from a BalanceSectionModel.
 * initView inflates the layout once and caches its children. bindData can then run repeatedly: it
 * shows or hides parts, replaces the click handlers, and rebuilds the entry rows. Clicks go to the
 * shared eventListener only when the model data allows them, such as a non-empty URL or status 1.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.image.CircleImageLoader;
import com.didi.payment.wallet.global.wallet.model.WalletPageModel;

import java.util.List;

public class WalletBalanceSectionView extends WalletAbsSectionView<WalletPageModel.BalanceSectionModel> {

    private TextView titleView;
    private ImageView helpIcon;
    private TextView tipsView;
    private TextView symbolView;
    private TextView valueView;
    private ImageView valueArrow;
    private ImageView bannerView;
    private LinearLayout valueContainer;
    private LinearLayout entryContainer;
    /**
     * Kept separately because initView runs from the superclass constructor; addEntries uses it
     * later to inflate each row.
     */
    private Context inflateContext;

    public WalletBalanceSectionView(Context context) {
        super(context);
    }

    public WalletBalanceSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletBalanceSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflateContext = context;
        // The layout is attached straight to this view, so the returned view is this section
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_balance_section, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_balance_title);
        helpIcon = (ImageView) view.findViewById(R.id.iv_balance_help);
        symbolView = (TextView) view.findViewById(R.id.tv_balance_symbol);
        valueView = (TextView) view.findViewById(R.id.tv_balance_value);
        valueView = (TextView) view.findViewById(R.id.tv_balance_value);
        valueArrow = (ImageView) view.findViewById(R.id.tv_balance_value_arrow);
        tipsView = (TextView) view.findViewById(R.id.tv_tips);
        bannerView = (ImageView) view.findViewById(R.id.iv_banner);
        valueContainer = (LinearLayout) view.findViewById(R.id.ll_balance_value);
        entryContainer = (LinearLayout) view.findViewById(R.id.ll_balance_entry_container);
    }

    @Override
    public void bindData(final WalletPageModel.BalanceSectionModel model) {
        // A null model hides the whole section, and the earlier bindings stay as they were.
        if (model == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Each listener captures this model, so binding again replaces the handlers and later
        // clicks use the newest data.
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null && !TextUtils.isEmpty(model.bannerLinkUrl))
                    eventListener.onBalanceBannerClickEvent(model.bannerLinkUrl);
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null && !TextUtils.isEmpty(model.helpUrl))
                    eventListener.onBalanceHelpEvent(model.helpUrl);
            }
        });

        valueContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A detail click needs both a non-empty detailUrl and status 1; with any other
                // status the balance row does nothing.
                if (eventListener != null && !TextUtils.isEmpty(model.detailUrl) && model.status == 1)
                    eventListener.onBalanceDetailClickEvent(model.detailUrl);
            }
        });

        // Status 1 enables the symbol, value and arrow, which lets the layout's state-based
        // styling show them as active. Any other status disables all three.
        if (model.status == 1) {
            symbolView.setEnabled(true);
            valueView.setEnabled(true);
            valueArrow.setEnabled(true);
        } else {
            valueView.setEnabled(false);
            symbolView.setEnabled(false);
            valueArrow.setEnabled(false);
        }

        if (TextUtils.isEmpty(model.tips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(model.tips);
        }

        if (!TextUtils.isEmpty(model.bannerImageUrl)) {
            bannerView.setVisibility(VISIBLE);
            // Uses a 2 dp corner radius. An empty banner URL hides the banner instead of loading
            // anything.
            CircleImageLoader.load(bannerView, model.bannerImageUrl, 2);
        } else {
            bannerView.setVisibility(GONE);
        }

        titleView.setText(model.title);
        symbolView.setText(model.currencySymbol);
        valueView.setText(model.balanceValue);

        // Both views get the same asset font. A fresh Typeface is created from assets on every
        // bind.
        setTextFontStyle(symbolView);
        setTextFontStyle(valueView);

        addEntries(model.entries);
    }

    /**
     * Rebuilds the entry rows from scratch. A null or empty list leaves the container empty.
     */
    private void addEntries(List<WalletPageModel.BalanceEntryModel> entries) {
        // Clears the rows from the previous bind first, so binding again does not add duplicate
        // entries.
        entryContainer.removeAllViews();
        if (entries == null || entries.size() == 0)
            return;
        for (int i = 0; i < entries.size(); ++i) {
            final WalletPageModel.BalanceEntryModel entry = entries.get(i);
            // The row is inflated without a parent, so it has no layout params; they are set by
            // hand just below.
            View view = LayoutInflater.from(inflateContext).inflate(R.layout.wallet_global_v_balance_section_item, null,false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Weight 1 on every row splits the container's extra space evenly, so three entries
            // each get one third.
            params.weight =1;
            view.setLayoutParams(params);
            ImageView image = (ImageView) view.findViewById(R.id.ll_balance_entry_image);
            TextView textView = (TextView) view.findViewById(R.id.ll_balance_entry_text);
            TextView tip = (TextView) view.findViewById(R.id.tv_sale_tip);

            // Each row is freshly inflated, so an entry without an icon URL simply shows whatever
            // the item layout defines.
            if (!TextUtils.isEmpty(entry.iconUrl)) {
                Glide.with(getContext()).load(entry.iconUrl).into(image);
            }

            if (entry.status == 1) {
                textView.setEnabled(true);
            } else {
                textView.setEnabled(false);
            }
            textView.setText(entry.name);

            if (!TextUtils.isEmpty(entry.saleTip)) {
                tip.setVisibility(VISIBLE);
                tip.setText(entry.saleTip);
            } else {
                tip.setVisibility(GONE);
            }

            // Only entries with status 1 report clicks. Disabled entries are still shown but
            // ignore taps.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eventListener != null && entry.status == 1)
                        eventListener.onBalanceItemClickEvent(entry);
                }
            });
            entryContainer.addView(view);
        }
    }


    private void setTextFontStyle(TextView tv) {
        tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Fin-DINAlternate-Bold.ttf"));
    }
}
