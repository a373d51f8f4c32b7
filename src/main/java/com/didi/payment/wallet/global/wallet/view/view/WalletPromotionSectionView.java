/*
 * Renders the promotion section: a title above a list of tappable promotion rows. bindData shows
 * the view only when the section has at least one item. In that case renderPromotionItems clears
 * the container and rebuilds it, giving each row an icon, a name, an optional description and a
 * divider before the next row. A tap on a row sends that row's Promotion to eventListener when one
 * is set.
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

public class WalletPromotionSectionView extends WalletAbsSectionView<WalletPageModel.PromotionSection> {

    private TextView titleView;
    private LinearLayout entryContainer;
    /**
     * Context captured in initView and reused by renderPromotionItems to inflate rows, convert dp
     * and add dividers.
     */
    private Context sectionContext;

    public WalletPromotionSectionView(Context context) {
        super(context);
    }

    public WalletPromotionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPromotionSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        this.sectionContext = context;
        View bindingView = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_promotion_section, this, true);
        titleView = (TextView) bindingView.findViewById(R.id.tv_promotion_title);
        entryContainer = (LinearLayout) bindingView.findViewById(R.id.ll_promotion_entry_container);
    }

    @Override
    public void bindData(WalletPageModel.PromotionSection section) {
        // A null section, a null item list or an empty list all hide the view; otherwise the title
        // and rows are refreshed.
        if (section != null && section.items != null && section.items.size() > 0) {
            setVisibility(View.VISIBLE);
            titleView.setText(section.title);
            renderPromotionItems(section.items);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Expects a non-null, non-empty list, which bindData checks before calling.
     */
    private void renderPromotionItems(List<WalletPageModel.Promotion> promotions) {
        entryContainer.removeAllViews();
        for (int i = 0; i < promotions.size(); i++) {
            final WalletPageModel.Promotion promotion = promotions.get(i);
            // Rows are inflated without a parent, so the 60dp height is applied through explicit
            // layout params.
            View item = LayoutInflater.from(sectionContext).inflate(R.layout.wallet_global_v_promotion_section_item, null, false);

            RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastConfig.dpToPx(sectionContext, 60.0F));
            item.setLayoutParams(pms);

            ImageView iconView = (ImageView) item.findViewById(R.id.iv_promotion_icon);
            TextView nameView = (TextView) item.findViewById(R.id.tv_promotion_name);
            TextView descView = (TextView) item.findViewById(R.id.tv_promotion_desc);

            // The Glide load is skipped for a null or empty iconUrl, so the image view keeps
            // whatever the item layout gives it.
            if(!TextUtils.isEmpty(promotion.iconUrl)) {
                Glide.with(getContext()).load(promotion.iconUrl).into(iconView);
            }
            nameView.setText(promotion.name);
            if(TextUtils.isEmpty(promotion.desc)) {
                descView.setVisibility(View.GONE);
            }
            else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(promotion.desc);
            }

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onPromotionItemClickEvent(promotion);
                    }
                }
            });
            entryContainer.addView(item);
            // Example: with 3 promotions, dividers follow rows 0 and 1, two in total, and none
            // follows the last row.
            if (i != promotions.size() - 1) {
                DividerUtils.addDivider(sectionContext, entryContainer);
            }
        }
    }
}
