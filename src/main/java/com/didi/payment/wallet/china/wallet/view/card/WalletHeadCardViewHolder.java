/*
 * Drives the collapsible head card at the top of the wallet home screen: the total-asset line with
 * its hide-balance eye toggle, an optional bubble and insurance label, and a two-column grid of
 * asset items that slides open and shut. The constructor finds the views and wires the eye
 * checkbox and the arrow click. bind then fills the views from a WalletMain.Asset, sizes the grid
 * and places it at the top margin for the current collapsed state. The arrow click animates that
 * top margin between the collapsed and expanded offsets. Only when the animation ends does
 * collapsed flip, the arrow icon change and, once per bind, the item exposure events get tracked.
 */
package com.didi.payment.wallet.china.wallet.view.card;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.SafeClickListener;
import com.didi.payment.wallet.china.util.BalanceVisibilityManager;
import com.didi.payment.wallet.china.wallet.util.DimenUtils;
import com.didi.payment.wallet.china.wallet.util.NumberChecker;
import com.didi.payment.wallet.china.wallet.util.ViewHelper;
import com.didi.payment.wallet.china.wallet.util.WalletTracker;
import com.didi.payment.wallet.china.wallet.entity.AssetOmegaBaseItem;
import com.didi.payment.wallet.china.wallet.entity.AssetOmegaItem;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.view.WalletMainView;
import com.didi.payment.wallet.china.wallet.view.adapter.AssetDetailAdapter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页头部综合卡可收起ViewHolder
 */
public class WalletHeadCardViewHolder implements WalletCardBinder {

    private static final Logger LOG = LoggerFactory.getLogger("WalletHeadCardViewHolder");

    /**
     * Full height in px of the grid for the bound item count, from calcListHeight; it is also
     * applied as the grid's layout height on every margin change.
     */
    private double listHeight;
    /**
     * Starts true, so the grid begins collapsed and the constructor shows the down arrow. It is
     * flipped only in the arrow animation's end callback.
     */
    private boolean collapsed = true;
    /**
     * True from the animation's start until its end or cancel; arrow clicks during that time are
     * dropped.
     */
    private boolean animating = false;

    /* 展开和收起时列表的top margin,单位为px */
    private int collapsedMargin;
    /**
     * Set by bind only when the asset has items. Until then both are 0, and an asset without items
     * leaves the earlier values in place.
     */
    private int expandedMargin;

    /**
     * Last non-null asset passed to bind; it is read when the expand animation ends to build the
     * exposure events.
     */
    private WalletMain.Asset asset;
    private View rootView;
    private TextView totalAssetLabel;
    private TextView totalAssetView;
    private TextView bubbleButton;
    private TextView bubbleDescView;
    private ImageView bubbleTriangle;
    private ImageView expandArrow;
    private AssetDetailAdapter assetAdapter;
    private ImageView protectionIcon;
    private TextView protectionView;
    /**
     * Cleared by every bind with a non-null asset and set when the first expand after it ends, so
     * exposure events fire at most once per bound asset.
     */
    public boolean assetsReported = false;

    private RecyclerView assetDetailRecyclerView;
    private View headCardLayout;

    private int pendingMargin;

    /**
     * Static, so these four pixel sizes are shared by all instances and hold whatever the most
     * recent constructor read from resources.
     */
    private static float itemHeight;                //列表item的高度
    private static float headHeight;
    private static float footHeight;
    private static float dividerHeight;

    private CheckBox eyeCheckBox;

    /**
     * mainView may be null; it is used only to report balance visibility changes.
     */
    public WalletHeadCardViewHolder(final View rootView, final WalletMainView mainView) {
        this.rootView = rootView;
        itemHeight = rootView.getResources().getDimension(R.dimen
                .wallet_main_fragment_head_card_hidden_view_item_height);
        headHeight = rootView.getResources().getDimension(R.dimen
                .wallet_main_fragment_head_card_hidden_view_head);
        footHeight = rootView.getResources().getDimension(R.dimen
                .wallet_main_fragment_head_card_hidden_view_foot);
        dividerHeight = rootView.getResources().getDimension(R.dimen
                .wallet_main_fragment_head_card_hidden_view_line_height);

        // Two item decorations, each with its own divider drawable, are added to the grid below.
        AssetItemDecoration rHorizontalDecoration = new AssetItemDecoration(rootView.getContext(), 0);
        Drawable hd = ContextCompat.getDrawable(rootView.getContext(),
                R.drawable.wallet_main_fragment_asset_detail_item_divider_horizontal);
        rHorizontalDecoration.setDrawable(hd);

        AssetItemDecoration rVerticalDecoration = new AssetItemDecoration(rootView.getContext(), 1);
        Drawable vd = ContextCompat.getDrawable(rootView.getContext(),
                R.drawable.wallet_main_fragment_asset_detail_item_divider_vertical);
        rVerticalDecoration.setDrawable(vd);

        headCardLayout = rootView.findViewById(R.id.headCardLayout);
        assetDetailRecyclerView = (RecyclerView) rootView.findViewById(R.id.assetDetailItemRecycleView);
        assetAdapter = new AssetDetailAdapter();
        assetDetailRecyclerView.setAdapter(assetAdapter);
        // Two spans per row; calcListHeight rounds the item count up by the same two-column rule.
        assetDetailRecyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
        assetDetailRecyclerView.addItemDecoration(rHorizontalDecoration);
        assetDetailRecyclerView.addItemDecoration(rVerticalDecoration);

        protectionIcon = (ImageView) rootView.findViewById(R.id.ivProtectionIcon);
        protectionView = ViewHelper.findView(rootView, R.id.protectionView);
        totalAssetLabel = ViewHelper.findView(rootView, R.id.tvTotalAssetLabel);
        eyeCheckBox = (CheckBox) rootView.findViewById(R.id.cbEyeIcon);
        totalAssetView = ViewHelper.findView(rootView, R.id.tvTotalAsset);
        bubbleButton = ViewHelper.findView(rootView, R.id.btnBubble);
        bubbleDescView = (TextView) rootView.findViewById(R.id.bubbleDesc);
        bubbleTriangle = (ImageView) rootView.findViewById(R.id.ivTriangle);
        expandArrow = (ImageView) rootView.findViewById(R.id.ivArrow);

        // Checked means balances are shown, so the box starts as the inverse of the stored hidden
        // flag.
        eyeCheckBox.setChecked(!BalanceVisibilityManager.getInstance().isBalanceHidden(rootView.getContext()));
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking hides. The stored flag, the total line and the adapter all get the
                // same value before mainView is told.
                final boolean hide = !isChecked;
                BalanceVisibilityManager.getInstance().setBalanceHidden(rootView.getContext(), !isChecked);
                refreshTotalAsset(hide);
                assetAdapter.setBalanceHidden(hide);
                if (mainView != null) {
                    mainView.onBalanceVisibilityChanged();
                }
                HashMap<String, Object> paramMap = new HashMap<>(1);
                // Tracked type is 2 when balances become visible and 1 when they become hidden.
                paramMap.put("type", isChecked ? 2 : 1);
                WalletTracker.trackEvent("finance_wallet_assets_hide_ck", paramMap);
            }
        });

        //根据收起状态设置箭头icon
        if (collapsed) {
            expandArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_down);
        } else {
            expandArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_up);
        }
        expandArrow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // Clicks are ignored while an animation runs, because collapsed has not flipped
                // yet and the from/to pair below would be chosen from the old state.
                if (animating) {
                    return;
                }
                HashMap<String, Object> reportCollapseParamMap = new HashMap<>(2);
                reportCollapseParamMap.put("user_id", OneLoginFacade.getLoginService().getUid());
                // Type 1 means the click opens the grid, and 2 means it closes it.
                reportCollapseParamMap.put("type", collapsed ? 1 : 2);
                WalletTracker.trackEvent("finance_wallet_assets_more_ck", reportCollapseParamMap);
                int from, to;
                // Expanding animates the top margin from collapsedMargin to expandedMargin;
                // collapsing runs the reverse.
                if (collapsed) {
                    from = collapsedMargin;
                    to = expandedMargin;
                } else {
                    from = expandedMargin;
                    to = collapsedMargin;
                }
                animateListHeight(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The state flips only when the animation reports its end. Until then,
                        // bind still sees the old state and clicks are ignored.
                        collapsed = !collapsed;
                        // Exposure is tracked only on an expand, only for the first expand after
                        // bind, and only when an asset has been bound.
                        if (!collapsed && !assetsReported && asset != null) {
                            List<BaseItem> assetItemList = asset.getAssetItemList();
                            if (assetItemList != null && !assetItemList.isEmpty()) {
                                Gson gson = new Gson();
                                List<AssetOmegaBaseItem> omegaList = new ArrayList<>();
                                for (BaseItem rItem : assetItemList) {
                                    AssetOmegaBaseItem omegaItem;
                                    // Items whose type is "change", compared ignoring case, carry
                                    // their account-open status in an AssetOmegaItem. All other
                                    // items use the base item with only a name and value.
                                    if ("change".equalsIgnoreCase(rItem.getItemType())){
                                        omegaItem = new AssetOmegaItem();
                                        ((AssetOmegaItem)omegaItem).setChange_status(rItem.getIsOpenAccount());
                                    }else{
                                        omegaItem = new AssetOmegaBaseItem();
                                    }

                                    omegaItem.setItem_name(rItem.getName());
                                    // A null or empty value is sent as an empty string.
                                    omegaItem.setItem_value(TextUtils.isEmpty(rItem.getValue()) ? "" : rItem.getValue());
                                    String eventId = rItem.getEventId();
                                    // Items with an event id also fire their own "<eventId>_sw"
                                    // event. assets_balance is set to the item name, and text_type
                                    // is "2" for a numeric value or "1" otherwise, in the map from
                                    // getOmgMap or a new one when that is null.
                                    if (!TextUtils.isEmpty(eventId)) {
                                        HashMap customParams = rItem.getOmgMap();
                                        if (customParams == null) {
                                            customParams = new HashMap<>(2);
                                        }
                                        customParams.put("assets_balance", rItem.getName());
                                        customParams.put("text_type", NumberChecker.isNumber(rItem.getValue()) ? "2" : "1");
                                        WalletTracker.trackEvent(eventId + "_sw", customParams);
                                    }
                                    omegaList.add(omegaItem);
                                }
                                // One summary event carries the asset name and the whole item list
                                // serialized to JSON by Gson.
                                HashMap<String, Object> paramMap = new HashMap<>();
                                paramMap.put("assets_balance", asset != null ? asset.getName() : "");
                                paramMap.put("items", gson.toJson(omegaList));
                                WalletTracker.trackEvent("finance_wallet_assets_balance_sw", paramMap);
                            }
                            // Set even when the item list is null or empty, so nothing is retried
                            // until the next bind.
                            assetsReported = true;
                        }
                        //根据展开状态设置箭头icon
                        if (collapsed) {
                            // The arrow now matches the flipped state: down when collapsed, up
                            // when expanded.
                            expandArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_down);
                        } else {
                            expandArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_up);
                        }
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // Cancel clears animating here but does not flip collapsed or change the
                        // arrow.
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }, from, to);
            }
        });
    }

    @Override
    public void bind(WalletMain.Asset asset) {
        // A null asset keeps all current content and only re-applies the margin for the current
        // state below.
        if (asset != null) {
            final boolean hidden = BalanceVisibilityManager.getInstance().isBalanceHidden(rootView.getContext());
            assetsReported = false;
            this.asset = asset;
            //总资产显示
            totalAssetLabel.setText(asset.getName());
            totalAssetLabel.setTag(asset);
            // The asset is stored as a tag on both total views. refreshTotalAsset reads it back
            // from totalAssetView, including when the eye toggle calls it.
            totalAssetView.setTag(asset);
            //气泡显示
            final BaseItem bubble = asset.getBubble();
            if (bubble != null) {
                bubbleButton.setVisibility(View.VISIBLE);
                bubbleButton.setText(bubble.getName());
                bubbleButton.setTag(bubble);

                // The reminder text and its triangle pointer show only when the bubble has a
                // non-empty reminder.
                if (!TextUtils.isEmpty(bubble.getReminder())) {
                    bubbleDescView.setVisibility(View.VISIBLE);
                    bubbleTriangle.setVisibility(View.VISIBLE);
                    bubbleDescView.setText(bubble.getReminder());
                } else {
                    bubbleDescView.setText("");
                    bubbleDescView.setVisibility(View.GONE);
                    bubbleTriangle.setVisibility(View.GONE);
                }
            } else {
                // Tags are cleared when the bubble or insurance item is absent, so the hidden
                // views hold no item from an earlier bind.
                bubbleButton.setTag(null);
                bubbleButton.setVisibility(View.GONE);
                bubbleDescView.setVisibility(View.GONE);
                bubbleTriangle.setVisibility(View.GONE);
            }
            //保险icon
            BaseItem insuranceItem = asset.getInsuranceItem();
            // The insurance label needs a non-empty name. Otherwise both the icon and the label
            // are hidden.
            if (insuranceItem != null && !TextUtils.isEmpty(insuranceItem.getName())) {
                protectionIcon.setVisibility(View.VISIBLE);
                protectionView.setVisibility(View.VISIBLE);
                protectionView.setText(insuranceItem.getName());
                protectionView.setTag(insuranceItem);
            } else {
                protectionView.setTag(null);
                protectionIcon.setVisibility(View.GONE);
                protectionView.setVisibility(View.GONE);
            }
            refreshTotalAsset(hidden);

            List<BaseItem> assetItemList = asset.getAssetItemList();
            if (assetItemList != null && assetItemList.size() > 0) {
                expandArrow.setVisibility(View.VISIBLE);
                assetDetailRecyclerView.setVisibility(View.VISIBLE);

                // Example: 5 items give ceil(5 / 2.0) = 3 rows, so the height is 3 ×
                // (dividerHeight + itemHeight) + headHeight + footHeight. With item 60, divider 1,
                // head 10 and foot 12 px, that is 3 × 61 + 22 = 205.
                listHeight = calcListHeight(assetItemList.size());
                // Both offsets are truncated to int. The collapsed one depends on listHeight, so
                // it must be computed after it.
                collapsedMargin = (int) getCollapsedOffset();
                expandedMargin = (int) getExpandedOffset();

                assetAdapter.setBalanceHidden(hidden);
                assetAdapter.setItems(assetItemList);
            } else {
                // With no items the arrow and grid are hidden, and listHeight and both margins
                // keep their previous values.
                expandArrow.setVisibility(View.GONE);
                assetDetailRecyclerView.setVisibility(View.GONE);
            }
        }
        // Runs on every call, null asset included, placing the grid at the margin for the state it
        // currently shows.
        if (collapsed) {
            setListTopMargin(collapsedMargin);
        } else {
            setListTopMargin(expandedMargin);
        }
    }

    /**
     * Called for each animation frame and from bind. Each call also resets the height to
     * listHeight, truncated to int. The grid's layout params must be RelativeLayout params or the
     * cast throws.
     */
    private void setListTopMargin(int margin) {
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) assetDetailRecyclerView.getLayoutParams();
        rLayoutParams.height = (int) listHeight;
        rLayoutParams.setMargins(0, margin, 0, 0);
        assetDetailRecyclerView.setLayoutParams(rLayoutParams);
    }

    /**
     * 计算列表的高度，列表的高度 = 头部装饰区域+若干个item的高度（根据奇数/偶数）+若干个分割线高度+尾部装饰区域
     * 因为列表有两列，所以计算时余数要向上取整
     *
     * @return 列表的高度
     */

    private double calcListHeight(int itemCount) {
        /* 行数 ==> 分割线数量 */
        double line = Math.ceil(itemCount / 2.0);
        /*  计算列表的高度 */
        return (line * (dividerHeight + itemHeight) + headHeight + footHeight);
    }

    /**
     * 收起后列表顶部的offset：即列表将要滑动的视图区外不可见部分
     */
    private double getCollapsedOffset() {
        // Shifts the grid up by its whole height, for example -205 px in the 205 px case, so its
        // bottom edge sits where its top would be with no margin.
        return -listHeight;
    }

    /**
     * 展开后列表的topMargin
     */
    private double getExpandedOffset() {
        // Shifts the grid up by the head decoration plus 6dp converted to px, so only that strip
        // sits above its unshifted top when expanded. For example, head 10 px and 6dp as 18 px
        // give -28.
        return -(headHeight + DimenUtils.dp2px(rootView.getContext(), 6.0f));
    }

    /**
     * Does nothing until bind has stored an asset tag on totalAssetView.
     */
    private void refreshTotalAsset(final boolean hidden) {
        // Any failure only prints the stack trace. The view is left unchanged.
        try {
            WalletMain.Asset rTotalAsset = (WalletMain.Asset) totalAssetView.getTag();
            if (rTotalAsset != null) {
                final String amount = rTotalAsset.getValue();
                // A value starting with a digit is treated as an amount and drawn at 36sp. Other
                // text uses 25sp. A null or empty value uses 25sp and clears the old text.
                if (!TextUtils.isEmpty(amount) && Character.isDigit(amount.charAt(0))) {
                    totalAssetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                } else {
                    totalAssetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                }
                // The size is chosen from the raw value, so a masked amount keeps the 36sp size.
                totalAssetView.setText(maskBalance(amount, hidden));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String maskBalance(final String balance, final boolean hidden) {
        // Masks only when hidden and the value starts with a digit: "128.50" hidden becomes
        // "****". Non-numeric text, or any value while shown, is returned as is, null and empty
        // included.
        final boolean canMask = !TextUtils.isEmpty(balance) && hidden && Character.isDigit(balance.charAt(0));
        return canMask ? "****" : balance;
    }

    /**
     * 展开或者收起列表
     */
    private void animateListHeight(Animator.AnimatorListener rAnimatorListener, int from, int to) {
        // Each frame sets the top margin to the current int between from and to, over 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setListTopMargin(offset);
            }
        });
        animator.setDuration(250);
        animator.addListener(rAnimatorListener);
        // Added after the caller's listener, so on end the caller's callback has already run
        // before every listener is removed from this animator.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //结束监听
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // No field holds the animator. The animating flag set in the caller's onAnimationStart is
        // what keeps runs from overlapping.
        animator.start();
    }

}
