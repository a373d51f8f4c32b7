/*
 * A selectable tile that shows one presenter item as an image, a name and a tip, and switches
 * between a selected and an unselected look. Subclasses supply the layout and the default
 * drawable, and the constructor inflates that layout into the tile. bind sets the look at once
 * from the presenter's selection state. animateSelection moves between the same two looks over 300
 * ms. Both use the same values: selected means 18 sp text, image scale 1.4 and alpha 1.0, and
 * unselected means 13 sp, scale 1 and alpha 0.3.
 */
package com.didi.es.comp.luxurycar.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.comp.luxurycar.presenter.LuxuryPresenter;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

public abstract class AbsLuxuryItemView extends FrameLayout {
    /**
     * Called from the constructor, before any subclass fields are set, so implementations must
     * return a constant. The layout must contain luxury_tv_name, luxury_tv_tip and luxury_image,
     * or the lookups in initViews return null.
     */
    protected abstract int getLayoutResId();
    abstract int getDefResourceId();
    protected ImageView imageView;
    protected TextView nameText;
    private TextView tipText;

    private ObjectAnimator textSizeAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator spareAnimatorH;
    private ObjectAnimator spareAnimatorM;
    private ObjectAnimator spareAnimatorL;
    private ObjectAnimator alphaAnimator;

    private float selectedScale = 1.4f;
    private float defaultScale = 1.2f;
    /**
     * inflate with this as root attaches the layout and returns this tile, so setting rootView's
     * selected state selects the whole tile.
     */
    View rootView;
    protected ImageLoader imageLoader;

    private final int spacingX = 15;
    private final int spacingY = 15;
    private final int columnCount = 4;
    private final int rowCount = 2;

    private AnimatorSet animatorSet = new AnimatorSet();
    private LuxuryPresenter presenter;

    public AbsLuxuryItemView(@NonNull Context context) {
        super(context);
        initViews(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public AbsLuxuryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Runs inside both constructors, so the child views exist before bind or animateSelection can
     * be called.
     */
    private void initViews(Context context) {
        imageLoader = new ImageLoader(getContext());
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        nameText = (TextView) rootView.findViewById(R.id.luxury_tv_name);
        tipText = (TextView) rootView.findViewById(R.id.luxury_tv_tip);
        imageView = (ImageView) rootView.findViewById(R.id.luxury_image);

    }

    protected void setViewScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Sets the final look without animation, because tiles are recreated on each refresh. The tip
     * is INVISIBLE rather than GONE, so unselected tiles keep the same height. The image is loaded
     * from the formatted URL, with getDefResourceId used for both drawable arguments.
     */
    protected void bind(final LuxuryPresenter presenter, int index) {
        this.presenter = presenter;
        boolean isSelected = presenter.isSelected(index);
        rootView.setSelected(isSelected);
        nameText.setTextSize(isSelected ? 18 : 13);
        setViewScale(imageView, isSelected ? selectedScale : 1);
        imageView.setAlpha(isSelected ? 1.0f : 0.3f);
        nameText.setText(presenter.getName(index));
        tipText.setText(presenter.getTip(index));
        tipText.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        imageLoader.load(UrlFormatter.format(presenter.getImageUrl(index)),
                getDefResourceId(), getDefResourceId(),
                ImageType.BITMAP, imageView);
    }

    /**
     * Cancelling first stops an earlier transition from writing its values over this one. Example,
     * selecting: text 13→18, scale 1→1.4 on both axes, alpha 0.3→1.0, linear over 300 ms.
     */
    protected void animateSelection(final boolean isSelected) {
        if (animatorSet.isRunning()) animatorSet.cancel();
        rootView.setSelected(isSelected);
        nameText.setSelected(isSelected);
        tipText.setSelected(isSelected);
        tipText.setVisibility(isSelected ? VISIBLE : INVISIBLE);
        float srcSize = isSelected ? 13 : 18;
        float dstSize = isSelected ? 18 : 13;
        textSizeAnimator = ObjectAnimator.ofFloat(nameText, "textSize", srcSize, dstSize);
        float srcScale = isSelected ? 1 : selectedScale;
        float dstScale = isSelected ? selectedScale : 1;
        scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", srcScale, dstScale);
        scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", srcScale, dstScale);

        float srcAlpha = isSelected ? 0.3f : 1.0f;
        float dstAlpha = isSelected ? 1.0f : 0.3f;
        alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", srcAlpha, dstAlpha);
        // A fresh set is built each time, so playTogether never adds to the animators of an
        // earlier run.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(textSizeAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300L);
        animatorSet.start();
    }


}
