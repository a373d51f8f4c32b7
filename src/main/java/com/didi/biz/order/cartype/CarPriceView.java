/*
 * Shows the fare estimate area in one of several states: placeholder text, loading spinner,
 * failure with retry, or price plus payment style. setData chooses the state from the price and
 * settlement strings, fills in the text and informs the limit and pay-style listeners;
 * showPriceFail is called separately on failure. Each show method sets the visibility of the same
 * group of child views, so the new state replaces the old one. Price and pay-style clicks reach
 * the ViewClickListener only once both a settlement style and a price are stored. Retry returns to
 * loading and calls onRetry.
 */
package com.didi.biz.order.cartype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.biz.order.creator.FragmentBooking;
import com.didi.biz.renwoxing.PayStyleChecker;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.PayRemind;
import com.didi.es.psngr.R;

public class CarPriceView extends BaseView {

    /**
     * May be null, in which case pay-style, price and retry clicks produce no callback.
     */
    private ViewClickListener clickListener;

    /**
     * Called with the style string each time setData takes the non-empty-style branch and
     * payStyleText is bound.
     */
    private PayStyleChangeListener payStyleListener;

    private ProgressBar priceLoading;
    private TextView defaultPriceText;

    private TextView failText;

    private TextView retryText;

    private View splitLine;

    private View payStyleView;
    private View priceView;
    private TextView priceValue;
    private View payStyleLoading;
    private TextView dynamicPriceInfo;
    private TextView payStyleText;
    private ImageView payStyleIcon;
    private View payStyleArrow;
    private FragmentBooking.LimitListener limitListener;

    /**
     * When true, an empty settlement style with a price shows a spinner in place of the pay-style
     * text, icon and arrow.
     */
    private boolean showStyleLoad;

    private TextView yueText;

    public CarPriceView(Context context) {
        super(context);
    }

    public CarPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        priceLoading = (ProgressBar) findViewById(R.id.price_get_loading);
        defaultPriceText = (TextView) findViewById(R.id.price_default_txt);
        failText = (TextView) findViewById(R.id.price_fail_tv);
        retryText = (TextView) findViewById(R.id.price_retry);

        splitLine = findViewById(R.id.iv_priceview_split);
        payStyleView = findViewById(R.id.rtPayStyleView);
        priceView = findViewById(R.id.rtPriceView);
        priceValue = (TextView) findViewById(R.id.tv_price_value);
        payStyleLoading = findViewById(R.id.progress_paystyle_loading);
        dynamicPriceInfo = (TextView) findViewById(R.id.tv_dynamic_price_info);
        payStyleText = (TextView)findViewById(R.id.tv_paystyle_txt);
        payStyleIcon = (ImageView)findViewById(R.id.iv_paystyle_pre_icon);
        payStyleArrow = findViewById(R.id.iv_paystyle_more_arrow);

        yueText = (TextView)findViewById(R.id.price_yue_tv);
        // Runs after every child lookup so the placeholder state can toggle the fields just bound.
        initInflater();
    }

    /**
     * settlementStyle and priceText keep the last values given to setData; the pay-style click
     * handler ignores taps while either is empty.
     */
    private String settlementStyle;
    // 预估价
    private String priceText;

    /**
     * Same as setData with expectPrice false, so an empty style with a price shows the price
     * instead of the spinner.
     */
    public void setPriceData(String ppStrStyle, String priceValueStr, String dynamicInfoStr, String limitTipDes) {
        setData(ppStrStyle,priceValueStr,dynamicInfoStr,limitTipDes,false);
    }

    /**
     * Empty price shows loading. Empty style shows loading when expectPrice is set, otherwise the
     * price with the spinner or default pay-style row. A non-empty style shows the settled row
     * with click handlers, icon, listener call and balance toggle. Example: ("", "35", "", tip,
     * false) with showStyleLoad false shows "35" with the normal settlement text.
     */
    public void setData(String ppStrStyle, String priceValStr, String dynamicInfoStr, String limitTipDes, boolean expectPrice) {
        Logger.debug("Reassignment CarPriceView setData style=" + ppStrStyle + ",price=" + priceValStr);
        Logger.debug("limit fee setData price=" + priceValStr + ",limitPriceTip=" + limitTipDes);
        settlementStyle = ppStrStyle;
        priceText = priceValStr;
        // The tip goes out before the state changes and is blanked when the price is empty, so no
        // tip is shown during loading.
        updateLimitTip(priceValStr, limitTipDes);
        if (StringUtils.isEmpty(priceValStr)) {
            showLoading();
        } else if (StringUtils.isEmpty(ppStrStyle)) {
            Logger.debug("ShowStyle=" + ppStrStyle);
            if (expectPrice) {
                showLoading();
            } else {
                if (showStyleLoad) {
                    showPayStyle();
                } else {
                    showNormalPayStyle();
                }
                updatePriceViews(priceValStr,dynamicInfoStr);
            }
        } else {
            // Click listeners are attached only on this branch, so the price and pay-style areas
            // respond only after a settlement style has been set at least once.
            showSettledPayStyle();
            if (payStyleView != null) {
                payStyleView.setOnClickListener(payStyleClickListener);
            }
            if (priceView != null) {
                priceView.setOnClickListener(payStyleClickListener);
            }
            if (payStyleText != null) {
                // Matches against localized strings: only the company and business styles change
                // colour and icon, while any other style keeps the previous colour and icon but
                // still gets its text set.
                if(ppStrStyle.equals(ResourceUtils.getString(R.string.settlement_type_company))) {
                    payStyleText.setTextColor(ResourceUtils.getColor(R.color.text_color_ss_gray));
                    payStyleIcon.setImageResource(R.drawable.trip_icon_pay_company);
                } else if(ppStrStyle.equals(ResourceUtils.getString(R.string.settlement_type_business))) {
                    payStyleText.setTextColor(ResourceUtils.getColor(R.color.text_color_ss_gray));
                    payStyleIcon.setImageResource(R.drawable.trip_icon_pay_personal);
                }
                payStyleText.setText(ppStrStyle);
                // Fires on every such setData call, even when the style equals the previous one.
                if(payStyleListener != null) payStyleListener.onPayStyleChanged(ppStrStyle);
            }
            updatePriceViews(priceValStr,dynamicInfoStr);
            setShowYue(ppStrStyle);
        }
    }

    /**
     * 根据paystyle判断是否显示“余额”
     * @param style
     */
    public void setShowYue(String style) {
        // The company style maps to "0" and every other style to "1"; PayStyleChecker's answer for
        // that code decides the visibility.
        boolean job = style.equals(ResourceUtils.getString(R.string.settlement_type_company));
        if (PayStyleChecker.getInstance().isBalanceHidden(job ? "0" : "1")) {
            yueText.setVisibility(GONE);
        } else {
            yueText.setVisibility(VISIBLE);
        }
    }

    public FragmentBooking.LimitListener getLimitListener() {
        return limitListener;
    }

    public void setLimitListener(FragmentBooking.LimitListener limitListener) {
        this.limitListener = limitListener;
    }

    /**
     * Does nothing without a limit listener; otherwise passes the tip, or "" when the price is
     * empty.
     */
    private void updateLimitTip(String priceVal,String limitTipStr) {
        if (limitListener != null) {
            if (StringUtils.isEmpty(priceVal)) {
                limitTipStr = "";
            }
            limitListener.onPriceLimit(limitTipStr);
        }
    }

    private void updatePriceViews(String priceValStr, String dynamicInfoStr){
        if (priceValue != null) {
            priceValue.setText(priceValStr);
        }
        if (dynamicPriceInfo != null) {
            // Null or empty info clears the text so a note from an earlier call does not linger.
            if (!StringUtils.isEmpty(dynamicInfoStr)) {
                dynamicPriceInfo.setText(dynamicInfoStr);
            } else {
                dynamicPriceInfo.setText("");
            }
        }

    }

    /**
     * 点击响应事件
     */
    public void setClickListener(ViewClickListener listener) {
        clickListener = listener;
    }


    /**
     * 点击事件回调
     */
    public interface ViewClickListener {

        enum EventCode {
            // 点击支付方式
            PAYSTYLE,
            // 点击价格
            PRICT
        }

        /**
         * 点击事件
         *
         * @param eventCode
         */
        void onEvent(EventCode eventCode);

        /**
         * 获取价格失败时重试
         */
        void onRetry();
    }


    /**
     * 支付方式发生变更回调
     */
    protected void setPayStyleChangeListener(PayStyleChangeListener payStyleListener) {
        this.payStyleListener = payStyleListener;
    }

    public interface PayStyleChangeListener {
        void onPayStyleChanged(String style);
        void onPayRemind(PayRemind dialog);
    }


    public interface PriceConfirmListener {
        void onConfirm();
    }

    /** Told when the passenger asks for the estimate again. */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * 支付方式预显示是否需要加载框
     *
     * @param flag
     */
    protected void setShowStyleload(boolean flag) {
        showStyleLoad = flag;
    }

    /**
     * Shared by priceView and payStyleView; the clicked view's id picks the event code, and any
     * other id is ignored.
     */
    private OnClickListener payStyleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(settlementStyle)
                    || StringUtils.isEmpty(priceText)) {
                return;
            }
            switch (v.getId()) {
                case R.id.rtPayStyleView:
                    if (clickListener != null) {
                        clickListener.onEvent(ViewClickListener.EventCode.PAYSTYLE);
                    }
                    break;
                case R.id.rtPriceView:
                    if (clickListener != null) {
                        clickListener.onEvent(ViewClickListener.EventCode.PRICT);
                    }
                    break;
            }
        }
    };


    /**
     * 初始化
     */
    public void initInflater() {
        // Placeholder state: only the default price text is visible. Being public, it can be
        // called again to return to this state.
        show(defaultPriceText);
        hide(failText);
        hide(retryText);
        hide(priceLoading);
        hide(splitLine);
        hide(payStyleView);
        hide(priceView);
        hide(dynamicPriceInfo);
    }

    /**
     * 价格等待界面
     */
    private void showLoading() {
        // Only the spinner stays visible; the retry handler also switches here before calling
        // onRetry.
        hide(defaultPriceText);
        show(priceLoading);
        hide(failText);
        hide(retryText);
        hide(splitLine);
        hide(payStyleView);
        hide(priceView);
        hide(dynamicPriceInfo);
    }

    /**
     * 预估价格显示界面
     */
    private void showPayStyle() {
        // When showStyleLoad is false this leaves payStyleText, payStyleIcon and payStyleArrow
        // untouched, so they keep whatever visibility an earlier state gave them.
        hide(defaultPriceText);
        hide(priceLoading);
        hide(failText);
        hide(retryText);
        show(splitLine);
        show(payStyleView);
        show(priceView);
        show(dynamicPriceInfo);
        if (showStyleLoad) {
            hide(payStyleText);
            hide(payStyleIcon);
            hide(payStyleArrow);
            show(payStyleLoading);
        } else {
            hide(payStyleLoading);
        }

    }

    /**
     * 正常显示个人支付
     */
    private void showNormalPayStyle() {
        // Leaves payStyleArrow as it was, and puts the default settlement text and icon in place
        // of any earlier style.
        hide(defaultPriceText);
        hide(priceLoading);
        hide(failText);
        hide(retryText);
        show(splitLine);
        show(payStyleView);
        show(priceView);
        show(dynamicPriceInfo);
        show(payStyleText);
        show(payStyleIcon);
        hide(payStyleLoading);
        payStyleText.setText(ResourceUtils.getString(R.string.settlement_type_normal));
        payStyleIcon.setImageResource(R.drawable.trip_icon_pay_none);
    }

    /**
     * 已经进入支付
     */
    private void showSettledPayStyle() {
        // The only state that shows payStyleArrow explicitly; the style text and icon are filled
        // in afterwards by setData.
        hide(defaultPriceText);
        hide(priceLoading);
        hide(failText);
        hide(retryText);
        show(splitLine);
        show(payStyleView);
        show(priceView);
        show(payStyleText);
        show(payStyleIcon);
        show(payStyleArrow);
        show(dynamicPriceInfo);
        hide(payStyleLoading);
    }

    /**
     * 价格等取失败显示界面
     */
    public void showPriceFail() {
        Logger.debug("PriceOnFail=");
        hide(defaultPriceText);
        hide(priceLoading);
        show(failText);
        show(retryText);
        // The retry handler is attached each time failure is shown; tapping it goes straight back
        // to loading.
        retryText.setOnClickListener(retryClickListener);
        hide(splitLine);
        hide(payStyleView);
        hide(priceView);
        hide(dynamicPriceInfo);
    }

    /**
     * 点击重试
     */
    private OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.debug("OnClick=");
            // Loading is shown before onRetry, so the view is already waiting when the callback
            // runs; a later setData or showPriceFail replaces it.
            showLoading();
            if (clickListener != null) {
                clickListener.onRetry();
            }
        }
    };

    @Override
    public int getLayoutResId() {
        // This layout must contain every id looked up in initViews.
        return R.layout.car_price_layout;
    }

}
