/*
 * Draws one luxury car type card: name, description, icon, estimated price and an upgrade tag.
 * bindData fills the card for one list position. It takes the name, icon and selection from the
 * presenter, and the price from the shared estimate result in FormStore, matched by the type's
 * require level. On clicks, updateSelectedState animates between the selected and normal look
 * without rebinding. The upgrade tag text set in bindData decides whether updateSelectedState may
 * show the tag later.
 */
package com.didi.es.comp.luxurycar.carType;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.logging.AppLogger;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.List;

/**
 * 尊享车型
 */
public class LuxuryCarTypeItemView extends FrameLayout {

    protected TextView nameView;
    protected TextView priceView;
    protected TextView tipView;
    protected ImageView carImage;
    protected TextView upgradeView;
    protected ImageLoader2 imageLoader;
    protected TextView priceForwardView;
    protected TextView priceValueView;
    protected TextView priceNullView;
    View rootView;
    private ObjectAnimator nameSizeAnimator;
    private ObjectAnimator priceSizeAnimator;
    private ObjectAnimator tipAlphaAnimator;
    private ObjectAnimator tipSizeAnimator;
    private ObjectAnimator upgradeSizeAnimator;
    private ObjectAnimator imageScaleXAnimator;
    private ObjectAnimator imageScaleYAnimator;
    private ObjectAnimator imageAlphaAnimator;
    /**
     * Holds the current selection animation. Each updateSelectedState call cancels a running set
     * and replaces it, so a new click never leaves an older animation driving the same views.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private LuxuryCarTypePresenter presenter;

    // 定义一些点
    private final float selectedScale = 1.4f;
    private final float normalScale = 1.2f;
    private final int topMargin = 15;
    private final int bottomMargin = 15;
    private final int columnCount = 4;
    private final int rowCount = 2;

    public LuxuryCarTypeItemView(Context context) {
        super(context);
        initViews(context);
    }

    public LuxuryCarTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the layout returned by getLayoutResId directly into this FrameLayout, so a subclass
     * overriding that method must keep every view id looked up below.
     */
    private void initViews(Context context) {
        imageLoader = new ImageLoader2(getContext());

        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        nameView = rootView.findViewById(R.id.luxury_tv_name);
        upgradeView = rootView.findViewById(R.id.tv_upgrade_car);
        tipView = rootView.findViewById(R.id.luxury_tv_tip);
        carImage = rootView.findViewById(R.id.luxury_image);
        priceView = rootView.findViewById(R.id.luxury_price);
        priceForwardView = rootView.findViewById(R.id.cartype_price_forward_1);
        priceValueView = rootView.findViewById(R.id.cartype_price_value_1_yuan);
        priceNullView = rootView.findViewById(R.id.cartype_price_null);
    }

    protected void setViewScale(View view, float value) {
        view.setScaleX(value);
        view.setScaleY(value);
    }

    protected int getLayoutResId() {
        return R.layout.item_luxury_car_view;
    }

    int getDefResourceId() {
        return R.drawable.luxury_car_type_any;
    }

    /**
     * Animates linearly over 300 ms from the opposite state to the requested one. Selecting grows
     * the name and price text from 13 to 18, scales the icon from 1 to 1.4 and fades it from 0.3
     * to 1; deselecting runs the same values in reverse. The end values for name size, icon scale
     * and alpha match those bindData sets statically.
     */
    protected void updateSelectedState(boolean selected) {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        rootView.setSelected(selected);
        nameView.setSelected(selected);
        tipView.setSelected(selected);
        tipView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        float nameSizeFrom = selected ? 13f : 18f;
        float nameSizeTo = selected ? 18f : 13f;
        nameSizeAnimator = ObjectAnimator.ofFloat(nameView, "textSize", nameSizeFrom, nameSizeTo);

        float imageScaleFrom = selected ? 1.f : 1.4f;
        float imageScaleTo = selected ? 1.4f : 1.f;
        imageScaleXAnimator = ObjectAnimator.ofFloat(carImage, "scaleX", imageScaleFrom, imageScaleTo);
        imageScaleYAnimator = ObjectAnimator.ofFloat(carImage, "scaleY", imageScaleFrom, imageScaleTo);
        float fromAlpha = selected ? 0.3f : 1.f;
        float toAlpha = selected ? 1.f : 0.3f;
        imageAlphaAnimator = ObjectAnimator.ofFloat(carImage, "alpha", fromAlpha, toAlpha);

        priceSizeAnimator = ObjectAnimator.ofFloat(priceView, "textSize", nameSizeFrom, nameSizeTo);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(nameSizeAnimator, imageScaleXAnimator, imageScaleYAnimator, imageAlphaAnimator, priceSizeAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();

        //修改价格
        priceView.setTextColor(getResources().getColor(selected ? R.color.text_color_dark_gray : R.color.text_color_gray));
        priceForwardView.setTextColor(getResources().getColor(selected ? R.color.text_color_dark_gray : R.color.text_color_gray));
        priceValueView.setTextColor(getResources().getColor(selected ? R.color.text_color_dark_gray : R.color.text_color_gray));

        // 升舱提醒
        if (TextUtils.isEmpty(upgradeView.getText())){
            // bindData clears the text when the type has no upgrade reminder, so empty text keeps
            // the tag hidden even on the selected card.
            upgradeView.setVisibility(GONE);
        } else {
            upgradeView.setVisibility(selected ? VISIBLE : GONE);
        }
    }

    /**
     * Binds one position without animation. The presenter's list must already be loaded, and
     * position must be valid in both that list and FormStore's luxury car type list, since both
     * are indexed by it.
     */
    protected void bindData(LuxuryCarTypePresenter presenter, int position) {
        this.presenter = presenter;

        boolean hasSelected = presenter.isSelected(position);
        rootView.setSelected(hasSelected);
        nameView.setTextSize(hasSelected ? 18f : 13f);

        // Selected icons are scaled to 1.4 and fully opaque; others stay at 1 with 0.3 alpha, the
        // same ends the animation in updateSelectedState uses.
        setViewScale(carImage, hasSelected ? selectedScale : 1.f);
        carImage.setAlpha(hasSelected ? 1.f : 0.3f);
        String title2 = presenter.getCarTitle2(position);
        nameView.setText(title2);
        String describe2 = presenter.getCarDescribe2(position);
        tipView.setText(describe2);
        tipView.setVisibility(hasSelected ? View.VISIBLE : View.INVISIBLE);
        // The default drawable serves as both placeholder and error image, and an https scheme is
        // added to the icon URL when it has none.
        imageLoader.loadImage(UrlUtils.addHttpsIfMissing(presenter.getCarIconUrl(position)), getDefResourceId(), getDefResourceId(), ImageType.BITMAP, carImage);

        //拼接接口返回的数据，作为真实价格。
        String type = FormStore.getInstance().getLuxuryCarTypes().get(position).getRequireLevel();
        // Prices come from the shared estimate result. If the result or its dynamic price list is
        // null, the price and upgrade views keep whatever state they already had.
        ECarPriceRequestResult result = FormStore.getInstance().getPrimaryEstimateResult();
        if (result != null && result.getEDyamicPrice() != null) {
            List<EstimatePrice> prices = result.getEDyamicPrice();
            for (EstimatePrice item : prices) {
                // Every entry whose require level equals this card's type is applied; with no
                // matching entry the price views are left untouched.
                if (TextUtils.equals(item.requireLevel, type)) {
                    // An empty fee swaps the three price views for a single no-estimate message in
                    // dark gray. Otherwise the message is hidden and the fee is shown with its
                    // prefix text, in the large bold size given in pixels.
                    if (StringUtils2.isEmpty(item.estimateFee)) {
                        priceForwardView.setVisibility(GONE);
                        priceView.setVisibility(GONE);
                        priceValueView.setVisibility(GONE);
                        priceNullView.setVisibility(VISIBLE);
                        priceNullView.setText(ResourceUtil.getString(R.string.no_car_estimate_price));
                        priceNullView.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
                    } else {
                        priceView.setVisibility(VISIBLE);
                        priceForwardView.setVisibility(VISIBLE);
                        priceValueView.setVisibility(VISIBLE);
                        priceNullView.setVisibility(GONE);
                        priceView.setText(item.estimateFee);
                        String priceForwardText = ResourceUtil.getString(R.string.car_estimate_about_des);
                        priceForwardView.setText(priceForwardText);
                        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_bold_xxxx_large));
                    }
                    if (presenter.hasUpgradeRemind(item)) {
                        upgradeView.setText("升舱");
                    } else {
                        //避免数据重复使用
                        upgradeView.setText(null);
                    }
                    // The tag is visible only on the selected card with a qualifying reminder, the
                    // same rule updateSelectedState applies when the selection changes.
                    if (presenter.isSelected(position) && presenter.hasUpgradeRemind(item)) {
                        upgradeView.setVisibility(VISIBLE);
                    } else {
                        upgradeView.setVisibility(GONE);
                    }
                    AppLogger.print("item.estimateFee = " + item.estimateFee + ",requireLevel = " + type);
                }
            }
        }
    }

}
