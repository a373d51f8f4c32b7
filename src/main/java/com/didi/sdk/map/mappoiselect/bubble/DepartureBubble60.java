/*
 * Builds the departure-point bubble that sits above the map pin, and animates it. Builder-style
 * setters store the main text, tips text, colors, icon URL and arrow flag. getView inflates the
 * layout, caches its child views and calls handleBubbleType. That method wraps the main text into
 * at most two lines, picks a one-, two- or three-line bubble type, and sizes the text, paddings,
 * arrow margin, shadow and the AnimationBubble from measured views. show() waits for the pin's
 * jump animation before calling the base show. afterBubbleShown then starts the bubble's out
 * animation, whose listener hides the content at the in-animation start and restores it at the
 * out-animation end.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.widget.AnimationBubble;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0的起点气泡
 */
public class DepartureBubble60 extends DepartureBubble {
    /**
     * Raw main text: handleBubbleType wraps it through rule() for display, while tracking receives
     * it unwrapped.
     */
    private String mMainText;
    /**
     * Raw tips text: shortened only for display, and sent in full to tracking.
     */
    private String mTipsText;
    /**
     * An empty or null URL hides the left icon; any other value is loaded with Glide.
     */
    private String mIconUrl;
    /**
     * Only TYPE_NO_PARKING is checked here, and it switches the animation bubble background to
     * #999999.
     */
    private BubbleLeftIconType mLeftIconType = BubbleLeftIconType.TYPE_NONE;
    // 气泡文字中的部分，默认白色
    private int colorValue = Color.parseColor("#ffffff");
    // 气泡文字中的次要提示部分，默认白色
    private int tipsTextColorValue = Color.parseColor("#ffffff");

    // 是否展示右箭头，默认展示
    private boolean isShowRightArrow = true;

    /**
     * A bubble type counts the main text lines (one or two) plus one line when tips text is
     * present, so it ranges from 1 to 3.
     */
    private static final int BUBBLE_TYPE_1_LINE = 1;
    private static final int BUBBLE_TYPE_2_LINE = 2;
    private static final int BUBBLE_TYPE_3_LINE = 3;

    /**
     * Root of the inflated layout; it supplies resources and context, and extraHandle measures it
     * to place the pin.
     */
    private View mTotalContainer;
    private RelativeLayout mBubbleShadowContainer;
    private ImageView mBubbleShadow;
    private FrameLayout mBubbleBg;
    private ImageView mLeftIcon;
    private TextView mTvNameLine;
    private TextView mTvTipsLine;
    private ImageView mRightArrowBtn;
    //气泡content部分的容器，消失/出现动画时要设置其可见隐藏
    private ViewGroup mContentLayout;
    /**
     * A new instance is created on each handleBubbleType run and added to
     * mAnimationBubbleContainer when that container exists.
     */
    private AnimationBubble mAnimationBubble;
    private RelativeLayout mAnimationBubbleContainer;
    private RelativeLayout mTextContainer;


    public DepartureBubble60(ViewGroup departureMarkerContainer) {
        super(departureMarkerContainer);
    }

    public DepartureBubble60 setText(String text) {
        this.mMainText = text;
        return this;
    }

    /**
     * Null or empty input keeps the current color, while an unparseable string resets it to white
     * instead of throwing.
     */
    public DepartureBubble60 setTextColor(String textColor) {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                // 配置的色值
                colorValue = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            // 解析颜色失败则转换为白色
            colorValue = Color.parseColor("#ffffff");
        }

        return this;
    }

    public DepartureBubble60 setTipsText(String tipsText) {
        this.mTipsText = tipsText;
        return this;
    }

    /**
     * Same rules as setTextColor, applied to the tips line.
     */
    public DepartureBubble60 setTipsTextColor(String textColor) {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                // 配置的色值
                tipsTextColorValue = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            // 解析颜色失败则转换为白色
            tipsTextColorValue = Color.parseColor("#ffffff");
        }

        return this;
    }

    public DepartureBubble60 setLeftIconUrl(String leftIconUrl) {
        this.mIconUrl = leftIconUrl;
        return this;
    }

    public DepartureBubble60 setShowRightArrow(boolean showRightArrow) {
        this.isShowRightArrow = showRightArrow;
        return this;
    }

    /**
     * Inflates with attachToRoot false, so the caller decides where the view is added. All child
     * views must be cached before handleBubbleType runs, because it reads every one of them. Text,
     * color, icon and arrow settings are applied to the view only here, so setters called later do
     * not change an already built view.
     */
    @Override
    protected View getView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.mappoiselect_bubble_view_60_v2, container, false);
        mTotalContainer = view;
        mBubbleBg = view.findViewById(R.id.fl_bubble_bg);
        mBubbleShadowContainer = view.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = view.findViewById(R.id.im_shadow);
        mTextContainer = view.findViewById(R.id.rl_text_container);
        mTvNameLine = view.findViewById(R.id.tv_text);
        mTvTipsLine = view.findViewById(R.id.tv_text_tips);
        mRightArrowBtn = view.findViewById(R.id.im_right_arrow);
        mLeftIcon = view.findViewById(R.id.im_left_icon);
        mContentLayout = view.findViewById(R.id.layout_content);
        mAnimationBubbleContainer = view.findViewById(R.id.animation_bubble_bg_container);
        handleBubbleType();
        return view;
    }

    /**
     * outHasTwoLine is a one-element out parameter that rule() sets to 2 when the main text was
     * split into two lines. It stays 0 when the text fits on one line. For example, 15 Chinese
     * characters with no tips text give flag 2, which becomes BUBBLE_TYPE_2_LINE. Adding tips text
     * to the same input gives BUBBLE_TYPE_3_LINE.
     */
    private void handleBubbleType() {
        int[] outHasTwoLine = {0};
        mTvNameLine.setText(rule(mMainText, outHasTwoLine));
        mTvNameLine.setTextColor(colorValue);
        int bubbleType = 1;
        if (outHasTwoLine[0] == 2) {
            if (!TextUtils.isEmpty(mTipsText)) {
                bubbleType = BUBBLE_TYPE_3_LINE;
            } else {
                bubbleType = BUBBLE_TYPE_2_LINE;
            }
        } else {
            if (!TextUtils.isEmpty(mTipsText)) {
                bubbleType = BUBBLE_TYPE_2_LINE;
            } else {
                bubbleType = BUBBLE_TYPE_1_LINE;
            }
        }

        // Sizes come from getDimensionPixelSize, so they are set in COMPLEX_UNIT_PX to avoid
        // scaling them a second time. A one-line bubble uses the 14sp resource and multi-line
        // bubbles use 12sp. When isSupportRespectOldMode() is true, both use 18sp.
        int textSize;
        if (bubbleType != BUBBLE_TYPE_1_LINE) {
            textSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_12sp);
            if (isSupportRespectOldMode()) {
                textSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_18sp);
            }
            mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            textSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_14sp);
            if (isSupportRespectOldMode()) {
                textSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_18sp);
            }
            mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (isSupportRespectOldMode()) {
            mTvNameLine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // 设置字体
            mTvNameLine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Tips text is cut to 30 characters for en-US and 13 otherwise, then "..." is appended.
        // For example, a 16-character Chinese tip shows its first 13 characters plus "...".
        if (!TextUtils.isEmpty(mTipsText)) {
            String showText = mTipsText;
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
                if (showText.length() > 30) {
                    showText = mTipsText.substring(0, 30) + "...";
                }
            } else {
                if (showText.length() > 13) {
                    showText = mTipsText.substring(0, 13) + "...";
                }
            }
            mTvTipsLine.setText(showText);
            mTvTipsLine.setTextColor(tipsTextColorValue);
            mTvTipsLine.setVisibility(View.VISIBLE);
        } else {
            mTvTipsLine.setVisibility(View.GONE);
        }

        // 设置文字大小
        textSize = mTvTipsLine.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_9sp);
        if (isSupportRespectOldMode()) {
            textSize = mTvTipsLine.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_12sp);
        }
        mTvTipsLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The application context ties the Glide request to the application lifecycle rather than
        // to an activity. The default icon is used both while the image loads and when the load
        // fails.
        if (!TextUtils.isEmpty(mIconUrl)) {
            Glide.with(mParent.getContext().getApplicationContext())
                    .load(mIconUrl)           // 图片地址
                    .placeholder(R.drawable.common_poi_select_bubble_default_left_icon)// 占位图
                    .error(R.drawable.common_poi_select_bubble_default_left_icon)//加载失败的图片
                    .into(mLeftIcon);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else {
            mLeftIcon.setVisibility(View.GONE);
        }

        if (mRightArrowBtn != null) {
            mRightArrowBtn.setVisibility(isShowRightArrow ? View.VISIBLE: View.GONE);
        }

        // Measuring with UNSPECIFIED specs gives the text block's natural size before layout, and
        // every width and height below is derived from it.
        mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //气泡文字部分容器的高度
        int textContainHeight = mTextContainer.getMeasuredHeight();
        //气泡文字部分容器的长度
        int textContainWidth = mTextContainer.getMeasuredWidth();

        // calHeight is the text height plus top and bottom padding. The padding is 15dp for one
        // line, 9dp for two, 7.5dp for three, and 12dp for every type when
        // isSupportRespectOldMode() is true. For example, with a text height of 40px and
        // dip2px(15) = 30, calHeight = 40 + 60 = 100.
        int shadowResourceId = R.drawable.common_poi_select_single_line_bubble_shadow;
        //气泡本身的高度(包含padding在内)
        int calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 15.0f) * 2;
        if (isSupportRespectOldMode()) {
            calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 12.0f) * 2;
            shadowResourceId = R.drawable.common_poi_select_single_line_bubble_shadow_old_version;
        }
        // BUBBLE_TYPE_1_LINE has no case, so it keeps the single-line shadow and height chosen
        // above.
        switch (bubbleType) {
            case BUBBLE_TYPE_2_LINE:
                shadowResourceId = R.drawable.common_poi_select_two_line_bubble_shadow;
                calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 9.0f) * 2;
                if (isSupportRespectOldMode()) {
                    calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 12.0f) * 2;
                    shadowResourceId = R.drawable.common_poi_select_two_line_bubble_shadow_old_version;
                }
                break;
            case BUBBLE_TYPE_3_LINE:
                shadowResourceId = R.drawable.common_poi_select_three_line_bubble_shadow;
                calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 7.5f) * 2;
                if (isSupportRespectOldMode()) {
                    shadowResourceId = R.drawable.common_poi_select_three_line_bubble_shadow_old_version;
                    calHeight = textContainHeight + DimenUtil.dip2px(mTotalContainer.getContext(), 12.0f) * 2;
                }
                break;
        }
        // 计算气泡的真实宽度，计算箭头宽度对宽的影响
        if (mRightArrowBtn.getVisibility() == View.VISIBLE) { //右侧为箭头
            // Only half of the arrow's measured width is added to the content width.
            mRightArrowBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 箭头宽度只计算一半到总宽度中
            textContainWidth += mRightArrowBtn.getMeasuredWidth() / 2;
        }

        //气泡的padding和图标位置
        int marginLeft = DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 9.0f);
        // marginTop is used only for the shadow container height, added once above and once below
        // calHeight.
        int marginTop = DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 11.0f);
        // 计算左侧图标padding，容器总宽度需要计算图标实际宽度的一半
        RelativeLayout.LayoutParams leftIconLp;
        // With an icon, its left margin is calHeight/2 + marginLeft - 34dp/2, and half of the 34dp
        // is added to the content width. For example, with calHeight 100, marginLeft 18 and 34dp =
        // 68px, the margin is 50 + 18 - 34 = 34.
        if (mLeftIcon.getVisibility() == View.VISIBLE) {
            //气泡左侧有icon则设置位置
            int intervalLeftIcon = (calHeight / 2) + marginLeft - (DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2);
            textContainWidth += DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
            leftIconLp = (RelativeLayout.LayoutParams) mLeftIcon.getLayoutParams();
            leftIconLp.leftMargin = intervalLeftIcon;
            mLeftIcon.setLayoutParams(leftIconLp);
        } else {
            //设置气泡左侧无icon时文字的位置
            int intervalLeftIcon = (calHeight / 2) + marginLeft;
            // Without an icon, the text's left padding shrinks by calHeight/8 when the arrow is
            // shown, using integer division: calHeight 100 gives 100/2/4 = 12. Respect-old mode
            // removes a further 3dp.
            if (mRightArrowBtn.getVisibility() == View.VISIBLE) {
                intervalLeftIcon = intervalLeftIcon - (calHeight / 2 / 4);
            }
            if (isSupportRespectOldMode()) {
                intervalLeftIcon = intervalLeftIcon - DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 3.0f);
            }
            mTextContainer.setPadding(intervalLeftIcon, 0, 0, 0);
        }
        //气泡右侧箭头的位置
        RelativeLayout.LayoutParams rightArrowLp = (RelativeLayout.LayoutParams) mRightArrowBtn.getLayoutParams();
        // The arrow margin is calHeight/2 + marginLeft + textContainWidth, which already includes
        // the half-arrow and half-icon widths. It is fixed here, before the respect-old width
        // corrections below, so those corrections change the bubble size but not the arrow
        // position.
        int rightArrowLeftMargin = (calHeight / 2) + textContainWidth + marginLeft;
        if (isSupportRespectOldMode()) {
            if (mLeftIcon.getVisibility() == View.GONE) {
                rightArrowLeftMargin = rightArrowLeftMargin + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 4.0f);
            } else {
                rightArrowLeftMargin = rightArrowLeftMargin + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 4.0f) + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
            }
        }

        // 适老模式下修正气泡内容宽度
        if (isSupportRespectOldMode()) {
            // In respect-old mode, the content width is reduced by 12dp for three lines with tips,
            // reduced by 6dp for two text lines, and increased by 3dp for a single line. A visible
            // icon adds another half of 34dp in each branch.
            if (bubbleType == BUBBLE_TYPE_3_LINE && mTvTipsLine.getVisibility() == View.VISIBLE) { // 3行
                if (mLeftIcon.getVisibility() == View.GONE) {
                    textContainWidth = textContainWidth - DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 12.0f);
                } else {
                    textContainWidth = textContainWidth - DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 12.0f) + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
                }
            } else if ((bubbleType == BUBBLE_TYPE_3_LINE && mTvTipsLine.getVisibility() == View.GONE)
                    || (bubbleType == BUBBLE_TYPE_2_LINE && mTvTipsLine.getVisibility() == View.VISIBLE)) {
                if (mLeftIcon.getVisibility() == View.GONE) {
                    textContainWidth = textContainWidth - DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 6.0f);
                } else {
                    // 加上额外距离
                    textContainWidth = textContainWidth - DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 6.0f) + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
                }
            } else if ((bubbleType == BUBBLE_TYPE_2_LINE && mTvTipsLine.getVisibility() == View.GONE)
                    || bubbleType == BUBBLE_TYPE_1_LINE) {
                if (mLeftIcon.getVisibility() == View.GONE) {
                    textContainWidth = textContainWidth + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 3.0f);
                } else {
                    textContainWidth = textContainWidth + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 3.0f) + DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
                }
            }
        }

        // Applies the arrow margin computed before the width corrections.
        rightArrowLp.leftMargin = rightArrowLeftMargin;
        mRightArrowBtn.setLayoutParams(rightArrowLp);

        // 初始化动画气泡
        mAnimationBubble = new AnimationBubble(mTotalContainer.getContext());
        if (mLeftIconType == BubbleLeftIconType.TYPE_NO_PARKING) {
            mAnimationBubble.setBubbleBgColor(Color.parseColor("#999999"));
        }

        // Container height is 2*marginTop + calHeight and its width is 2*marginLeft +
        // textContainWidth + calHeight. The shadow image drops one marginLeft from that width and
        // wraps its height. For example, with width 200, calHeight 100 and marginLeft 18, the
        // container is 336 wide and the shadow 318.
        if (mBubbleShadowContainer != null) {
            ViewGroup.LayoutParams locationBubbleShadowContainerLp = mBubbleShadowContainer.getLayoutParams();
            locationBubbleShadowContainerLp.height = marginTop * 2 + calHeight;
            locationBubbleShadowContainerLp.width = marginLeft * 2 + textContainWidth + calHeight;
            mBubbleShadowContainer.setLayoutParams(locationBubbleShadowContainerLp);
            if (mBubbleShadow != null) {
                mBubbleShadow.setImageResource(shadowResourceId);
                ViewGroup.LayoutParams locationBubbleShadowLp = mBubbleShadow.getLayoutParams();
                locationBubbleShadowLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                locationBubbleShadowLp.width = textContainWidth + calHeight + marginLeft;
                mBubbleShadow.setLayoutParams(locationBubbleShadowLp);
            }
        }

        // The animated bubble gets the same content width and height as the static bubble so that
        // the two line up. The listener hides the real content while the in animation plays and
        // shows it again when the out animation ends. init() is called only after all of its
        // settings have been applied.
        mAnimationBubble.setBubbleContentWidth(textContainWidth);
        mAnimationBubble.setBubbleContentHeight(calHeight);
        mAnimationBubble.setAnimationDuration(500);
        mAnimationBubble.setOutAnimationListener(new AnimationBubble.MBubbleAnimListenerAdapter() {
            @Override
            public void onInAnimationStart() {
                setContentInvisible();
            }

            @Override
            public void onOutAnimationEnd() {
                setContentVisible();
            }
        });
        mAnimationBubble.init();
        // When the container is missing, the animation bubble is configured but never attached, so
        // it stays off screen.
        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mAnimationBubble.setLayoutParams(lp);
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }

    // 起点经纬度
    private LatLng getDepartureLoc() {
        return DepartureLocationStore.getInstance().getDepartureLatLng();
    }

    /**
     * Returns an empty string when no extra tracking parameter was set, so the tracking calls
     * never receive a null page id.
     */
    private String getPageId() {
        return mBubbleExtOmegaParam != null ? mBubbleExtOmegaParam.pageId : "";
    }

    /**
     * The base show() runs only from the pin's jump-finished callback. If no DepartureMarkerView
     * is found, this method shows nothing.
     */
    @Override
    public synchronized void show() {
        DepartureMarkerView departureMarkerView = getPin();
        if (departureMarkerView != null) {
            departureMarkerView.startJump(new DepartureMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    DepartureBubble60.super.show();
                }
            });
        }
    }

    /**
     * Runs in this order: reports the shown event, starts the animation bubble's out animation,
     * then switches the pin stick to state 1 when both the pin and the content layout exist.
     */
    @Override
    protected void afterBubbleShown() {
        DepartureTrack.trackBubble60Shown(getPageId(), mMainText, mTipsText, getDepartureLoc());
        if (mAnimationBubble != null) {
            mAnimationBubble.startOutAnim();
        }

        DepartureMarkerView departureMarkerView = getPin();
        if (departureMarkerView != null && mContentLayout != null) {
            departureMarkerView.startStickChange(1);
        }
    }

    @Override
    protected void afterBubbleClicked() {
        DepartureTrack.trackBubble60Clicked(getPageId(), mMainText, mTipsText, getDepartureLoc());
    }

    /**
     * Pads the pin container so the pin sits below the bubble. offsetTop is the bubble's total
     * height minus the pin's circle diameter, its stroke width and 11dp, the same value as
     * marginTop. For example, with height 200, radius 20, stroke 4 and 11dp = 22, offsetTop is 200
     * - 40 - 4 - 22 = 134.
     */
    @Override
    protected void extraHandle() {
        DepartureMarkerView departureMarkerView = getPin();
        if (departureMarkerView != null && mContentLayout != null) {
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //气泡的高度
            int totalHeight = mTotalContainer.getMeasuredHeight();
            // paddingTop
            int offsetTop = totalHeight
                    - 2 * departureMarkerView.getBigCircleRadius()
                    - departureMarkerView.getBigCircleStorkeWidth()
                    - DimenUtil.dip2px(mTotalContainer.getContext(), 11.0f);
            RelativeLayout pinContainer = (RelativeLayout) mDepartureWrapperContainer.findViewById(R.id.rl_pin_container);
            if (pinContainer != null) {
                pinContainer.setPadding(0, offsetTop, 0, 0);
            }
        }
    }

    /**
     * Reverses setContentInvisible: shows the pin stick shadow, the content and the bubble shadow.
     */
    @Override
    protected void setContentVisible() {
        if (mDepartureWrapperContainer != null) {
            View departureBg = mDepartureWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (departureBg != null) {
                departureBg.setVisibility(View.VISIBLE);
            }
        }
        mContentLayout.setVisibility(View.VISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the views' space in the layout, so the bubble size does not
     * change while the animated bubble is drawn over it.
     */
    @Override
    protected void setContentInvisible() {
        if (mDepartureWrapperContainer != null) {
            View departureBg = mDepartureWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (departureBg != null) {
                departureBg.setVisibility(View.INVISIBLE);
            }
        }
        mContentLayout.setVisibility(View.INVISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when the wrapper is missing or when the view with the departure_center id is
     * not a DepartureMarkerView, so every caller checks for null.
     */
    private DepartureMarkerView getPin() {
        if (mDepartureWrapperContainer != null) {
            View varView = mDepartureWrapperContainer.findViewById(R.id.departure_center);
            if (varView != null && varView instanceof DepartureMarkerView) {
                return (DepartureMarkerView)varView;
            }
        }

        return null;
    }

    @Override
    protected HpDepartureMarker.DepartureMarkerType getType() {
        return HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_60;
    }

    /**
     * The bubble grows from 0.2 to full size around a pivot at half its width and 70% of its
     * height, while fading in over the same 300 ms. Passing false to AnimationSet lets each
     * animation keep its own interpolator.
     */
    @Override
    protected AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener animationListener) {
        //动画0.2~1倍
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, width/2, height * 0.7f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(animationListener);

        return set;
    }

    /**
     * Null or empty text is returned unchanged with the flag set to 0. Otherwise en-US uses
     * word-based wrapping and other languages use character-count wrapping. Neither helper sets
     * the flag when the text fits on one line.
     */
    private String rule(String content, int[] outHasTwoLine){
        if (TextUtil.isEmpty(content)) {
            outHasTwoLine[0] = 0;
            return content;
        } else if(LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            return breakLineEnglish(content, outHasTwoLine);
        } else {
            return breakLine(content, outHasTwoLine);
        }
    }

    /**
     * Splits after 10 characters and moves parentheses and hyphens so they stay with the right
     * line. For example, "ABCDEFGHIJ)KLM" becomes "ABCDEFGHIJ)\nKLM", and "ABCDEFGHI(XYZ" becomes
     * "ABCDEFGHI\n(XYZ".
     */
    private String breakLine(String content, int[] outHasTwoLine) {
        if (TextUtil.isEmpty(content)) {
            return "";
        }

        //中文，每行取10个字符
        int sampleBoundaryValue = 10;
        int originLength = content.length();
        if (originLength <= sampleBoundaryValue) {
            return content;
        } else {
            List<String> list = new ArrayList<String>();
            list.add(content.substring(0, sampleBoundaryValue));
            list.add(content.substring(sampleBoundaryValue));

            //临时指定第一行内容
            String firstSentence = list.get(0);
            //用于存储返回内容
            StringBuilder result = new StringBuilder();
            // 临时存储第二行内容
            String secondSentence = "";

            //第一行末尾字符，用于判断是否需要合并
            char tempChar = firstSentence.charAt(firstSentence.length() - 1);
            String afterSentence = list.get(1);

            // 判断第一行尾部是否需要合并
            if ('(' == tempChar) {
                //如果是左括号，第一行自身去掉左括号 ，第二行把左括号拼接到原有内容上
                firstSentence = firstSentence.substring(0, sampleBoundaryValue - 1);
                secondSentence = "(" + afterSentence;
            } else {

                if (')' == afterSentence.charAt(0)) {
                    firstSentence = firstSentence + ")";

                    if (afterSentence.length() > 1) {
                        afterSentence = afterSentence.substring(1);
                    } else {
                        afterSentence = "";
                    }
                }

                // A leading hyphen moves to the end of the first line. If the hyphen was all that
                // remained, the second line stays empty and the flag becomes 1, a single line.
                if (!TextUtils.isEmpty(afterSentence) && '-' == afterSentence.charAt(0)) {
                    firstSentence = firstSentence + "-";
                    if (afterSentence.length() > 1) {
                        secondSentence = afterSentence.substring(1);
                    }

                } else {
                    secondSentence = afterSentence;
                }
            }

            result.append(firstSentence);
            // 判断第二行长度
            int secondSentenceLength = secondSentence.length();
            if (secondSentenceLength > 0) {
                // 给的长度做2行内容的判断
                result.append("\n");
                // Any second line of 10 or more characters is cut to 10 characters plus "...".
                // There is one exception: a 20-character original whose 11-character second line
                // starts with "(" and contains ")" is kept whole, which happens after a trailing
                // "(" has moved down. For example, a 25-character text has a 15-character second
                // line, which shows 10 characters plus "...".
                if (secondSentenceLength >= 10) {
                    if (originLength != 20 || secondSentenceLength != 11 || !secondSentence.startsWith("(") || !secondSentence.contains(")")) {
                        if (originLength == 21 && secondSentenceLength == 10) {
                            // 原文长度为21时舍弃最后一个字符，但依然显示...
                            secondSentence = secondSentence.substring(0, 9);
                        } else {
                            //否则截取sampleBoundaryValue的字符
                            secondSentence = secondSentence.substring(0, sampleBoundaryValue);
                        }
                        secondSentence = secondSentence + "...";
                    }
                }
                result.append(secondSentence);
                outHasTwoLine[0] = 2;
            } else {
                outHasTwoLine[0] = 1;
            }
            return result.toString();
        }
    }

    /**
     * Breaks after the last space within the first 20 characters, and the space stays at the end
     * of the first line. For example, "Gate 3 North Entrance Plaza" has its last space at index 12
     * within the first 20 characters, so it becomes "Gate 3 North \nEntrance Plaza" with flag 2.
     */
    private String breakLineEnglish(String content, int[] outHasTwoLine) {
        try {
            if (TextUtil.isEmpty(content)) {
                return "";
            }

            //英文，每行取20个字符
            int sampleBoundaryValue = 20;
            int originLength = content.length();
            if (originLength <= sampleBoundaryValue) {
                return content;
            } else {

                // 在前20个字符中找最后一个空格断行，找不到则直接截断
                String substringBoundary = content.substring(0, sampleBoundaryValue);
                int lastIndexOfSpace = substringBoundary.lastIndexOf(" ");
                if (lastIndexOfSpace != -1) {
                    List<String> list = new ArrayList<String>();
                    list.add(content.substring(0, lastIndexOfSpace + 1));
                    list.add(content.substring(lastIndexOfSpace + 1));
                    //临时指定第一行内容
                    String firstSentence = list.get(0);
                    //用于存储返回内容
                    StringBuilder result = new StringBuilder();
                    // 临时存储第二行内容
                    String secondSentence = "";

                    //第一行末尾字符，用于判断是否需要合并
                    char tempChar = firstSentence.charAt(firstSentence.length() - 1);
                    String afterSentence = list.get(1);

                    // 判断第一行尾部是否需要合并
                    if ('(' == tempChar) {
                        //如果是左括号，第一行自身去掉左括号 ，第二行把左括号拼接到原有内容上
                        firstSentence = firstSentence.substring(0, firstSentence.length() - 1);
                        secondSentence = "(" + afterSentence;
                    } else {

                        if (')' == afterSentence.charAt(0)) {
                            firstSentence = firstSentence + ")";

                            if (afterSentence.length() > 1) {
                                afterSentence = afterSentence.substring(1);
                            } else {
                                afterSentence = "";
                            }
                        }

                        if (!TextUtils.isEmpty(afterSentence) && '-' == afterSentence.charAt(0)) {
                            firstSentence = firstSentence + "-";
                            if (afterSentence.length() > 1) {
                                secondSentence = afterSentence.substring(1);
                            }

                        } else {
                            secondSentence = afterSentence;
                        }
                    }

                    result.append(firstSentence);
                    // 判断第二行长度
                    int secondSentenceLength = secondSentence.length();
                    if (secondSentenceLength > 0) {
                        // 给的长度做2行内容的判断
                        result.append("\n");
                        // A second line of 20 or more characters is cut to 17 characters plus
                        // "...", in both branches, so it shows 20 characters at most. The
                        // exception is a 40-character original whose 21-character second line
                        // starts with "(" and contains ")", which is kept whole.
                        if (secondSentenceLength >= sampleBoundaryValue) {
                            if (originLength != 40 || secondSentenceLength != 21 || !secondSentence.startsWith("(") || !secondSentence.contains(")")) {
                                if (originLength == (sampleBoundaryValue * 2 + 1) && secondSentenceLength == sampleBoundaryValue) {
                                    secondSentence = secondSentence.substring(0, 17);
                                } else {
                                    //否则截取17个字符
                                    secondSentence = secondSentence.substring(0, 17);
                                }
                                secondSentence = secondSentence + "...";
                            }
                        }
                        result.append(secondSentence);
                        outHasTwoLine[0] = 2;
                    } else {
                        outHasTwoLine[0] = 1;
                    }
                    return result.toString();

                } else {

                    // Without a space in the first 20 characters, those 20 characters plus "..."
                    // are returned. The flag stays untouched, so the caller treats the result as
                    // one line.
                    return substringBoundary + "...";

                }
            }
        } catch (Exception e) {
            // Any exception is logged together with the content, and the unwrapped original text
            // is returned.
            Logger2.log("DepartureBubble60", "breakLineEnglish exception content= " + content);
        }

        return content;
    }

    /**
     * Only TYPE_NO_PARKING is checked in this class, in handleBubbleType.
     */
    public enum BubbleLeftIconType {
        TYPE_NONE,
        TYPE_NO_PARKING,
        TYPE_ILLEGAL_PARKING
    }
}
