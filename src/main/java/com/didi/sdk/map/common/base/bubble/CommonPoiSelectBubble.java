/*
 * Builds the address bubble that sits above a map pin while a place is being picked. It inflates a
 * layout, breaks the main text into at most two lines, and sizes the bubble, shadow, arrow and
 * icon from measured views. It then attaches an animated background view. Callers set text,
 * colors, icon URL and arrow through the chained setters, and getView reads those values, so they
 * take effect only if set before it runs. Showing waits for the pin's jump to finish, and the
 * background's listener hides the content during its in-animation and restores it after its
 * out-animation.
 */
package com.didi.sdk.map.common.base.bubble;

import android.graphics.Color;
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
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectAnimationBubble;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble for the TYPE_VERSION_60 marker; its content, shadow and pin padding come from sizes
 * measured when the view is built, not from fixed layout values.
 */
public class CommonPoiSelectBubble extends BaseBubble {

    // 内容布局--气泡
    private FrameLayout mBubbleBg;
    private ImageView mBubbleShadow;
    private RelativeLayout mTextContainer;
    private View mTotalContainer;
    // 主文字
    private TextView mTvNameLine;
    // 提示文字
    private TextView mTvTipsLine;

    private ImageView mRightArrowBtn;
    private ImageView mLeftIcon;

    private ViewGroup mContentLayout;
    private RelativeLayout mAnimationBubbleContainer;

    private RelativeLayout mBubbleShadowContainer;
    private CommonPoiSelectAnimationBubble mCommonPoiSelectAnimationBubble;

    private String mMainText;
    private String mTipsText;
    private String mIconUrl;
    /**
     * TYPE_NO_PARKING gives the animated background a fixed color in handleBubbleType; the other
     * values have no branch here.
     */
    private CommonPoiSelectBubble.BubbleLeftIconType mLeftIconType = CommonPoiSelectBubble.BubbleLeftIconType.TYPE_NONE;
    /**
     * 主要文字色值
     */
    private int colorValue = Color.parseColor("#ffffff");
    /**
     * Tips text color, white by default like the main text color.
     */
    private int tipsTextColorValue = Color.parseColor("#ffffff");
    private boolean isShowRightArrow = true;

    public enum BubbleLeftIconType {
        TYPE_NONE, TYPE_NO_PARKING, TYPE_ILLEGAL_PARKING
    }

    /**
     * handleBubbleType picks the line style from how many lines the main text took and whether
     * tips text exists; the style selects the vertical padding and the shadow drawable.
     */
    private static final int BUBBLE_TYPE_1_LINE = 1;
    private static final int BUBBLE_TYPE_2_LINE = 2;
    private static final int BUBBLE_TYPE_3_LINE = 3;


    public CommonPoiSelectBubble(ViewGroup parent, String poiConfirmMode) {
        super(parent, poiConfirmMode);
    }

    public CommonPoiSelectBubble setText(String text) {
        mMainText = text;
        return this;
    }

    /**
     * An empty or null string leaves the current color unchanged; a string that Color.parseColor
     * rejects, such as "red1", resets the color to white instead of throwing.
     */
    public CommonPoiSelectBubble setTextColor(String textColor) {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                colorValue = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            colorValue = Color.parseColor("#ffffff");
        }
        return this;
    }
    public CommonPoiSelectBubble setTextColor(int colorInt) {
        try {
            colorValue = colorInt;
        } catch (IllegalArgumentException e) {
            colorValue = Color.parseColor("#ffffff");
        }
        return this;
    }

    public CommonPoiSelectBubble setTipsText(String text) {
        mTipsText = text;
        return this;
    }

    public CommonPoiSelectBubble setTipsTextColor(String textColor) {
        try {
            if (!TextUtils.isEmpty(textColor)) {
                tipsTextColorValue = Color.parseColor(textColor);
            }
        } catch (IllegalArgumentException e) {
            tipsTextColorValue = Color.parseColor("#ffffff");
        }
        return this;
    }

    public CommonPoiSelectBubble setTipsTextColor(int colorInt) {
        try {
            tipsTextColorValue = colorInt;
        } catch (IllegalArgumentException e) {
            tipsTextColorValue = Color.parseColor("#ffffff");
        }
        return this;
    }
    /**
     * An empty or null URL hides the left icon; otherwise Glide loads it with the default icon as
     * both placeholder and error image.
     */
    public CommonPoiSelectBubble setLeftIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
        return this;
    }


    public CommonPoiSelectBubble setShowRightArrow(boolean isShowRightArrow) {
        this.isShowRightArrow = isShowRightArrow;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        // The layout is inflated without attaching it to parent, and its root is kept as
        // mTotalContainer for later measuring and resource lookups.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_poi_select_bubble_view_60_v2, parent, false);
        mTotalContainer = view;
        // 内容布局--气泡
        mBubbleBg = (FrameLayout) view.findViewById(R.id.fl_bubble_bg);
        mBubbleShadowContainer = (RelativeLayout) view.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = (ImageView) view.findViewById(R.id.im_shadow);
        mTextContainer = (RelativeLayout) view.findViewById(R.id.rl_text_container);
        // 主文字
        mTvNameLine = (TextView) view.findViewById(R.id.tv_text);
        // 提示文字
        mTvTipsLine = (TextView) view.findViewById(R.id.tv_text_tips);
        // 右侧箭头
        mRightArrowBtn = (ImageView) view.findViewById(R.id.im_right_arrow);
        // 左侧图标
        mLeftIcon = (ImageView) view.findViewById(R.id.im_left_icon);
        // 气泡整体内容部分
        mContentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        // 气泡背景整体容器
        mAnimationBubbleContainer = (RelativeLayout) view.findViewById(R.id.animation_bubble_bg_container);
        // Order matters: handleBubbleType creates mCommonPoiSelectAnimationBubble, which
        // handleOperateType then colors, so reversing them would use the field before it is set.
        handleBubbleType();
        handleOperateType();
        return view;
    }

    /**
     * 处理不同气泡类型
     */
    private void handleBubbleType() {
        // One-element array used as an out parameter: rule writes 2 when it splits the text, 1
        // when the split collapses back to one line, and otherwise leaves the starting 0.
        int[] breakCount = new int[1];
        mTvNameLine.setText(rule(mMainText, breakCount));
        mTvNameLine.setTextColor(colorValue);

        // Example: a split main text (count 2) with tips gives three lines, a split text alone
        // gives two, an unsplit text with tips gives two, and anything else stays at one.
        int bubbleLineStyle = BUBBLE_TYPE_1_LINE;
        if (breakCount[0] == 2) {
            if (!TextUtils.isEmpty(mTipsText)) {
                bubbleLineStyle = BUBBLE_TYPE_3_LINE;
            } else {
                bubbleLineStyle = BUBBLE_TYPE_2_LINE;
            }
        } else {
            if (!TextUtils.isEmpty(mTipsText)) {
                bubbleLineStyle = BUBBLE_TYPE_2_LINE;
            }
        }

        // Any multi-line style switches the main text to the common_poi_select_bubble_text_12sp
        // dimension, applied in pixels.
        if (bubbleLineStyle != BUBBLE_TYPE_1_LINE) {
            int px = mTotalContainer.getResources().getDimensionPixelSize(R.dimen.common_poi_select_bubble_text_12sp);
            mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }

        if (!TextUtils.isEmpty(mTipsText)) {
            //处理副标题太长
            String showText = mTipsText;
            // Tips are cut by language: en-US keeps 23 characters plus "...", and other languages
            // keep 13 with no ellipsis. For example, a 30-character English tip shows 23
            // characters and "...".
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
                if (mTipsText.length() > 23) {
                    showText = mTipsText.substring(0, 23) + "...";
                }
            } else {
                if (mTipsText.length() > 13) {
                    showText = mTipsText.substring(0, 13);
                }
            }
            mTvTipsLine.setText(showText);
            mTvTipsLine.setTextColor(tipsTextColorValue);
            mTvTipsLine.setVisibility(View.VISIBLE);
        } else {
            mTvTipsLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mIconUrl)) {
            Glide.with(mParent.getContext().getApplicationContext()).load(mIconUrl)
                    .placeholder(R.drawable.common_poi_select_bubble_default_left_icon)
                    .error(R.drawable.common_poi_select_bubble_default_left_icon).into(mLeftIcon);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else {
            mLeftIcon.setVisibility(View.GONE);
        }

        if (mRightArrowBtn != null) {
            mRightArrowBtn.setVisibility(isShowRightArrow ? View.VISIBLE : View.GONE);
        }

        //1.测量气泡高宽
        mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int labelTextHeight = mTextContainer.getMeasuredHeight();
        int bubbleWidth = mTextContainer.getMeasuredWidth();

        // 2.重新计算最终布局高宽
        int bubbleHeight = 0;
        int bubbleResId = R.drawable.common_poi_select_single_line_bubble_shadow;
        // Vertical padding is twice the dip2px of 15, 9 or 7.5 for one, two or three lines. For
        // example, if dip2px(15) gives 45 and the text measures 60, a one-line bubble is 150 high.
        switch (bubbleLineStyle) {
            case BUBBLE_TYPE_1_LINE:
                bubbleHeight = CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 15) * 2 + labelTextHeight;
                bubbleResId = R.drawable.common_poi_select_single_line_bubble_shadow;
                break;
            case BUBBLE_TYPE_2_LINE:
                bubbleHeight = CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 9) * 2 + labelTextHeight;
                bubbleResId = R.drawable.common_poi_select_two_line_bubble_shadow;
                break;
            case BUBBLE_TYPE_3_LINE:
                bubbleHeight = CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 7.5f) * 2 + labelTextHeight;
                bubbleResId = R.drawable.common_poi_select_three_line_bubble_shadow;
                break;
            default:
                break;
        }

        // Only half the arrow's measured width is added to the content width.
        if (mRightArrowBtn.getVisibility() == View.VISIBLE) {
            mRightArrowBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bubbleWidth += mRightArrowBtn.getMeasuredWidth() / 2;
        }

        // 阴影部分宽高
        int bubbleShadowLeftRightPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 9);
        int bubbleShadowTopBottomPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 11);

        // 动态计算文字padding
        if (mLeftIcon.getVisibility() == View.VISIBLE) {
            final int LEFT_ICON_WIDTH = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 34);
            bubbleWidth += LEFT_ICON_WIDTH / 2;
            int textLR = bubbleHeight / 2 + bubbleShadowLeftRightPadding - LEFT_ICON_WIDTH / 2;
            RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) mLeftIcon.getLayoutParams();
            textLp.leftMargin = textLR;
            mLeftIcon.setLayoutParams(textLp);
        } else {
            // Example without an icon: height 150, shadow padding 27 and a visible arrow give 75 +
            // 27 - 18 = 84, because 150/2/4 rounds down to 18; with the arrow hidden the padding
            // is 102.
            int arrowPaddingDegree = mRightArrowBtn.getVisibility() == View.VISIBLE ? bubbleHeight / 2 / 4 : 0;
            int textPadding = bubbleHeight / 2 + bubbleShadowLeftRightPadding - arrowPaddingDegree;
            mTextContainer.setPadding(textPadding, 0, 0, 0);
        }

        //动态计算 - 右边的距离
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightArrowBtn.getLayoutParams();
        // The arrow is placed past half the height, the content width and one shadow padding;
        // bubbleWidth here already includes the arrow and icon halves added above.
        layoutParams.leftMargin = bubbleHeight / 2 + bubbleWidth + bubbleShadowLeftRightPadding;
        mRightArrowBtn.setLayoutParams(layoutParams);

        //3.处理气泡动画数据
        mCommonPoiSelectAnimationBubble = new CommonPoiSelectAnimationBubble(mTotalContainer.getContext());
        if (mLeftIconType == BubbleLeftIconType.TYPE_NO_PARKING) {
            mCommonPoiSelectAnimationBubble.setBubbleBgColor(Color.parseColor("#999999"));
        }
        // 阴影设置
        if (mBubbleShadowContainer != null) {
            //父布局的宽高
            ViewGroup.LayoutParams slp = mBubbleShadowContainer.getLayoutParams();
            // The shadow container spans the content width plus one full bubble height plus shadow
            // padding on both sides; its height adds the vertical padding twice.
            slp.height = bubbleHeight + bubbleShadowTopBottomPadding * 2;
            slp.width = bubbleWidth + bubbleHeight + bubbleShadowLeftRightPadding * 2;
            mBubbleShadowContainer.setLayoutParams(slp);
            if (mBubbleShadow != null) {
                mBubbleShadow.setImageResource(bubbleResId);
                ViewGroup.LayoutParams lp = mBubbleShadow.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The shadow image is one padding narrower than its container and keeps its
                // drawable's own height.
                lp.width = bubbleWidth + bubbleHeight + bubbleShadowLeftRightPadding;
                mBubbleShadow.setLayoutParams(lp);
            }
        }

        // The background view gets the content width and height computed above, not the padded
        // shadow sizes.
        mCommonPoiSelectAnimationBubble.setBubbleContentWidth(bubbleWidth);
        mCommonPoiSelectAnimationBubble.setBubbleContentHeight(bubbleHeight);
        mCommonPoiSelectAnimationBubble.setAnimationDuration(500);
        mCommonPoiSelectAnimationBubble.setOutAnimationListener(
                new CommonPoiSelectAnimationBubble.MBubbleAnimListenerAdapter() {
            // Content and the pin's stick shadow are hidden while the background animates in, then
            // shown again once its out-animation ends.
            @Override
            public void onInAnimationStart() {
                CommonPoiSelectBubble.this.setContentInvisible();
            }

            @Override
            public void onOutAnimationEnd() {
                CommonPoiSelectBubble.this.setContentVisible();
            }
        });
        mCommonPoiSelectAnimationBubble.init();

        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mCommonPoiSelectAnimationBubble.setLayoutParams(rl);
            mAnimationBubbleContainer.addView(mCommonPoiSelectAnimationBubble);
        }
    }

    /**
     * Only the "order_after_start_poi_confirm" mode gets the alternate background color; every
     * other mode, null included, gets the default one.
     */
    private void handleOperateType() {
        //订单开始后的POI确认
        if ("order_after_start_poi_confirm".equals(poiConfirmMode)) {
            mCommonPoiSelectAnimationBubble.setBubbleBgColor(Color.parseColor("#149F81"));
        } else {
            mCommonPoiSelectAnimationBubble.setBubbleBgColor(Color.parseColor("#FF7F41"));
        }
    }

    @Override
    public synchronized void show() {
        final CommonPoiSelectMarkerView pin = getPin();
        if (pin != null) {
            pin.startJump(new CommonPoiSelectMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    CommonPoiSelectBubble.super.show();
                }
            });
        }

    }

    @Override
    protected void afterBubbleClicked() {

    }

    @Override
    protected void afterBubbleShown() {
        // Starts the background's out-animation, whose end listener makes the content visible
        // again.
        if (mCommonPoiSelectAnimationBubble != null) {
            mCommonPoiSelectAnimationBubble.startOutAnim();
        }
        CommonPoiSelectMarkerView pin = getPin();
        // The stick change runs only when both the pin and the built content layout exist.
        if (pin != null && mContentLayout != null) {
            pin.startStickChange(1);
        }
    }

    @Override
    protected void extraHandle() {
        CommonPoiSelectMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            // Example: a measured height of 200, big circle radius 20, stroke 4 and dip2px(11) of
            // 33 give 200 - 40 - 4 - 33 = 123 as the pin container's top padding.
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int bubbleHeight = mTotalContainer.getMeasuredHeight();
            int embeddedHeight = bubbleHeight - pin.getBigCircleRadius() * 2
                    - pin.getBigCircleStorkeWidth() - CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 11);
            // The wrapper must contain rl_pin_container, since the padding is set on the result
            // directly.
            RelativeLayout layout = (RelativeLayout) mViewWrapperContainer.findViewById(R.id.rl_pin_container);
            layout.setPadding(0, embeddedHeight, 0, 0);
        }
    }

    @Override
    protected void setContentVisible() {
        // Precondition: getView has run, since the content layout and bubble shadow are used
        // without a check.
        if (mViewWrapperContainer != null) {
            View pinShadow = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            pinShadow.setVisibility(View.VISIBLE);
        }
        mContentLayout.setVisibility(View.VISIBLE);
        mBubbleShadow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setContentInvisible() {
        if (mViewWrapperContainer != null) {
            View pinShadow = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            pinShadow.setVisibility(View.INVISIBLE);
        }
        mContentLayout.setVisibility(View.INVISIBLE);
        mBubbleShadow.setVisibility(View.INVISIBLE);
    }


    /**
     * Returns null when the wrapper is missing, or when poi_marker_center is absent or is another
     * view type; callers treat null as having no pin.
     */
    private CommonPoiSelectMarkerView getPin() {
        if (mViewWrapperContainer != null) {
            View pinView = mViewWrapperContainer.findViewById(R.id.poi_marker_center);
            if (pinView != null && pinView instanceof CommonPoiSelectMarkerView) {
                return (CommonPoiSelectMarkerView) pinView;
            }
        }
        return null;
    }

    @Override
    protected HpCommonPoiMarker.MarkerType getType() {
        return HpCommonPoiMarker.MarkerType.TYPE_VERSION_60;
    }

    @Override
    protected AnimationSet getAddBubbleAnimationSet(int parentWidth, int parentHeight, Animation.AnimationListener listener) {
        // Scales from 20% to full size about the horizontal center and a point 70% down the parent
        // while fading in from transparent, with both animations lasting 300.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                parentWidth / 2, 0.7f * parentHeight);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // AnimationSet(false) lets each child keep its own interpolator, and the listener receives
        // the combined set's events.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    /**
     * 对文字进行换行切割，最多换两行。
     */
    private String rule(String content, int[] breakCount) {
        // Empty or null text is returned unchanged with a count of 0; en-US goes through the
        // word-based splitter, and other languages through the fixed 10-character one.
        if (TextUtil.isEmpty(content)) {
            breakCount[0] = 0;
            return content;
        }

        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            //英文处理
            return breakLineEnglish(content, breakCount);
        }

        return breakLine(content, breakCount);
    }

    /**
     * 处理中文的换行
     */
    private String breakLine(String tempContent, int[] breakCount) {
        if (TextUtil.isEmpty(tempContent)) {
            return "";
        }
        // Ten or fewer characters stay on one line, and the count keeps its starting 0.
        int len = tempContent.length();
        if (len <= 10) {
            return tempContent;
        }

        String str;
        // Example: a 15-character name splits into 10 and 5 characters; if the tenth character is
        // '(', it moves down, giving 9 characters and "(" plus 5.
        String step1 = tempContent.substring(0, 10);
        String step2 = tempContent.substring(10);
        List<String> stepList = new ArrayList<>();
        stepList.add(step1);
        stepList.add(step2);

        //对每行中文行处理特殊情况（括号在开始、行尾，-或者）在开始
        StringBuilder showText = new StringBuilder();
        String nextStr = "";
        str = stepList.get(0);
        char lastStr = str.charAt(str.length() - 1);
        nextStr = stepList.get(1);
        if ('(' == lastStr) {
            //过滤掉当前行末尾的(，移到下一行并紧跟着文字
            str = str.substring(0, str.length() - 1);
            nextStr = "(" + nextStr;
        } else {
            // A ')' and then a '-' opening the second line are pulled up to the end of the first,
            // so the first line can grow to 12 characters.
            if (')' == nextStr.charAt(0)) {
                //当下一行第一个字就是），则括号加到当前行结束去
                str = str + ")";
                if (nextStr.length() > 1) {
                    nextStr = nextStr.substring(1);
                } else {
                    nextStr = "";
                }
            }

            /*下一行文字第一个是-，则-加到当前行结束去*/
            if (!TextUtils.isEmpty(nextStr) && '-' == nextStr.charAt(0)) {
                str = str + "-";
                if (nextStr.length() > 1) {
                    nextStr = nextStr.substring(1);
                } else {
                    nextStr = "";
                }
            }
        }

        showText.append(str);
        //第二行放不下的时候就加...
        if (nextStr.length() > 0) {
            showText.append("\n");
            // Second lines under 10 characters are shown whole; longer ones are cut to 10
            // characters plus "...".
            if (nextStr.length() < 10) {
                showText.append(nextStr);
            } else {
                //特殊格式（第二行为完整括号内容）时整行显示
                if (len == 20 && nextStr.length() == 11 && nextStr.startsWith("(") && nextStr.contains(")")) {
                    showText.append(nextStr);
                } else if (len == 21 && nextStr.length() == 10) {
                    showText.append(nextStr.substring(0, 9)).append("...");
                } else {
                    showText.append(nextStr.substring(0, 10)).append("...");
                }
            }
            // 2 marks a split; 1 means the pulled-up characters emptied the second line, so the
            // text fits on one line.
            breakCount[0] = 2;
        } else {
            //一行就放下了 增加一行的情况
            breakCount[0] = 1;
        }
        return showText.toString();
    }


    /**
     * Any exception is caught and logged with the content, and the unsplit text is returned.
     */
    private String breakLineEnglish(String content, int[] breakCount) {
        try {
            if (TextUtil.isEmpty(content)) {
                return "";
            }
            int fullLength = content.length();
            // Twenty or fewer characters stay on one line, with the count left at 0.
            if (fullLength <= 20) {
                return content;
            }

            String line1 = content.substring(0, 20);
            // Splits after the last space in the first 20 characters and keeps that space on the
            // first line. For example, "Central Station North Gate" (26 characters) has its last
            // space within 20 at index 15, giving "Central Station " and "North Gate".
            int lastIndex = line1.lastIndexOf(" ");

            if (lastIndex != -1) {
                List<String> step = new ArrayList<>();
                step.add(content.substring(0, lastIndex + 1));
                step.add(content.substring(lastIndex + 1));

                StringBuilder showText = new StringBuilder();
                String nextStr = "";
                String str = step.get(0);
                char lastStr = str.charAt(str.length() - 1);
                nextStr = step.get(1);

                if ('(' == lastStr) {
                    //过滤掉当前行末尾的(，移到下一行并紧跟着文字
                    str = str.substring(0, str.length() - 1);
                    nextStr = "(" + nextStr;
                } else {
                    if (')' == nextStr.charAt(0)) {
                        //当下一行第一个字就是），则括号加到当前行结束去
                        str = str + ")";
                        if (nextStr.length() > 1) {
                            nextStr = nextStr.substring(1);
                        } else {
                            nextStr = "";
                        }
                    }
                    if (!TextUtils.isEmpty(nextStr) && '-' == nextStr.charAt(0)) {
                        str = str + "-";
                        if (nextStr.length() > 1) {
                            nextStr = nextStr.substring(1);
                        } else {
                            nextStr = "";
                        }
                    }
                }
                showText.append(str);
                if (nextStr.length() > 0) {
                    showText.append("\n");
                    // Second lines of 20 or more characters are cut to 17 plus "...", except a
                    // 21-character bracketed line from a 40-character text, which is shown whole.
                    if (nextStr.length() >= 20) {
                        if (fullLength == 40 && nextStr.length() == 21 && nextStr.startsWith("(") && nextStr.contains(")")) {
                            showText.append(nextStr);
                        } else if (fullLength == 41 && nextStr.length() == 20) {
                            showText.append(nextStr.substring(0, 17)).append("...");
                        } else {
                            showText.append(nextStr.substring(0, 17)).append("...");
                        }
                    } else {
                        showText.append(nextStr);
                    }
                    breakCount[0] = 2;
                } else {
                    //一行就放下了 增加一行的情况
                    breakCount[0] = 1;
                }
                return showText.toString();
            } else {
                return content.substring(0, 20) + "...";
            }
        } catch (Exception e) {
            Logger2.log("CommonPoiSelectBubble", "breakLineEnglish exception content= " + content);
            return content;
        }
    }
}
