/*
 * Shows a compact driver header with avatar and nickname. A tap anywhere on it is forwarded to an
 * optional listener, and then the header collapses with a scale animation. Unlike the larger
 * driver panel, it uses the real View visibility, so isShowing directly reflects the last show or
 * hide call. The image loader is created on the first setDriverInfo and reused for later updates.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

public class DriverInfoViewInTitle extends com.didi.es.main.ui.view.BaseView implements View.OnClickListener {
    /**
     * 司机的头像和名字
     */
    private CircleImageView driverHeadView;
    private TextView driverNameView;
    private ImageView downArrowView;
    private EOrderInfoModel.DriverInfo driverInfo;
    /**
     * Created lazily by initImageLoader and bound to whichever activity is current at that first
     * use.
     */
    private ImageLoader imageLoader = null;
    private View.OnClickListener downArrowClickListener;

    public DriverInfoViewInTitle(Context context) {
        super(context);
    }

    public DriverInfoViewInTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverInfoViewInTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        driverHeadView = (CircleImageView) findViewById(R.id.driverHead);
        driverNameView = (TextView) findViewById(R.id.driverNameTV);
        downArrowView = (ImageView) findViewById(R.id.downArrowIV);
        // The whole view is the click target, so a tap anywhere on it, not only on the arrow, runs
        // onClick.
        this.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_driver_info_in_title;
    }

    private void initImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(ActivityStack.getInstance().getCurrentActivity());
        }
    }

    /**
     * Passing null clears the callback, but a tap still hides the header.
     */
    public void setOnDownArrowClick(OnClickListener listener) {
        downArrowClickListener = listener;
    }

    /**
     * A null driver is ignored, and the name and avatar stay as they were.
     */
    public void setDriverInfo(EOrderInfoModel.DriverInfo driverInfo) {
        if (driverInfo == null) {
            return;
        }
        this.driverInfo = driverInfo;
        this.driverNameView.setText(driverInfo.getNickname());
        initImageLoader();
        imageLoader.load(ImageUrlBuilder.build(driverInfo.getAvatarUrl()),
            R.drawable.travel_driver_default_face,
            R.drawable.travel_driver_default_face,
            ImageType.BITMAP,
            driverHeadView);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the hide, so it still sees the header as visible.
        if (downArrowClickListener != null) {
            downArrowClickListener.onClick(v);
        }
        hideWithAnimation();
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        // The animation starts first, and the view is then made VISIBLE so the animation is shown.
        startAnimation((ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.driver_info_view_in_title_show_anim));
        setVisibility(View.VISIBLE);
    }

    public void showWithoutAnimation() {
        setVisibility(View.VISIBLE);
    }

    public void hideWithAnimation() {
        startAnimation((ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.driver_info_view_in_title_hidden_anim));
        // GONE is set right after the hide animation starts, so isShowing turns false at once.
        setVisibility(View.GONE);
    }
}
