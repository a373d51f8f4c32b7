/*
 * Builds the version 8.0 departure bubble shown above the map pin, with a main name line, an
 * optional tips line, an optional left icon and an optional right arrow. Callers chain the setters
 * first; the values they store are read once, when the inherited flow calls getView, which
 * inflates the layout and runs handleBubbleType. handleBubbleType breaks and truncates the text,
 * picks a one-, two- or three-line layout, measures it, and sizes the shadow, icon, arrow and a
 * fresh AnimationBubble from that measurement. show() waits for the pin's jump animation before
 * showing the bubble. The AnimationBubble's listener then hides the content while its in-animation
 * runs and shows it again when its out-animation ends.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
 * 版本8.0的气泡
 */
public class DepartureBubble80 extends DepartureBubble {
    /**
     * Number of visible text lines, counting the tips line: one main line alone, two main lines or
     * one plus tips, or two main lines plus tips.
     */
    private static final int BUBBLE_TYPE_1_LINE = 1;
    private static final int BUBBLE_TYPE_2_LINE = 2;
    private static final int BUBBLE_TYPE_3_LINE = 3;
    /**
     * Chooses the animation bubble colour; only TYPE_NO_PARKING changes it, to grey.
     */
    public enum BubbleLeftIconType{
        TYPE_NONE, TYPE_NO_PARKING,TYPE_ILLEGAL_PARKING
    }

    private View mTotalContainer;
    private RelativeLayout mBubbleShadowContainer;
    private ImageView mBubbleShadow;
    private RelativeLayout mTextContainer;
    private TextView mTvNameLine;
    private TextView mTvTipsLine;
    private ImageView mRightArrowBtn;
    private ImageView mLeftIcon;
    private ViewGroup mContentLayout;

    /**
     * Holds the AnimationBubble; each handleBubbleType run creates a new AnimationBubble and adds
     * it here.
     */
    private RelativeLayout mAnimationBubbleContainer;
    private AnimationBubble mAnimationBubble;

    private String mMainText;
    private String mTipsText;
    private String mIconUrl;
    /**
     * -1 means no resource icon; setLeftIconRes never stores zero or a negative id.
     */
    private int mIconRes = -1;
    private BubbleLeftIconType mLeftIconType = BubbleLeftIconType.TYPE_NONE;

    /**
     * Both colours default to white and are applied only when getView builds the view.
     */
    private int colorValue = Color.parseColor("#ffffff");
    private int tipsTextColorValue = Color.parseColor("#ffffff");
    private boolean isShowRightArrow = true;

    public DepartureBubble80(ViewGroup parent) {
        super(parent);
    }

    public DepartureBubble80 setText(String text) {
        mMainText = text;
        return this;
    }

    /**
     * An empty or null colour keeps the current value. A string Color.parseColor rejects resets
     * the colour to white, not to the previous value.
     */
    public DepartureBubble80 setTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                colorValue = Color.parseColor(color);
            }
        } catch (IllegalArgumentException exception) {
            // 重置为默认白色
            colorValue = Color.parseColor("#ffffff");
        }
        return this;
    }

    public DepartureBubble80 setTipsText(String text) {
        mTipsText = text;
        return this;
    }

    /**
     * Same rules as setTextColor, applied to the tips line.
     */
    public DepartureBubble80 setTipsTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                tipsTextColorValue = Color.parseColor(color);
            }
        } catch (IllegalArgumentException exception) {
            // 重置为默认白色
            tipsTextColorValue = Color.parseColor("#ffffff");
        }
        return this;
    }
    public DepartureBubble80 setLeftIconUrl(String icon) {
        mIconUrl = icon;
        return this;
    }

    /**
     * Ids of zero or less are ignored, so the previous icon, or none, stays.
     */
    public DepartureBubble80 setLeftIconRes(int iconRes) {
        if (iconRes <= 0) {
            return this;
        }
        mIconRes = iconRes;
        return this;
    }

    public DepartureBubble80 setShowRightArrow(boolean flag) {
        isShowRightArrow = flag;
        return this;
    }
    /**
     * Must run after the setters, because handleBubbleType reads their fields while the view is
     * built.
     */
    @Override
    protected View getView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mappoiselect_bubble_view_80, parent, false);
        mTotalContainer = view;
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
        return mTotalContainer;
    }


    /**
     * Works in a fixed order: text first, then icon and arrow visibility, then measurement, then
     * sizes derived from that measurement. Each later step reads the visibilities set by the
     * earlier ones.
     */
    private void handleBubbleType() {
        boolean isTipEmpty = TextUtils.isEmpty(mTipsText);
        if (!isTipEmpty) {
            // Tips are cut to 13 characters, or 30 for en-US, and "..." is added. For example, a
            // 15-character Chinese tip shows its first 13 characters plus "...".
            int maxInputLength = 13;
            String processTipText = mTipsText;
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
                maxInputLength = 30;
            } else {
                maxInputLength = 13;
            }
            if (processTipText.length() > maxInputLength) {
                processTipText = mTipsText.substring(0, maxInputLength) + "...";
            }
            mTvTipsLine.setText(processTipText);
            mTvTipsLine.setTextColor(tipsTextColorValue);
            mTvTipsLine.setVisibility(View.VISIBLE);
        } else {
            mTvTipsLine.setVisibility(View.GONE);
        }

        int tepSize = mTvTipsLine.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_9sp);
        mTvTipsLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, tepSize);
        // One-element out parameter. rule writes 1 or 2 into it, or leaves it at 0 when the text
        // fits on one line, and 0 is then treated as one line.
        int[] lineTypes = new int[1];
        String processMainText = rule(mMainText, lineTypes);
        mTvNameLine.setText(processMainText);
        mTvNameLine.setTextColor(colorValue);
        // Worked combinations: a split main text with tips gives three lines; a split main text
        // alone, or one main line with tips, gives two; one main line alone gives one.
        int lineType = BUBBLE_TYPE_1_LINE;
        if (lineTypes[0] == 2) {
            int tipVisible = mTvTipsLine.getVisibility();
            if (tipVisible == View.VISIBLE) {
                lineType = BUBBLE_TYPE_3_LINE;
            } else {
                lineType = BUBBLE_TYPE_2_LINE;
            }
        } else {
            int tipVisible = mTvTipsLine.getVisibility();
            if (tipVisible == View.VISIBLE) {
                lineType = BUBBLE_TYPE_2_LINE;
            } else {
                lineType = BUBBLE_TYPE_1_LINE;
            }
        }
        // The main line gets the 12sp dimension whatever the line type.
        if (lineType != BUBBLE_TYPE_1_LINE) {
            int tvSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_12sp);
            mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        } else {
            int tvSize = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.mappoiselect_bubble_text_12sp);
            mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
        }
        mTvNameLine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // A URL takes precedence over a resource id. Glide shows the default left icon while
        // loading and if loading fails.
        if (!TextUtils.isEmpty(mIconUrl)) {
            RequestBuilder requestBuilder = Glide.with(mParent.getContext().getApplicationContext()).load(mIconUrl).placeholder(R.drawable.common_poi_select_bubble_default_left_icon).error(R.drawable.common_poi_select_bubble_default_left_icon);
            requestBuilder.into(mLeftIcon);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else {
            if (mIconRes != -1 && mIconRes != 0) {
                mLeftIcon.setImageResource(mIconRes);
                mLeftIcon.setVisibility(View.VISIBLE);
            } else {
                mLeftIcon.setVisibility(View.GONE);
            }
        }
        if(mRightArrowBtn != null){
            mRightArrowBtn.setVisibility(isShowRightArrow?View.VISIBLE:View.GONE);
        }
        // The view is not attached yet, so an UNSPECIFIED measure gives the text block's natural
        // size, which drives every dimension below.
        mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int resId = R.drawable.common_poi_select_single_line_bubble_shadow;
        int textHeight = mTextContainer.getMeasuredHeight();
        int textWidth = mTextContainer.getMeasuredWidth();
        // lineSpace is the total vertical padding, twice a per-type dp value, and it is smaller
        // when the left icon is shown. For example, one line without an icon uses 9dp on each
        // side.
        int lineSpace = 0;
        switch (lineType) {
            case BUBBLE_TYPE_1_LINE:
                lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 9.0f) * 2;
                if (mLeftIcon.getVisibility() == View.VISIBLE) {
                    lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 5.0f) * 2;
                }
                break;
            case BUBBLE_TYPE_2_LINE:
                lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 8.0f) * 2;
                if (mLeftIcon.getVisibility() == View.VISIBLE) {
                    lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 5.0f) * 2;
                }
                resId = R.drawable.common_poi_select_two_line_bubble_shadow;
                break;
            case BUBBLE_TYPE_3_LINE:
                lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 6.0f) * 2;
                if (mLeftIcon.getVisibility() == View.VISIBLE) {
                    lineSpace = DimenUtil.dip2px(mTotalContainer.getContext(), 3.0f) * 2;
                }
                resId = R.drawable.common_poi_select_three_line_bubble_shadow;
                break;
        }
        int contentHeight = textHeight + lineSpace;
        // The arrow's measured width is added to the content width so the shadow and animation
        // bubble cover it.
        if (mRightArrowBtn.getVisibility() == View.VISIBLE) {
            mRightArrowBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            textWidth += mRightArrowBtn.getMeasuredWidth();
        }
        int shadowHorizontalMargin = DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 9.0f);
        int shadowVerticalMargin = DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 11.0f);
        // With an icon, the height is at least the 34dp icon plus lineSpace once more. If dip2px
        // returns 68 for 34dp and 20 for lineSpace, and the text is 40 px high, the height is
        // max(68, 60) + 20 = 88.
        if (mLeftIcon.getVisibility() == View.VISIBLE) {
            int iconHalfSize = DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f) / 2;
            textWidth += iconHalfSize;
            contentHeight = Math.max(DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 34.0f), contentHeight) + lineSpace;
            RelativeLayout.LayoutParams leftIconParams = (RelativeLayout.LayoutParams) mLeftIcon.getLayoutParams();
            // Shifts the icon right by half the content height plus the shadow margin, less half
            // the icon. With height 88, margin 18 and half icon 34, that is 44 + 18 - 34 = 28.
            leftIconParams.leftMargin = (contentHeight / 2 + shadowHorizontalMargin - iconHalfSize);
            if (lineType == BUBBLE_TYPE_1_LINE) {
                // Each branch subtracts 4dp from the layout's existing right margin, so the result
                // is relative to the XML value.
                leftIconParams.rightMargin -= DimenUtil.dip2px(mLeftIcon.getContext(), 4.0f);
            } else if (lineType == BUBBLE_TYPE_2_LINE) {
                leftIconParams.rightMargin -= DimenUtil.dip2px(mLeftIcon.getContext(), 4.0f);
            } else if(lineType == BUBBLE_TYPE_3_LINE) {
                leftIconParams.rightMargin -= DimenUtil.dip2px(mLeftIcon.getContext(), 4.0f);
            }
            mLeftIcon.setLayoutParams(leftIconParams);
        } else {
            // Without an icon, the text is indented by half the content height plus the shadow
            // margin. An eighth of the height comes off when the arrow shows, for example height
            // 60 gives (60/2)/4 = 7 with integer division. Each of the three line types then adds
            // 2dp.
            int padding = 0;
            if (mRightArrowBtn.getVisibility() == View.VISIBLE) {
                padding = (contentHeight/2)/4;
            }
            padding = (contentHeight/2+shadowHorizontalMargin -padding);
            if (lineType == BUBBLE_TYPE_1_LINE) {
                padding += DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 2f);
                mTextContainer.setPadding(padding, 0, 0, 0);
            } else if (lineType == BUBBLE_TYPE_2_LINE) {
                padding += DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 2f);
                mTextContainer.setPadding(padding, 0, 0, 0);
            } else if(lineType == BUBBLE_TYPE_3_LINE) {
                padding += DimenUtil.dip2px(mBubbleShadowContainer.getContext(), 2f);
                mTextContainer.setPadding(padding, 0, 0, 0);
            } else{
                mTextContainer.setPadding(padding, 0, 0, 0);
            }
        }
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mRightArrowBtn.getLayoutParams();
        // Places the arrow just past the text. It then moves 3dp further right when the icon is
        // shown, or 3dp back when it is not.
        arrowParams.leftMargin = textWidth + contentHeight / 2 + shadowHorizontalMargin;
        if (lineType == BUBBLE_TYPE_1_LINE) {
            if (mLeftIcon.getVisibility() == View.VISIBLE) {
                arrowParams.leftMargin += DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            } else {
                arrowParams.leftMargin -= DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            }
        } else if (lineType == BUBBLE_TYPE_2_LINE) {
            if (mLeftIcon.getVisibility() == View.VISIBLE) {
                arrowParams.leftMargin += DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            } else {
                arrowParams.leftMargin -= DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            }
        } else if(lineType == BUBBLE_TYPE_3_LINE) {
            if (mLeftIcon.getVisibility() == View.VISIBLE) {
                arrowParams.leftMargin += DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            } else {
                arrowParams.leftMargin -= DimenUtil.dip2px(mRightArrowBtn.getContext(), 3.0f);
            }
        }
        mRightArrowBtn.setLayoutParams(arrowParams);
        // Green background by default, grey for the no-parking icon type. It is rebuilt here on
        // every view creation.
        mAnimationBubble = new AnimationBubble(mTotalContainer.getContext());
        mAnimationBubble.setBubbleBgColor(Color.parseColor("#FF23A182"));
        if (mLeftIconType == BubbleLeftIconType.TYPE_NO_PARKING) {
            mAnimationBubble.setBubbleBgColor(Color.parseColor("#999999"));
        }
        // The shadow container gets the content size plus the shadow margins on both sides. The
        // shadow image gets only one horizontal margin and keeps its own height.
        if (mBubbleShadowContainer != null) {
            ViewGroup.LayoutParams layoutParams = mBubbleShadowContainer.getLayoutParams();
            layoutParams.height = contentHeight + shadowVerticalMargin * 2;
            layoutParams.width = contentHeight + textWidth + shadowHorizontalMargin * 2;
            mBubbleShadowContainer.setLayoutParams(layoutParams);
            if (mBubbleShadow != null) {
                mBubbleShadow.setImageResource(resId);
                layoutParams = mBubbleShadow.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = contentHeight + textWidth + shadowHorizontalMargin;
                mBubbleShadow.setLayoutParams(layoutParams);
            }
        }
        mAnimationBubble.setBubbleContentWidth(textWidth);
        mAnimationBubble.setBubbleContentHeight(contentHeight);
        mAnimationBubble.setAnimationDuration(500);
        // Hides the real content during the in-animation and restores it after the out-animation,
        // so only one of the two bubbles is seen at a time.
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
        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAnimationBubble.setLayoutParams(params);
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }

    private LatLng getDepartureLoc() {
        return DepartureLocationStore.getInstance().getDepartureLatLng();
    }

    /**
     * Returns an empty string when no extra tracking parameter has been set.
     */
    private String getPageId() {
        if (mBubbleExtOmegaParam != null) {
            return mBubbleExtOmegaParam.pageId;
        }
        return "";
    }

    /**
     * The inherited show() runs only from the pin's jump-finish callback. If no pin view is found,
     * the bubble is not shown.
     */
    @Override
    public synchronized void show() {
        DepartureMarkerView pin = getPin();
        if (pin != null) {
            pin.startJump(new DepartureMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    DepartureBubble80.super.show();
                }
            });
        }
    }

    /**
     * Starts the animation bubble's out-animation and switches the pin stick to state 1. The stick
     * change needs both the pin and the inflated content.
     */
    @Override
    protected void afterBubbleShown() {
        if(mAnimationBubble != null){
            mAnimationBubble.startOutAnim();
        }
        DepartureMarkerView pin = getPin();
        if(pin != null && mContentLayout != null){
            pin.startStickChange(1);
        }
    }

    @Override
    protected void afterBubbleClicked() {
        DepartureTrack.trackBubble60Clicked(getPageId(), mMainText,mTipsText, getDepartureLoc());
    }

    /**
     * Pads the pin container so the pin sits below the bubble. For a bubble 200 px high, a circle
     * radius of 20, a stroke of 4 and 11dp of 22 px, the top padding is 200 - 40 - 4 - 22 = 134.
     */
    @Override
    protected void extraHandle() {
        DepartureMarkerView pin = getPin();
        if(pin != null && mContentLayout != null){
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int totalHeight = mTotalContainer.getMeasuredHeight();
            int bottomSpace = totalHeight - 2 * pin.getBigCircleRadius()- pin.getBigCircleStorkeWidth()- DimenUtil.dip2px(mTotalContainer.getContext(), 11f);
            RelativeLayout tepRl = mDepartureWrapperContainer.findViewById(R.id.rl_pin_container);
            if(tepRl != null){
                tepRl.setPadding(0, bottomSpace, 0, 0);
            }
        }
    }

    /**
     * Assumes getView has already run, since mContentLayout is used without a null check. The pin
     * stick shadow toggles together with the content.
     */
    @Override
    protected void setContentVisible() {
        if(mDepartureWrapperContainer != null){
            View selfView = mDepartureWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if(selfView != null){
                selfView.setVisibility(View.VISIBLE);
            }
        }
        mContentLayout.setVisibility(View.VISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the content's space, so the layout size does not change
     * while the animation bubble plays.
     */
    @Override
    protected void setContentInvisible() {
        if(mDepartureWrapperContainer != null){
            View selfView = mDepartureWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if(selfView != null){
                selfView.setVisibility(View.INVISIBLE);
            }
        }
        mContentLayout.setVisibility(View.INVISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null when there is no wrapper container or the departure_center view is not a
     * DepartureMarkerView.
     */
    private DepartureMarkerView getPin(){
        DepartureMarkerView pin = null;
        if(mDepartureWrapperContainer != null){
            View tep = mDepartureWrapperContainer.findViewById(R.id.departure_center);
            if(tep != null && tep instanceof DepartureMarkerView){
                pin = (DepartureMarkerView) tep;
            }
        }
        return pin;
    }

    @Override
    protected HpDepartureMarker.DepartureMarkerType getType() {
        return HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_80;
    }

    /**
     * The scale pivot is given in absolute pixels: the horizontal centre and 70% of the height.
     * AnimationSet(false) keeps each child's own interpolator, and both animations run together
     * for 300 ms.
     */
    @Override
    protected AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener listener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, width / 2, height * 0.7f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(scaleAnimation);
        as.addAnimation(alphaAnimation);
        as.setAnimationListener(listener);
        return as;
    }

    /**
     * Empty or null text returns unchanged with line type 0. Otherwise the split rule depends on
     * whether the current language is en-US.
     */
    private String rule(String text, int[] lineTypes) {
        if (TextUtil.isEmpty(text)) {
            lineTypes[0] = 0;
            return text;
        }
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            return breakLineEnglish(text, lineTypes);
        } else {
            return breakLine(text, lineTypes);
        }
    }

    /**
     * Splits after 10 characters and keeps brackets and hyphens with the first line. Text of 10
     * characters or fewer returns unchanged and leaves lineTypes untouched. For example,
     * "ABCDEFGHIJKLMNO" becomes "ABCDEFGHIJ", a newline, then "KLMNO", with type 2.
     */
    private String breakLine(String text, int[] lineTypes) {
        if (TextUtil.isEmpty(text)) {
            return "";
        }
        int textMaxInput = 10;
        int textLenth = text.length();
        if (textLenth<= textMaxInput) {
            return text;
        }
        String line1 = text.substring(0, textMaxInput);
        String line2 = text.substring(textMaxInput);
        List<String> splitLineList = new ArrayList<>();
        splitLineList.add(line1);
        splitLineList.add(line2);
        String realLine1 = splitLineList.get(0);
        String realLine2 = "";
        StringBuilder showText = new StringBuilder();
        int tepLength = realLine1.length() - 1;
        char tepChar = realLine1.charAt(tepLength);
        String otherText = splitLineList.get(1);

        // An opening bracket ending the first line moves down to start the second line, so the
        // first line becomes 9 characters.
        if ('(' == tepChar) {
            realLine1 = realLine1.substring(0, tepLength);
            realLine2 = "(" + otherText;
        } else {
            if (')' == otherText.charAt(0)) {
                realLine1 += ')';
                if (otherText.length() > 1) {
                    otherText = otherText.substring(1);
                } else {
                    otherText = "";
                }
            }
            if (!TextUtils.isEmpty(otherText) && '-' == otherText.charAt(0)) {
                realLine1 += '-';
                if (otherText.length() > 1) {
                    realLine2 = otherText.substring(1);
                }
            } else {
                realLine2 = otherText;
            }
        }
        showText.append(realLine1);
        int realLength2 = realLine2.length();
        if (realLength2 > 0) {
            showText.append("\n");
            //处理第二行的文案显示
            if (realLength2 >= textMaxInput && !(textLenth == 20 && realLength2 == 11 && realLine2.startsWith("(") && realLine2.contains(")"))) {
                if (textLenth == 21 && realLength2 == 10) {
                    realLine2 = realLine2.substring(0, textMaxInput - 1);
                } else {
                    realLine2 = realLine2.substring(0, textMaxInput);
                }
                realLine2 += "...";
            }
            showText.append(realLine2);
            lineTypes[0] = 2;
        } else {
            lineTypes[0] = 1;
        }
        return showText.toString();
    }

    /**
     * Breaks at the last space within the first 20 characters, and the first line keeps that
     * space. If there is no such space, the first 20 characters plus "..." are returned and
     * lineTypes is left untouched. Any exception is logged and the original text is returned.
     */
    private String breakLineEnglish(String text, int[] lineTypes) {
        try {
            if (TextUtil.isEmpty(text)) {
                return "";
            }
            int textLength = text.length();
            int textMaxInput = 20;
            if (textLength <= textMaxInput) {
                return text;
            }
            String subLine = text.substring(0, textMaxInput);
            int breakPoint = subLine.lastIndexOf(" ");
            List<String> lineList = new ArrayList<>();
            if (breakPoint != -1) {
                String line1 = text.substring(0, breakPoint + 1);
                String line2 = text.substring(breakPoint + 1);
                lineList.add(line1);
                lineList.add(line2);
                String firstLine = lineList.get(0);
                String realSecLine = "";
                StringBuilder showText = new StringBuilder();
                int tepLength = firstLine.length() - 1;
                char tepChar = firstLine.charAt(tepLength);
                String otherText = lineList.get(1);

                if ('(' == tepChar) {
                    firstLine = firstLine.substring(0, tepLength);
                    realSecLine = "(" + otherText;
                } else {
                    // The rest is never empty here, because the text is longer than 20 characters
                    // and the break is at index 19 or earlier.
                    if (')' == otherText.charAt(0)) {
                        firstLine += ')';
                        if (otherText.length() > 1) {
                            otherText = otherText.substring(1);
                        } else {
                            otherText = "";
                        }
                    }
                    if (!TextUtils.isEmpty(otherText) && '-' == otherText.charAt(0)) {
                        firstLine += '-';
                        if (otherText.length() > 1) {
                            realSecLine = otherText.substring(1);
                        }
                    } else {
                        realSecLine = otherText;
                    }
                }
                showText.append(firstLine);
                int realLength = realSecLine.length();
                if (realLength > 0) {
                    showText.append("\n");
                    //处理第二行的文案显示
                    if (realLength >= textMaxInput && !(textLength == 40 && realLength == 21 && realSecLine.startsWith("(") && realSecLine.contains(")"))) {
                        if (textLength == 41 && realLength == 20) {
                            realSecLine = realSecLine.substring(0, textMaxInput - 3);
                        } else {
                            realSecLine = realSecLine.substring(0, textMaxInput - 3);
                        }
                        realSecLine += "...";
                    }
                    showText.append(realSecLine);
                    lineTypes[0] = 2;
                } else {
                    lineTypes[0] = 1;
                }
                return showText.toString();
            }
            return text.substring(0, 20) + "...";
        } catch (Exception e) {
            Logger2.log("DepartureBubble80", "breakLineEnglish exception content= " + text);
            return text;
        }
    }

}
