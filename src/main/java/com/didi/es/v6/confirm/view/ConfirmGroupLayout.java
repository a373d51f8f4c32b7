/*
 * A ConstraintLayout for the confirm screen, made of a top space with component views, a data
 * layout, a fading header with a back button and a background. The constructor works out collapse
 * and expand thresholds and ranges from the screen height, inflates the layout and fills the
 * address texts from the FormStore singleton. Callers pass panel heights to applySlideOffset,
 * which fades the top space out and fades the header, background and back icon in.
 * setContentHeight and updateThresholds retune those bounds, and resetSlideState restores the
 * starting look. setViewHelper moves the safety and map-reset component views into the top space,
 * and back clicks go to the EstimateGroupListener, which must be set before the first size change.
 */
package com.didi.es.v6.confirm.view;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.component.core.IComponent;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.v6.confirm.animator.ConfirmAnimatorBase;
import com.didi.es.v6.confirm.animator.ConfirmBackgroundAnimator;
import com.didi.es.v6.confirm.comp.comEstimate.view.EstimateGroupListener;
import com.didi.unifiedPay.util.UIUtils;

public class ConfirmGroupLayout extends ConstraintLayout {

    private IComponent mapResetComponent;
    private IComponent safetyComponent;
    private IComponent unusedComponent;
    private IComponent pendingComponent;

    /**
     * Receives back clicks and the group height on every size change; onSizeChanged calls it
     * without a null check, so setEstimateView must come before the first layout.
     */
    private EstimateGroupListener estimateView;
    private int peekHeight;
    private int screenContentHeight;
    /**
     * Pixel span above collapseThreshold over which the top space fades from fully shown to
     * hidden.
     */
    private float collapseRange;
    /**
     * Pixel span above expandThreshold over which the header, background and back icon reach full
     * effect.
     */
    private float expandRange;
    private float expandThreshold;

    private View backgroundView;
    private float collapseThreshold;

    private RelativeLayout dataLayout;

    private TextView startAddressText;
    private TextView endAddressText;
    private TextView wayPointText;
    private View wayPointSplitView;

    private FrameLayout topSpaceLayout;

    private View headerLayout;
    private ImageView backButton;

    private LinearLayout spaceContainer;

    public ConfirmGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Peek height starts at 40% of the screen height, so a 2000 px screen gives 800 px.
        int screenHeight = UIUtils.getScreenHeight(context);
        peekHeight = (int) (screenHeight * 0.4);
        int statusBarOffset = CommonUtil2.AppHelper.getStatusBarOffset(getContext());

        collapseThreshold = peekHeight + getResources().getDimensionPixelOffset(R.dimen.ch_dp_40);
        expandThreshold = peekHeight + getResources().getDimensionPixelOffset(R.dimen.ch_dp_100);
        // Content height is the screen height minus the title bar, the bottom send bar and the
        // status bar, and it is the top end both ranges are measured against.
        screenContentHeight = screenHeight
                - getResources().getDimensionPixelOffset(R.dimen.ch_estimate_top_title_height)
                - getResources().getDimensionPixelOffset(R.dimen.ch_sendorder_bottom_height)
                - statusBarOffset;
        collapseRange = screenContentHeight
                - collapseThreshold
                - getResources().getDimensionPixelOffset(R.dimen.ch_dp_50);
        expandRange = screenContentHeight - expandThreshold;

        // The layout must be inflated before any findViewById below; the threshold maths above
        // only needs resources.
        View.inflate(context, R.layout.ch_confirm_group_layout, this);
        View root = findViewById(R.id.confirm_content_root);
        // Top padding equal to the status bar offset keeps the content below the status bar.
        root.setPadding(0, statusBarOffset, 0, 0);
        topSpaceLayout = (FrameLayout) findViewById(R.id.confirm_top_space);

        backgroundView = findViewById(R.id.confirm_background);

        dataLayout = (RelativeLayout) findViewById(R.id.confirm_data_layout);

        headerLayout = findViewById(R.id.confirm_header_layout);

        backButton = (ImageView) findViewById(R.id.confirm_back);
        // The back icon starts invisible while its background stays opaque; applySlideOffset swaps
        // the two as the header expands.
        backButton.getDrawable().setAlpha(0);
        startAddressText = (TextView) findViewById(R.id.confirm_start_address);
        endAddressText = (TextView) findViewById(R.id.confirm_end_address);
        wayPointText = (TextView) findViewById(R.id.comfirm_way_point);
        wayPointSplitView = findViewById(R.id.comfirm_way_point_split);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != estimateView) {
                    estimateView.onBackClick();
                }
            }
        });

        initAddresses();


        // A vertical column pinned to the bottom-right of the top space; the map-reset component
        // view is placed in it and its bottom margin is set by setSpaceLayoutPadding.
        spaceContainer = new LinearLayout(getContext());
        spaceContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams spaceParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spaceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        topSpaceLayout.addView(spaceContainer, spaceParams);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initAddresses() {
        updateAddressViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The peek height is reset to 40% of the new view height, and the listener is told the
        // full height.
        peekHeight = (int) (h * 0.4);
        estimateView.setGroupHeight(h);
    }

    public void updateAddressViews() {
        FormStore formStore = FormStore.getInstance();
        Address fromAddress = formStore.getFromAddress();
        Address toAddress = formStore.getToAddress();
        int fromAddressLength = 0;
        int toAddressLength = 0;
        if (fromAddress != null) {
            String addressName = fromAddress.getDisplayname();
            if(!TextUtils.isEmpty(addressName)){
                fromAddressLength = addressName.length();
            }
            // Names longer than 8 characters are cut to 8 plus "...", so "ABCDEFGHIJ" is shown as
            // "ABCDEFGH...".
            if (fromAddressLength > 8) {
                addressName = addressName.substring(0, 8) + "...";
            }
            startAddressText.setText(addressName);
        }
        if (toAddress != null) {
            String addressName = toAddress.getDisplayname();
            if(!TextUtils.isEmpty(addressName)){
                toAddressLength = addressName.length();
            }
            if (toAddressLength > 8) {
                addressName = addressName.substring(0, 8) + "...";
            }
            endAddressText.setText(addressName);
        }
        // Both texts share one size, so if either name was cut, both drop to 12sp; otherwise both
        // use 14sp.
        if(fromAddressLength > 8 || toAddressLength > 8){
            startAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            endAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        }
        else {
            startAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            endAddressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
    }

    public void addToDataLayout(View v, ViewGroup.LayoutParams params) {
        // Layout params fall back from the ones passed in, to the view's own, to match-parent
        // width with wrap-content height.
        if (params == null) {
            if (v.getLayoutParams() != null) {
                params = v.getLayoutParams();
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dataLayout.addView(v, params);
    }

    public void setEstimateView(EstimateGroupListener view) {
        this.estimateView = view;
    }


    /**
     * Only the two ranges are recomputed here; thresholds set by updateThresholds keep the values
     * based on the earlier content height.
     */
    public void setContentHeight(int height) {
        screenContentHeight = height;
        collapseRange = screenContentHeight
                - collapseThreshold
                - getResources().getDimensionPixelOffset(R.dimen.ch_dp_50);
        expandRange = screenContentHeight - expandThreshold;
    }

    /**
     * Puts the thresholds at 13% and 30% of the way from the peek height to the content height;
     * for example, content 1600 and peek 800 give collapse 904 and expand 1040.
     */
    public void updateThresholds(int newPeekHeight) {
        peekHeight = newPeekHeight;
        collapseThreshold = newPeekHeight + (screenContentHeight - newPeekHeight) * 0.13F;
        expandThreshold = newPeekHeight + (screenContentHeight - newPeekHeight) * 0.3F;
        // Ranges are shortened so that threshold plus range never passes the content height, which
        // lets each ratio reach 1 by the top.
        if (collapseThreshold + collapseRange > screenContentHeight) {
            collapseRange = screenContentHeight - collapseThreshold;
        }
        if (expandThreshold + expandRange > screenContentHeight) {
            expandRange = screenContentHeight - expandThreshold;
        }
    }

    /**
     * Maps a panel height to two clamped 0..1 offsets; for example, with collapse 904 and range
     * 500, a height of 1154 gives 0.5, so the top space alpha is 0.5.
     */
    public void applySlideOffset(int height) {


        //top space layout alpha
        float slideOffset = 0;
        if (height > collapseThreshold) {
            float ratio = (height - collapseThreshold) / collapseRange;
            if (ratio < 0) {
                ratio = 0;
            }
            if (ratio > 1) {
                ratio = 1;
            }
            slideOffset = ratio;
        }
        topSpaceLayout.setAlpha(1.f - slideOffset);

        // At full offset the top space is also made INVISIBLE, so its views no longer draw once it
        // has faded out.
        topSpaceLayout.setVisibility(slideOffset == 1 ? View.INVISIBLE: View.VISIBLE);

        //header view alpha
        slideOffset = 0;
        // With expand 1040 and range 560, a height of 1320 gives 0.5, so the header alpha is 0.5,
        // the background 0.46, the rotation -45° and both icon alphas 127.
        if (height > expandThreshold) {
            float ratio = (height - expandThreshold) / expandRange;
            if (ratio < 0) {
                ratio = 0;
            }
            if (ratio > 1) {
                ratio = 1;
            }
            slideOffset = ratio;
        }
        headerLayout.setAlpha(slideOffset);
        backgroundView.setAlpha(0.92F * slideOffset);

        // The back button turns up to -90° as the header comes in.
        backButton.setRotation(-slideOffset * 90);

        // The circular background fades out as the arrow drawable fades in, so one replaces the
        // other over the same offset.
        backButton.getBackground().setAlpha((int) ((1 - slideOffset) * 0xff));

        backButton.getDrawable().setAlpha((int) (slideOffset * 0xff));
    }

    /**
     * Resets the slide state.
     */
    public void resetSlideState() {
        // These are the values applySlideOffset gives for any height at or below both thresholds,
        // where both offsets are 0.
        topSpaceLayout.setAlpha(1);

        topSpaceLayout.setVisibility(View.VISIBLE);

        headerLayout.setAlpha(0);
        backgroundView.setAlpha(0);
        backButton.setRotation(0);
        backButton.getBackground().setAlpha(0xff);
        backButton.getDrawable().setAlpha(0);
    }

    public void setViewHelper(ComponentProvider vh) {
        attachComponents(vh);
    }

    /**
     * The safety view is added first, at the bottom-start of the top space; the map-reset view
     * goes into the bottom-right column.
     */
    private void attachComponents(ComponentProvider vh) {
        if (vh == null) {
            return;
        }
        safetyComponent = vh.createComponent("safety_convoy", null, null, true);
        if (null != safetyComponent && null != safetyComponent.getView()
                && null != safetyComponent.getView().getView()) {
            View v = safetyComponent.getView().getView();
            // A view can have only one parent, so it is detached from any current parent before
            // addView, which would otherwise throw.
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START | Gravity.BOTTOM;
            params.rightMargin = getResources().getDimensionPixelSize(
                    R.dimen.es_safety_right_margin);
            topSpaceLayout.addView(v, params);
        }

        // Creates the map-reset component under its own key, with no parent view and no bundle.
        mapResetComponent = vh.createComponent("dnl_mapreset", null, null, true);
        if (null != mapResetComponent && null != mapResetComponent.getView()
                && null != mapResetComponent.getView().getView()) {
            View v = mapResetComponent.getView().getView();
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
            spaceContainer.addView(v);
        }
    }

    /**
     * Acts only when both pendingComponent and mapResetComponent are set.
     */
    public void applyMapResetPadding() {
        if (null != pendingComponent && null != mapResetComponent) {
            final View v = mapResetComponent.getView().getView();
            // Posting defers the read until the view has been laid out, so getHeight returns its
            // measured height instead of 0.
            v.post(new Runnable() {
                @Override
                public void run() {
                    applyViewHeightPadding(v);
                }
            });
        }
    }

    private void applyViewHeightPadding(View v) {
        setSpaceLayoutPadding(v.getHeight());
    }

    /**
     * The height is applied as the column's bottom margin, not as padding.
     */
    public void setSpaceLayoutPadding(int height) {
        ViewGroup.LayoutParams lp = spaceContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams params = null;
        // The column was added with FrameLayout.LayoutParams, which extend MarginLayoutParams, so
        // this check passes for it.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) lp;
        }
        if (params != null) {
            params.bottomMargin = height;
        }
        spaceContainer.requestLayout();
    }

    /**
     * Each call returns a new 500 ms animator that targets the data layout.
     */
    public Animator createBackgroundAnimator() {
        ConfirmAnimatorBase backgroundAnimator = new ConfirmBackgroundAnimator();
        backgroundAnimator.setTargetView(dataLayout);
        backgroundAnimator.setDuration(500L);
        return backgroundAnimator;
    }
}
