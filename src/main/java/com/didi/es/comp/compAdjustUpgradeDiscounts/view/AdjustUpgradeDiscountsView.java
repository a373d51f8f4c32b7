/*
 * Renders the price-adjustment tip as a RelativeLayout. Every constructor inflates
 * component_adjust_discounts_upgrade_view into itself and binds the text, icon and background
 * views. showPrice builds the tip text from EstimatePrice fields and loads the icon and background
 * images. Showing and hiding go through the XPanel delegate when one is set, and otherwise toggle
 * this layout's own visibility.
 */
package com.didi.es.comp.compAdjustUpgradeDiscounts.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compAdjustUpgradeDiscounts.AdjustUpgradeDiscountsContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

public class AdjustUpgradeDiscountsView extends RelativeLayout implements AdjustUpgradeDiscountsContract.View2, XPanelItem {

    //背景图片
    private ImageView backgroundImage;

    //后台调差文本
    private TextView priceText;

    //图标
    private ImageView tipIcon;

    /**
     * When null, show and hide fall back to changing this layout's visibility directly.
     */
    private XPanelListener xPanelDelegate;

    private AdjustUpgradeDiscountsContract.Presenter presenter;


    public AdjustUpgradeDiscountsView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public AdjustUpgradeDiscountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public AdjustUpgradeDiscountsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public AdjustUpgradeDiscountsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    public AdjustUpgradeDiscountsView(ComponentContext componentContext) {
        super(componentContext.context);
        inflateLayout(componentContext.context);
    }

    @Override
    public void setPresenter(AdjustUpgradeDiscountsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    public void inflateLayout(Context context) {
        // Inflating with this as the root attaches the layout's children here, which bindViews
        // needs so that findViewById can locate them on this view.
        LayoutInflater.from(context).inflate(R.layout.component_adjust_discounts_upgrade_view, this);
        bindViews();
    }

    public void bindViews() {
        priceText= (TextView) findViewById(R.id.tv_adjust_price);
        tipIcon= (ImageView)findViewById(R.id.tv_member_icon);
        backgroundImage=(ImageView)findViewById(R.id.tv_member_bg);
    }

    @Override
    public void showPrice(EstimatePrice priceData) {
        if(priceData!=null){
            String adjustTipTxt=priceData.priceTipApollo;
            String adjustPrice=priceData.costDiscount;
            String adjustImageUrl=priceData.priceTipsIconUrl;
            String adjustBackGroundIcon=priceData.priceTipsBackgroundColor;
            // The card is hidden only when the tip is blank and the price is empty. For example, a
            // null tip with price "" hides it, while an empty tip with price "-5" shows it.
            if(StringUtils2.isBlank(adjustTipTxt) && TextUtils.isEmpty(adjustPrice) ){
                //销掉后台调差文案
                priceText.setVisibility(View.VISIBLE);
                hide();
            }else{
                show();
                // Example: tip "Saved {5}|today" with price "-3" becomes "Saved {5}|today\t-3".
                // The "|" is then replaced by a full-width comma before the text is set.
                StringBuffer showTxt=new StringBuffer();

                if(!StringUtils2.isBlank(adjustTipTxt)){
                    showTxt.append(adjustTipTxt);
                }
                if(!TextUtils.isEmpty(adjustPrice)){
                    showTxt.append("\t");
                    showTxt.append(adjustPrice);
                }
                // The font color comes from priceTipApolloFontColor, with R.color.color3 passed as
                // the fallback resource.
                priceText.setTextColor(ColorUtil.parseColor(priceData.priceTipApolloFontColor,priceText.getContext(), R.color.color3));
                priceText.setVisibility(View.VISIBLE);
                // Braces are passed as the highlight delimiters, together with the common yellow
                // color as the only highlight color.
                StringUtils2.setHighlightText(priceText,showTxt.toString().replace("|","，"),"{","}",new int[]{getResources().getColor(R.color.color_common_yellow_trip_bg)});
                if(!TextUtils.isEmpty(adjustImageUrl)){
                    tipIcon.setVisibility(View.VISIBLE);
                    CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(),adjustImageUrl,tipIcon);
                }else{
                    // The icon is set to GONE when there is no URL, so an icon from an earlier
                    // price does not stay on screen.
                    tipIcon.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(adjustBackGroundIcon)){
                    // The priceTipsBackgroundColor value is passed to loadImage as an image
                    // source; when it is empty, the bundled bg_member_adjust_price drawable is
                    // used instead.
                    CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(),adjustBackGroundIcon,backgroundImage);
                }else{
                    backgroundImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.bg_member_adjust_price));
                }
            }
        }else{
            // A null price hides the card entirely.
            hide();
        }
    }

    @Override
    public void show() {
        if (xPanelDelegate != null) {
            // When a delegate is set it takes over visibility, and this view's own visibility is
            // not touched.
            xPanelDelegate.show(this);
        } else {
            if (getView() != null) {
                getView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hide() {
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        } else {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
            }
        }
    }
}
