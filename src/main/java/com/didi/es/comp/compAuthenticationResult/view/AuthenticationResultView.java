/*
 * Shows a message strip for an order, filled either from a pay-remind model or from an order-info
 * model, and shows or hides itself depending on whether any text was set. Each setter adjusts the
 * detail button, the text and the background, then calls showWaiting or hideWaiting. Those go
 * through the XPanel delegate when one is set and otherwise toggle this view's own visibility,
 * recording the result in shown for hasVisibleItems. Button clicks are forwarded to the presenter,
 * so setPresenter must be called before the buttons can be tapped.
 */
package com.didi.es.comp.compAuthenticationResult.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compAuthenticationResult.AuthenticationResultContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.orderAgent.model.EPayRemind;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didichuxing.apollo.sdk.log.LogUtil;

public class AuthenticationResultView extends RelativeLayout implements AuthenticationResultContract.View2, XPanelItem {

    /**
     * The last show or hide decision, reported by hasVisibleItems; it starts false, so the item
     * counts as empty until data arrives.
     */
    private boolean shown = false;
    private AuthenticationResultContract.Presenter presenter;
    /**
     * When non-null, showing and hiding go through this panel listener instead of setting this
     * view's visibility directly.
     */
    private XPanelListener panelDelegate;
    private TextView contentText;
    private Button detailButton;
    private Button costSettingButton;
    View container;

    public AuthenticationResultView(Context context) {
        super(context);
        initView(context);
    }

    public AuthenticationResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthenticationResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AuthenticationResultView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        initView(context);
    }

    public AuthenticationResultView(ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    /**
     * Inflates the layout with this view as its root, so the findViewById calls in bindViews
     * search the inflated children; every constructor runs this.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_authentication_result, this);
        bindViews();
    }

    private void bindViews() {
        contentText = findViewById(R.id.tv_content);
        detailButton = findViewById(R.id.btn_detail);
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCustomerService();
            }
        });

        container = findViewById(R.id.rela_container);

        costSettingButton = findViewById(R.id.btn_show_cost_setting);
        costSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.jumpToNextPage();
            }
        });
    }

    @Override
    public void setPresenter(AuthenticationResultContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setAuthenticationResult(EPayRemind remind) {
        LogUtil.log("setAuthenticationResult, " + remind);

        boolean hasData = false;

        // A null remind or an empty message leaves hasData false, so the view is hidden while the
        // button and background keep their previous state.
        if (remind != null && !TextUtils.isEmpty(remind.message)) {
            String text = remind.message;

            // The detail button is shown only when a url is present, and an exposure event is
            // tracked each time it is shown.
            if (!TextUtils.isEmpty(remind.url)) {
                detailButton.setVisibility(VISIBLE);
                EventTracker.trackEvent("zeusapp_order_pop_exp");
            } else {
                detailButton.setVisibility(GONE);
            }

            hasData = applyContentText(hasData, text);

            // An empty color falls back to the resource color; a non-empty string that
            // Color.parseColor cannot parse makes it throw.
            if (!StringUtils2.isEmpty(remind.backgroundColor)) {
                container.setBackgroundColor(Color.parseColor(remind.backgroundColor));
            } else {
                container.setBackgroundColor(getResources().getColor(R.color.authentication_bg));
            }

        }

        if (hasData) {
            showWaiting();
        } else {
            hideWaiting();
        }

    }

    @Override
    public void updateCountDown(EPayRemind remind, long remainCountDown) {
        LogUtil.log("setAuthenticationResult, " + remind);

        boolean hasData = false;

        if (remind != null && !TextUtils.isEmpty(remind.message)) {
            String text = remind.message;

            if (!TextUtils.isEmpty(remind.url)) {
                detailButton.setVisibility(VISIBLE);
                EventTracker.trackEvent("zeusapp_order_pop_exp");
            } else {
                detailButton.setVisibility(GONE);
            }

            String content;
            // A positive countdown in milliseconds is appended through the format pattern using
            // formatRemainingTime; zero or a negative value shows the message alone.
            if (remainCountDown > 0) {
                content = String.format("%s。建议%s后呼叫", text, formatRemainingTime(remainCountDown));
            } else {
                content = text;
            }
            hasData = applyContentText(hasData, content);
        }

        if (hasData) {
            showWaiting();
        } else {
            hideWaiting();
        }
    }

    /**
     * Splits milliseconds into whole minutes by integer division and leftover seconds rounded to
     * the nearest second. For example, 90500 gives 1 minute and round(30.5) = 31 seconds, so both
     * units are appended; 60000 gives minutes only; 400 gives 0 and 0, so the zero-seconds text is
     * used.
     */
    private String formatRemainingTime(long remainingTime) {
        long minutes = remainingTime / 60000;
        long seconds = Math.round((remainingTime % 60000) / 1000.0);

        StringBuilder sb = new StringBuilder();
        if (minutes == 0 && seconds == 0) {
            sb.append("0秒");
        } else if (minutes == 0) {
            sb.append(seconds).append("秒");
        } else if (seconds == 0) {
            sb.append(minutes).append("分");
        } else {
            sb.append(minutes).append("分").append(seconds).append("秒");
        }

        return sb.toString();
    }


    @Override
    public void setAuthenticationResult(EOrderInfoModel result) {
        LogUtil.log("setAuthenticationResult, " + result);

        boolean hasData = false;

        if (result == null) {
            // DO NOTHING
        } else {
            EOrderInfoModel.OrderDetail detail = result.getOrderDetail();
            if (detail == null) {
                // DO NOTHING
            } else {
                String reason = detail.getCustomServiceReason();
                String url = detail.getCustomServiceUrl();

                if (detail.getShowCostSetting() != 1) {
                    // Cost-setting mode is switched off first because that call makes the detail
                    // button visible; the url check that follows then decides the button's final
                    // visibility.
                    setCostSettingMode(false);

                    if (!TextUtils.isEmpty(url)) {
                        detailButton.setVisibility(VISIBLE);
                        EventTracker.trackEvent("zeusapp_order_pop_exp");
                    } else {
                        detailButton.setVisibility(GONE);
                    }
                    hasData = applyContentText(hasData, reason);

                    if (!StringUtils2.isEmpty(detail.getCustomServiceBackgroudColor())) {
                        container.setBackgroundColor(Color.parseColor(detail.getCustomServiceBackgroudColor()));
                    } else {
                        container.setBackgroundColor(getResources().getColor(R.color.authentication_bg));
                    }

                } else {
                    // In cost-setting mode the reason is set as plain text with no brace
                    // highlighting, and the background keeps the cost-setting color set by
                    // setCostSettingMode.
                    setCostSettingMode(true);

                    if (reason != null && reason.length() > 0) {
                        hasData = true;
                        contentText.setText(reason);
                    }
                }
            }
        }

        if (hasData) {
            showWaiting();
        } else {
            hideWaiting();
        }
    }

    /**
     * When on, the detail button becomes INVISIBLE, keeping its space, and the cost-setting button
     * shows, with cost-setting colors, a smaller text size and fake bold. When off, it restores
     * the default background, white text, the larger size and normal weight. It does not change
     * whether the whole view is shown.
     */
    public void setCostSettingMode(boolean isShow) {
        if (isShow) {
            detailButton.setVisibility(INVISIBLE);
            costSettingButton.setVisibility(VISIBLE);

            container.setBackgroundColor(getResources().getColor(R.color.cost_setting_bg));
            contentText.setTextColor(getResources().getColor(R.color.cost_setting_text_color));

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_xx_small));
            contentText.getPaint().setFakeBoldText(true);

        } else {
            detailButton.setVisibility(VISIBLE);
            costSettingButton.setVisibility(GONE);

            container.setBackgroundResource(R.color.authentication_bg);
            contentText.setTextColor(getResources().getColor(R.color.white));

            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_xxx_sm_large));
            contentText.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Returns true when text is non-empty and otherwise returns the incoming hasData unchanged.
     * Text containing either brace goes through StringUtils2.highlightBetween with the brace
     * delimiters and the orange color; if that returns null, the raw text is shown instead.
     */
    private boolean applyContentText(boolean hasData, String text) {
        if (!StringUtils2.isEmpty(text)) {
            hasData = true;
            SpannableString str;
            if (text.contains("{") || text.contains("}")) {
                int[] colors = {getResources().getColor(R.color.color_s_orange)};
                str = StringUtils2.highlightBetween(text, "{", "}", colors);
            } else {
                str = new SpannableString(text);
            }

            if (str != null) {
                contentText.setText(str);
            } else {
                contentText.setText(text);
            }
        }
        return hasData;
    }

    @Override
    public void showWaiting() {
        shown = true;
        if (panelDelegate != null) {
            panelDelegate.show(this);
        } else if (getView() != null) {
            getView().setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideWaiting() {
        shown = false;
        if (panelDelegate != null) {
            panelDelegate.hide(this);
        } else if (getView() != null) {
            getView().setVisibility(GONE);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return shown;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.panelDelegate = delegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
