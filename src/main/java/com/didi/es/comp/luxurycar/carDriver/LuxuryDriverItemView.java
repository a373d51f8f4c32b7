/*
 * Renders one driver tile with a name, a tip, a head image and an estimated-price area, and
 * switches it between a selected and an unselected look. bindDriver sets the look at once from the
 * presenter's selection flag for a position, while setSelectedState animates the same properties
 * over 300 ms when the user changes the selection. A selected tile uses 18 sp name text, a 1.4×
 * image at full opacity and a visible tip; an unselected tile uses 13 sp, 1.0× scale, 0.3 opacity
 * and a hidden tip. A selected tile shows a progress spinner until setPrice replaces it with the
 * estimate text.
 */
package com.didi.es.comp.luxurycar.carDriver;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;

/**
 * 物料 item View
 */
public class LuxuryDriverItemView extends FrameLayout {

    /**
     * initRootView sets this to the result of inflate with this view as root, which is this
     * FrameLayout itself, so setting it selected selects the whole tile.
     */
    View itemRootView;
    protected TextView nameView;
    protected TextView tipView;
    protected ImageView carImageView;
    protected TextView priceView;
    protected TextView forwardPriceView;
    protected TextView yuanPriceView;
    protected TextView nullPriceView;
    protected TextView upgradeCarView;
    protected ImageLoader2 imageLoader;
    private TextView estimatedPriceView;
    private ProgressBar priceLoadingView;

    /**
     * Reused for every selection change; setSelectedState cancels it if it is still running before
     * starting the next transition.
     */
    private final AnimatorSet selectAnimatorSet = new AnimatorSet();
    private ObjectAnimator nameSizeAnimator;
    private ObjectAnimator nameScaleAnimator;
    private ObjectAnimator imageScaleXAnimator;
    private ObjectAnimator imageScaleYAnimator;
    private ObjectAnimator imageAlphaAnimator;
    private ObjectAnimator priceSizeAnimator;
    private ObjectAnimator tipSizeAnimator;
    private ObjectAnimator tipAlphaAnimator;

    private final float selectedScale = 1.4f;
    private final float defaultScale = 1.2f;
    private final int horizontalPadding = 15;
    private final int verticalPadding = 15;
    /**
     * Equals View.INVISIBLE, so a hidden tip keeps its layout space unless it is collapsed to one
     * pixel as below.
     */
    private final int invisibleVisibility = 4;
    private final int columnCount = 2;

    private LuxuryDriverPresenter presenter;

    protected void setViewScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public LuxuryDriverItemView(Context context) {
        super(context);
        initViews(context);
    }

    public LuxuryDriverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        imageLoader = new ImageLoader2(getContext());
        initRootView(context);
    }

    /**
     * Applies the non-animated state for the driver at position; the presenter's drivers list must
     * already be loaded, since every getter used here indexes into it.
     */
    protected void bindDriver(LuxuryDriverPresenter presenter, int position) {
        this.presenter = presenter;
        boolean isSelected = presenter.isDriverSelected(position);
        itemRootView.setSelected(isSelected);

        nameView.setTextSize(isSelected ? 18 : 13);

        setViewScale(carImageView, isSelected ? selectedScale : 1.0f);
        carImageView.setAlpha(isSelected ? 1.0f : 0.3f);

        nameView.setText(presenter.getProfile2(position));
        tipView.setText(presenter.getFeature2(position));
        tipView.setVisibility(isSelected ? View.VISIBLE : invisibleVisibility);
        // The default drawable is passed in both fallback slots while the head image loads into
        // carImageView.
        imageLoader.loadImage(UrlUtils.addHttpsIfMissing(presenter.getHeadImgUrl(position)),
                getDefResourceId(), getDefResourceId(), ImageType.BITMAP, carImageView);
        tipView.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.driver_item_min_width));
        // An unselected tile with a blank tip is INVISIBLE rather than GONE, so its height is
        // forced to one pixel to keep the empty tip from reserving a row.
        if (tipView.getText().toString().trim().length() == 0 && tipView.getVisibility() != View.VISIBLE) {
            tipView.getLayoutParams().height = 1;
        }
        // The price text stays hidden until setPrice arrives; in the meantime only the selected
        // tile shows the spinner.
        estimatedPriceView.setVisibility(invisibleVisibility);
        priceLoadingView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the spinner for the estimate; for example, a price of "35" is shown as "约35元".
     */
    public void setPrice(String price) {
        priceLoadingView.setVisibility(View.GONE);
        estimatedPriceView.setVisibility(View.VISIBLE);
        estimatedPriceView.setText("约" + price + "元");
    }

    /**
     * Animates the tile into or out of the selected look; any earlier price is cleared, so a newly
     * selected tile shows only the spinner until the presenter delivers a fresh estimate.
     */
    protected void setSelectedState(boolean isSelected) {
        priceLoadingView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        estimatedPriceView.setText("");
        estimatedPriceView.setVisibility(View.GONE);
        if (selectAnimatorSet.isRunning()) {
            selectAnimatorSet.cancel();
        }
        itemRootView.setSelected(isSelected);
        nameView.setSelected(isSelected);
        tipView.setSelected(isSelected);
        tipView.setVisibility(isSelected ? View.VISIBLE : invisibleVisibility);

        // Text sizes run from 13 to 18 sp when selecting and from 18 to 13 when deselecting; the
        // same pair also drives priceView below, and the "textSize" property goes through
        // TextView.setTextSize(float), which takes sp.
        float srcValue = isSelected ? 13f : 18;
        float destValue = isSelected ? 18f : 13;
        nameSizeAnimator = ObjectAnimator
                .ofFloat(nameView, "textSize", new float[] { srcValue, destValue });

        // Explicit start values make each animator jump to the opposite state first, so the full
        // range plays even if the tile was mid-transition.
        float startScale = isSelected ? 1.0f : selectedScale;
        float endScale = isSelected ? selectedScale : 1.0f;
        imageScaleXAnimator = ObjectAnimator
                .ofFloat(carImageView, "scaleX", new float[] { startScale, endScale });
        imageScaleYAnimator = ObjectAnimator
                .ofFloat(carImageView, "scaleY", new float[] { startScale, endScale });

        float srcAlpha = isSelected ? 0.3f : 1.0f;
        float destAlpha = isSelected ? 1.0f : 0.3f;
        imageAlphaAnimator = ObjectAnimator
                .ofFloat(carImageView, "alpha", new float[] { srcAlpha, destAlpha });

        priceSizeAnimator = ObjectAnimator
                .ofFloat(priceView, "textSize", new float[] { srcValue, destValue });
        selectAnimatorSet
                .playTogether(nameSizeAnimator, imageScaleXAnimator, imageScaleYAnimator,
                        imageAlphaAnimator, priceSizeAnimator);
        selectAnimatorSet.setInterpolator(new LinearInterpolator());
        // 300 ms, half of the 600 ms that LuxuryDriverView waits before recentring its scroll
        // view.
        selectAnimatorSet.setDuration(300);
        selectAnimatorSet.start();

        // Same one-pixel collapse as in bindDriver, checked after the tip's visibility has been
        // set for the new state.
        if (tipView.getText().toString().trim().length() == 0 && tipView.getVisibility() != View.VISIBLE) {
            tipView.getLayoutParams().height = 1;
        }
    }

    protected int getLayoutResId() {
        return R.layout.item_luxury_driver_view;
    }

    int getDefResourceId() {
        return R.drawable.luxury_driver_icon_def;
    }

    /**
     * The layout from getLayoutResId must contain the views that bindDriver and setSelectedState
     * use, because those methods dereference the looked-up fields without null checks.
     */
    void initRootView(Context context) {
        itemRootView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        nameView = (TextView) itemRootView.findViewById(R.id.luxury_tv_name);
        upgradeCarView = (TextView) itemRootView.findViewById(R.id.tv_upgrade_car);
        tipView = (TextView) itemRootView.findViewById(R.id.luxury_tv_tip);
        carImageView = (ImageView) itemRootView.findViewById(R.id.luxury_image);
        priceView = (TextView) itemRootView.findViewById(R.id.luxury_price);
        forwardPriceView = (TextView) itemRootView.findViewById(R.id.cartype_price_forward_1);
        yuanPriceView = (TextView) itemRootView.findViewById(R.id.cartype_price_value_1_yuan);
        nullPriceView = (TextView) itemRootView.findViewById(R.id.cartype_price_null);
        priceLoadingView = (ProgressBar) itemRootView.findViewById(R.id.luxury_price_loading);
        estimatedPriceView = (TextView) itemRootView.findViewById(R.id.luxury_tv_price);
    }

}
