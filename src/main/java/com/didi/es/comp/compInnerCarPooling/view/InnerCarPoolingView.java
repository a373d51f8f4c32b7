/*
 * Shows an in-panel carpool option: a checkbox with highlighted prompt text, a price row that
 * switches between a sliding-scale breakdown and a fixed price, an optional activity icon and a
 * sub-line. The presenter calls refreshCarpool to pull state from CarpoolHelper and FormStore, and
 * checked changes flow back through presenter.setCarpoolEnabled. showCarpool and hideCarpool
 * toggle this layout and notify the XPanelListener, if one is set. selfSelected and selfChanged
 * record the user's own choice, so once the passenger taps the text row, refreshes stop
 * overwriting the checkbox from the link product.
 */
package com.didi.es.comp.compInnerCarPooling.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compInnerCarPooling.CarpoolContract;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.trace.EventTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.LinkProduct;
import com.didi.es.travel.core.pay.Settlement;

import java.util.HashMap;
import java.util.Map;

public class InnerCarPoolingView extends RelativeLayout implements CarpoolContract.InnerCarPoolingView2, XPanelItem {

    private final ComponentContext componentContext;
    private LinearLayout textLayout;
    private LinearLayout priceLayout;
    private TextView carpoolingText;
    private TextView carpoolingPrice;
    private CheckBox checkBox;
    private TextView subText;
    private ImageView subIcon;
    private CarpoolContract.InnerCarPoolingPresenter presenter;
    private XPanelListener panelDelegate;

    private LinearLayout slidingPriceLayout;
    private LinearLayout esPayLayout;
    private LinearLayout personPayLayout;
    private TextView esCarpoolingPrice;
    private TextView personCarpoolingPrice;
    private LinearLayout uncheckedPayLayout;
    private TextView uncheckCarpoolingPrice;

    private boolean visible = false;
    /**
     * Mirror of the checkbox state as last set by a text-row tap or by setCarpoolChecked.
     */
    private boolean selfSelected = false;
    /**
     * Becomes true on the first text-row tap and is never reset here; while it is false,
     * refreshCarpool copies the link product's isSelect into the checkbox.
     */
    private boolean selfChanged = false;

    /**
     * Inflates and binds at once, so every view field is non-null after construction; presenter
     * stays null until setPresenter is called.
     */
    public InnerCarPoolingView(ComponentContext componentContext) {
        super(componentContext.context);
        this.componentContext = componentContext;
        initView(componentContext.context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.com_innercarpool, this);
        initListeners();
    }

    /**
     * Looks up child views and installs listeners; it must run after inflation, because the
     * lookups need the inflated children.
     */
    private void initListeners() {
        textLayout = (LinearLayout) findViewById(R.id.inner_carpool_text_layout);
        priceLayout = (LinearLayout) findViewById(R.id.inner_carpool_price_layout);
        carpoolingText = (TextView) findViewById(R.id.inner_carpooling_text);
        carpoolingPrice = (TextView) findViewById(R.id.inner_carpooling_price);
        checkBox = (CheckBox) findViewById(R.id.inner_carpool_checkbox);
        subText = (TextView) findViewById(R.id.inner_carpooling_sub_text);
        subIcon = (ImageView) findViewById(R.id.img_inner_carpooling_sub);

        //滑动标准定价
        slidingPriceLayout = (LinearLayout) findViewById(R.id.sliding_scale_price_layout);
        esPayLayout = (LinearLayout) findViewById(R.id.es_pay_layout);
        personPayLayout = (LinearLayout) findViewById(R.id.persion_pay_layout);
        esCarpoolingPrice = (TextView) findViewById(R.id.es_carpooling_price);
        personCarpoolingPrice = (TextView) findViewById(R.id.person_carpooling_price);
        uncheckedPayLayout = (LinearLayout) findViewById(R.id.unChencked_pay_layout);
        uncheckCarpoolingPrice = (TextView) findViewById(R.id.unCheck_carpooling_price);

        // Toggles the selection and marks it as the user's own, which stops later refreshes from
        // syncing the box from the link product.
        textLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selfSelected = !selfSelected;
                selfChanged = true;
                checkBox.setChecked(selfSelected);
                AppLogger.e("onClick selfChangeSelect=true");
            }
        });
        // The fixed-price row and the sliding-price row both open the price detail, so
        // setPresenter must have run before either can be tapped.
        priceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPriceDetail();
            }
        });
        slidingPriceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPriceDetail();
            }
        });
        // Fires only when the checked state actually changes, whether from a tap or from
        // setChecked in code, so syncing in refreshCarpool is also reported to the presenter.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setCarpoolEnabled(isChecked);
            }
        });
    }

    @Override
    public void showCarpool() {
        // The delegate calls are skipped until setXPanelDelegate has supplied one.
        visible = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }

    @Override
    public void hideCarpool() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (panelDelegate != null) {
            panelDelegate.hide(this);
        }
    }

    /**
     * Rebuilds every part of the view from CarpoolHelper and FormStore; when carpool is
     * unavailable, it dismisses any open dialog and hides instead.
     */
    @Override
    public void refreshCarpool() {
        if (!CarpoolHelper.isCarpoolAvailable()) {
            DialogUtils.dismiss();
            hideCarpool();
        } else {
            boolean carpoolingEnabled = false;
            String subStr = "";
            String linkProductText = "";
            // Starts from the current box state, which is kept when the user has already chosen or
            // there is no link product.
            carpoolingEnabled = checkBox.isChecked();
            LinkProduct linkProduct = CarpoolHelper.getLinkProduct();
            if (linkProduct != null) {
                // Example: isSelect is 1, the box is off and there has been no tap, so
                // carpoolingEnabled becomes true and setCarpoolChecked(true) also reaches
                // presenter.setCarpoolEnabled(true); after a tap, the box's state wins.
                if (!selfChanged) {
                    boolean isSelect = (linkProduct.getIsSelect() == 1) ? true : false;
                    //不让carpoolingEnabled与外层页面同步，一旦用户点击了按钮，便只由用户配置
                    if (carpoolingEnabled != isSelect) {
                        carpoolingEnabled = isSelect;
                        setCarpoolChecked(isSelect);
                        AppLogger.e("innerCarPoolCheckBox  setChecked = " + isSelect);
                    }
                }
                AppLogger.e("setCarpoolData linkProduct=" + linkProduct + "," + Thread.currentThread().getName());
                if (carpoolingEnabled) {
                    linkProductText = linkProduct.getSelectText();
                } else {
                    linkProductText = linkProduct.getDefaultText();
                }

                subStr = linkProduct.getSubText();
            }

            // Shown if either the prompt or the sub text is present; with no link product both are
            // empty and the item hides, but the rest of the method still fills the views.
            if (TextUtils.isEmpty(linkProductText) && TextUtils.isEmpty(subStr)) {
                hideCarpool();
            } else {
                showCarpool();
            }
            //定价模式是滑动标准定价
            if (CarpoolHelper.isSlidingScalePrice()) {
                slidingPriceLayout.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                EstimatePrice price = FormStore.getInstance().getCarpoolEstimatePrice();
                // When carpool is on, payStyle picks the company amount, the personal amount, or
                // both for any other style; a null price leaves the rows as they were.
                if (carpoolingEnabled) { //开通拼单
                    if (price != null) {
                        if (price.getPayStyle().equals(String.valueOf(Settlement.COMPANY_PAY.value()))) { //ES付，仅展示ES付
                            esPayLayout.setVisibility(View.VISIBLE);
                            personPayLayout.setVisibility(View.GONE);
                            uncheckedPayLayout.setVisibility(View.GONE);
                            esCarpoolingPrice.setText(price.companyPay);
                        } else if (price.getPayStyle().equals(String.valueOf(Settlement.PERSONAL_PAY.value()))) {  //个人付，仅展示个人付
                            esPayLayout.setVisibility(View.GONE);
                            personPayLayout.setVisibility(View.VISIBLE);
                            uncheckedPayLayout.setVisibility(View.GONE);
                            personCarpoolingPrice.setText(price.personalPay);
                        } else { //展示ES付和个人付
                            esPayLayout.setVisibility(View.VISIBLE);
                            personPayLayout.setVisibility(View.VISIBLE);
                            uncheckedPayLayout.setVisibility(View.GONE);
                            esCarpoolingPrice.setText(price.companyPay);
                            personCarpoolingPrice.setText(price.personalPay);
                        }
                    }
                } else {  //非拼单
                    // When carpool is off, only the plain estimate fee row shows; its text is kept
                    // from before if price is null.
                    esPayLayout.setVisibility(View.GONE);
                    personPayLayout.setVisibility(View.GONE);
                    uncheckedPayLayout.setVisibility(View.VISIBLE);
                    if (price != null) {
                        uncheckCarpoolingPrice.setText(price.estimateFee);
                    }
                }
            } else if (CarpoolHelper.isFixedPrice()) {
                slidingPriceLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                String thePrice = CarpoolHelper.getFixedPrice();
                if (!TextUtils.isEmpty(thePrice)) {
                    // The braces mark the part that setHighlightText colours with the single blue
                    // colour passed; an empty fixed price leaves the previous text in place.
                    StringBuffer pricStr = new StringBuffer("一口价{").append(thePrice).append("}元");
                    StringUtils2.setHighlightText(carpoolingPrice, pricStr.toString(), "{", "}", new int[]{
                            getResources().getColor(R.color.status_color_blue)});
                }
            }
            if (!TextUtils.isEmpty(linkProductText)) {
                StringUtils2.setHighlightText(carpoolingText, linkProductText, "{", "}",
                        new int[]{
                                getResources().getColor(R.color.status_color_blue)
                        });
                carpoolingText.setVisibility(View.VISIBLE);
            } else {
                carpoolingText.setVisibility(View.GONE);
            }
            final EstimatePrice.ActivityInfo activityInfo = CarpoolHelper.getActivityInfo();
            //活动图标
            if (activityInfo != null && !StringUtils2.isEmpty(activityInfo.labelIcon)) {
                subIcon.setVisibility(View.VISIBLE);
                ImageLoader2 loader = new ImageLoader2(getContext());
                loader.load(activityInfo.labelIcon, R.drawable.carpool_activity_icon,
                        R.drawable.carpool_activity_icon, ImageType.BITMAP, subIcon);
                subIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the activity page only when a url exists, ignores rapid repeat
                        // taps via ClickUtil, then tracks the tap with the company and member ids
                        // from CarPreferences.
                        if (!StringUtils2.isEmpty(activityInfo.url) && componentContext != null) {
                            if (ClickUtil.isFastClick()) {
                                return;
                            }
                            EsFusionWebActivity.launch(componentContext.getActivity(), activityInfo.url, "");
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("channel", "1");
                            map.put("company_id", CarPreferences.getInstance().getCompanyId());
                            map.put("company_name", CarPreferences.getInstance().getCompanyName());
                            map.put("member_id", CarPreferences.getInstance().getUserMemberId());
                            EventTracker.trackEvent("es_esapp_carpoolcoupon_ck", map);
                        }
                    }
                });
            } else {
                subIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subStr)) {
                StringUtils2.setHighlightText(subText, subStr, "{", "}",
                        new int[] {
                                getResources().getColor(R.color.status_color_blue)
                        });
                // The sub-line container and its text are shown or hidden together.
                findViewById(R.id.rela_inner_carpooling_sub).setVisibility(View.VISIBLE);
                subText.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rela_inner_carpooling_sub).setVisibility(View.GONE);
                subText.setVisibility(View.GONE);
            }
            showTips();
            // Publishes the checkbox state after all the syncing above, so subscribers see the
            // same value the presenter was given.
            BaseEventPublisher.getPublisher().publish("event_on_sliding_carpool_seat_show", checkBox.isChecked());
        }
        //特定产品下默认开启拼单
        if (!FormStore.getInstance().isEstimateVisible() && CarpoolHelper.needDefaultSelect() &&  AppConfig.ConfigManager.getProductId() == 600 && AppConfig.ConfigManager.getCarLevel() == 4) {
            checkBox.setChecked(true);
            selfSelected = true;
            CarpoolHelper.setEnabled(false);
        }

    }

    /**
     * Shows at most one first-use tip per call, the sliding-carpool guide before the inner-carpool
     * guide; each is marked in CarPreferences before display, so it appears only once.
     */
    private void showTips() {
        String tipText = "";
        if (!CarPreferences.getInstance().isSlidingCarpoolGuideShown()) {
            tipText = ResourceUtil.getString(R.string.sliding_carpool_tips);
            CarPreferences.getInstance().markSlidingCarpoolGuide();
        } else if (!CarPreferences.getInstance().isInnerCarpoolGuideShown()) {
            tipText = ResourceUtil.getString(R.string.inner_carpool_tips);
            CarPreferences.getInstance().markInnerCarpoolGuide();
        }
        if (!TextUtils.isEmpty(tipText)) {
            final String text = tipText;
            // The 10 ms post defers the popup, anchored to the checkbox, until after the current
            // refresh has returned.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showTipsPopup(componentContext.getActivity(), checkBox, text, 2, 2);
                }
            }, 10);
        }
    }

    /**
     * Keeps selfSelected in step with the box but leaves selfChanged alone; the check listener
     * forwards any real change to the presenter.
     */
    @Override
    public void setCarpoolChecked(boolean isSelected) {
        checkBox.setChecked(isSelected);
        selfSelected = isSelected;
    }

    @Override
    public void setPresenter(CarpoolContract.InnerCarPoolingPresenter innerCarPoolingPresenter) {
        presenter = innerCarPoolingPresenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        panelDelegate = delegate;
    }

    @Override
    public boolean hasVisibleItems() {
        // Returns false whatever the visible field holds.
        return false;
    }

    /**
     * The layout itself is the panel item, so the null checks in showCarpool and hideCarpool
     * always pass.
     */
    @Override
    public View getView() {
        return this;
    }

}
