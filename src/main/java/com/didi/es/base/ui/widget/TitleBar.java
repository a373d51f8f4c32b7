/*
 * Builds a configurable page header whose setters mostly change which child views are visible,
 * while keeping some groups exclusive. The title text and the logo replace each other, and the
 * right side shows just one of right text, custom right icon, notice icon or more icon. Views are
 * bound once in initViews, right after the parent constructor returns, and every later setter
 * relies on that binding. Tab styling lives in selectLeftTab and selectRightTab, which run either
 * on a tab tap or through the switch methods. The red-point badge text and the IM menu root are
 * driven together through setRedPointCount.
 */
package com.didi.es.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.psngr.R;

/**
 * Inflates title_bar into itself. A single clickListener dispatches taps to the stored listeners
 * by view id, so most setters only store a listener and change visibility. The exceptions are
 * leftText and closeIcon, which get their listener set directly. It is the older title bar
 * (com.didi.es.comm.ui.TitleBar) too, as pages of both kinds inflate the same layouts; that one
 * has inflated title_bar already, so the views are bound once more here.
 */
public class TitleBar extends com.didi.es.comm.ui.TitleBar {

    /**
     * 返回按钮
     */
    private ImageView backIcon;
    /**
     * 右侧的更多图标
     */
    private ImageView moreIcon;
    /**
     * 右侧的通知图标
     */
    private ImageView noticeIcon;
    /**
     * 标题文字
     */
    private TextView titleText;
    /**
     * 隐藏布局
     */
    private RelativeLayout hiddenLayout;
    /**
     * 右侧文字
     */
    private TextView rightText;
    /**
     * 左侧文字
     */
    private TextView leftText;
    /**
     * Logo图片
     */
    private ImageView appLogo;
    /**
     * clickListener has no case for this view, so setLeftCloseBtnListener attaches its listener
     * directly.
     */
    private ImageView closeIcon;
    /**
     * 自定义左侧按钮
     */
    private ImageView customLeftIcon;
    /**
     * 自定义右侧按钮
     */
    private ImageView customRightIcon;
    private ImageView subtitleIcon;
    /**
     * “我的”按钮
     */
    private ImageView myIcon;

    private ImageView spareIcon;
    private ImageView spareIcon2;
    private TextView spareText;
    private TextView spareText2;

    //左侧小红点
    private ImageView leftRedPoint;

    /**
     * 右侧小红点
     */
    private ImageView redPoint;
    /**
     * 右侧小红点里的文字
     */
    private TextView redPointText;
    /**
     * im 菜单的根布局，用于设置显示隐藏
     */
    private View imMenuRoot;

    /**
     * Holds both tab buttons. Either tab listener setter shows it, and nothing in this class hides
     * it again.
     */
    private LinearLayout tabContainer;
    private TextView tabLeftText;
    private TextView tabRightText;

    /**
     * Most of these listeners are only stored by their setters and are called by clickListener
     * when the matching view is tapped. While one is null, a tap on its view does nothing.
     */
    private OnClickListener noticeListener;
    private OnClickListener backListener;
    private OnClickListener moreListener;
    private OnClickListener myListener;
    private OnClickListener tabLeftListener;
    private OnClickListener tabRightListener;
    private OnClickListener extraListener;
    private OnClickListener rightTextListener;
    private OnClickListener customRightListener;
    private OnClickListener customLeftListener;
    private OnClickListener titleListener;

    /**
     * Every constructor binds the views as soon as super returns, so any setter can be used once
     * construction has finished.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout only when this view has no children yet. If the parent constructor
     * already added content, nothing new is inflated and findViewById binds to the existing
     * children.
     */
    private void setContentView(int layout) {
        if (getChildCount() == 0) LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    /**
     * Showing the title hides the logo, and showLogo does the reverse, so only one of the two is
     * visible at a time.
     */
    public void setTitle(String text) {
        titleText.setText(text);
        show(titleText);
        hide(appLogo);
    }

    /**
     * Reads the colour currently drawn, so it reflects any change made by setTitleBarContentColor
     * or resetContentColor.
     */
    public int getTitleTextColor() {
        return titleText.getCurrentTextColor();
    }

    public void setTitle(int resId) {
        titleText.setText(getResources().getString(resId));
        show(titleText);
        hide(appLogo);
    }

    public View getTitleView() {
        return titleText;
    }

    /**
     * The right slot shows one of four views. This shows the text and hides the other three, so
     * the right-side setter that ran last decides what is visible. The listener is stored, not
     * attached, and clickListener calls it.
     */
    public void setRightText(String text, OnClickListener rightTextListener) {
        this.rightText.setText(text);
        this.rightTextListener = rightTextListener;
        show(rightText);
        hide(customRightIcon);
        hide(noticeIcon);
        hide(moreIcon);
    }

    /**
     * The listener is attached straight to leftText because clickListener has no case for that
     * view. The text takes the place of the back icon.
     */
    public void setLeftText(String text, OnClickListener leftTextListener) {
        this.leftText.setText(text);
        this.leftText.setOnClickListener(leftTextListener);
        show(leftText);
        hide(backIcon);
    }

    public void hideRightText() {
        hide(rightText);
    }

    public void setRightTextWithId(String text, int id, OnClickListener rightTextListener) {
        this.rightTextListener = rightTextListener;
        this.rightText.setText(text);
        show(rightText);
        hide(customRightIcon);
        hide(noticeIcon);
        hide(moreIcon);
    }

    public void setRightTextSized(String text, int id, int size, OnClickListener rightTextListener) {
        this.rightTextListener = rightTextListener;
        // The size comes from the dimension resource named by id. getDimension already returns
        // pixels, and COMPLEX_UNIT_PX applies that value without scaling it again.
        this.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(id));
        this.rightText.setText(text);
        show(rightText);
        hide(customRightIcon);
        hide(noticeIcon);
        hide(moreIcon);
    }

    /**
     * Shows the "my" icon. clickListener routes taps on it to this listener.
     */
    public void setMeDrawableListener(OnClickListener listener) {
        show(myIcon);
        this.myListener = listener;
    }
    /**
     * Returns the notice icon, which is the same view setNoticeDrawableListener shows and hides.
     */
    public ImageView getGoTripListBtn() {
        return noticeIcon;
    }
    public ImageView getMeDrawable() {
        return this.myIcon;
    }

    /**
     * The stored listener runs on a tap only while AccountUtils.isBackDisabled() returns false. A
     * visible back icon can therefore ignore taps.
     */
    public void setBackDrawableListener(OnClickListener listener) {
        show(backIcon);
        this.backListener = listener;
    }

    public void hideBackButton() {
        hide(backIcon);
    }

    public void showBackButton() {
        show(backIcon);
    }

    /**
     * Setting either tab listener shows the whole tab container. A tab is restyled on tap only
     * once its own listener is non-null.
     */
    public void setTabLeftButtonListener(OnClickListener listener) {
        this.show(tabContainer);
        tabLeftListener = listener;
    }

    public void setTabRightButtonListener(OnClickListener listener) {
        this.show(tabContainer);
        tabRightListener = listener;
    }

    /**
     * Joins the exclusive right slot: it shows the more icon and hides the right text, custom
     * right icon and notice icon. setNoticeDrawableListener does the same for the notice icon.
     */
    public void setMoreDrawableListener(OnClickListener listener) {
        show(moreIcon);
        hide(rightText);
        hide(customRightIcon);
        hide(noticeIcon);
        this.moreListener = listener;
    }

    public void setNoticeDrawableListener(OnClickListener listener) {
        show(noticeIcon);
        hide(moreIcon);
        hide(rightText);
        hide(customRightIcon);
        this.noticeListener = listener;
    }

    public void showLogo() {
        appLogo.setVisibility(View.VISIBLE);
        hide(titleText);
    }

    /**
     * Puts the custom icon in the exclusive right slot, hiding the right text, more icon and
     * notice icon, and stores the listener for clickListener.
     */
    public void setCustomRightIcon(int resId, OnClickListener customRightListener) {
        customRightIcon.setImageDrawable(getResources().getDrawable(resId));
        show(customRightIcon);
        hide(rightText);
        hide(moreIcon);
        hide(noticeIcon);
        this.customRightListener = customRightListener;
    }

    /**
     * Only shows the custom left icon. Unlike setLeftText, it doesn't hide the back icon, so both
     * can be visible together.
     */
    public void setCustomLeftIcon(int resId, OnClickListener customLeftListener) {
        customLeftIcon.setImageDrawable(getResources().getDrawable(resId));
        show(customLeftIcon);
        this.customLeftListener = customLeftListener;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden dot gives up its layout space.
     */
    public void setTripRedPoint(boolean isShow) {
        redPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setLeftRedPoint(boolean isShow) {
        leftRedPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * An empty value hides the badge text. Any other value, for example "7", shows it with that
     * text.
     */
    public void setRightRedTextView(String text) {
        if (StringUtils.isEmpty(text)) {
            hide(redPointText);
        } else {
            show(redPointText);
            redPointText.setText(text);
        }
    }

    public void setRightRedTextViewBackground(Drawable drawable){
        redPointText.setBackground(drawable);
    }

    private void setTitleWithAction(String text, final OnClickListener titleListener) {
        titleText.setText(text);
        show(titleText);
        show(subtitleIcon);
        hide(hiddenLayout);
        hide(appLogo);
        this.titleListener = titleListener;
    }
    /**
     * Restyles the tabs as if the left one had been tapped, without calling tabLeftListener.
     * switchToRightTab does the same for the right tab.
     */
    public void switchToLeftTab() {
        selectLeftTab();
    }
    public void switchToRightTab() {
        selectRightTab();
    }
    /**
     * Both helpers use GONE, so a hidden view takes no layout space and its neighbours move into
     * the gap.
     */
    public void show(View view) {
        view.setVisibility(VISIBLE);
    }
    public void hide(View view) {
        view.setVisibility(GONE);
    }
    /**
     * Every view must be bound before bindClickListeners runs, because that method attaches
     * clickListener to nine of them.
     */
    private void initViews() {
        setContentView(R.layout.title_bar);

        tabLeftText = (TextView) findViewById(R.id.tv_tab_left);
        tabRightText = (TextView) findViewById(R.id.tv_tab_right);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        myIcon = (ImageView) findViewById(R.id.title_bar_img_btn_my);
        backIcon = (ImageView) findViewById(R.id.title_bar_img_btn_back);
        noticeIcon = (ImageView) findViewById(R.id.title_bar_img_btn_notice);
        moreIcon = (ImageView) findViewById(R.id.title_bar_img_btn_more);
        rightText = (TextView) findViewById(R.id.title_bar_textview_right);
        leftText = (TextView) findViewById(R.id.title_bar_textview_left);
        appLogo = (ImageView) findViewById(R.id.title_bar_app_log);
        closeIcon = (ImageView) findViewById(R.id.title_bar_image_close);
        customLeftIcon = (ImageView) findViewById(R.id.title_bar_img_btn_custom_left);
        customRightIcon = (ImageView) findViewById(R.id.title_bar_img_btn_custom_right);

        redPoint = (ImageView) findViewById(R.id.title_bar_red_point);
        leftRedPoint = (ImageView) findViewById(R.id.title_bar_red_point_left);
        redPointText = (TextView) findViewById(R.id.title_bar_red_point_text);

        imMenuRoot = findViewById(R.id.rl_menu_im_root);

        bindClickListeners();
    }

    /**
     * The background setters and the getter look up mainTitleLayout on every call instead of
     * keeping a field for it.
     */
    public void setTransparentBackground() {
        findViewById(R.id.mainTitleLayout).setBackgroundResource(com.didi.queue.R.color.transparent);
    }

    public void setTitleBarBackgroundByColorResId(int colorResId ) {
        findViewById(R.id.mainTitleLayout).setBackgroundColor(colorResId);
    }

    public void setTitleBarBackgroundByDrawable(Drawable drawable){
        findViewById(R.id.mainTitleLayout).setBackground(drawable);
    }

    /**
     * Returns null when the inflated layout has no mainTitleLayout view.
     */
    public Drawable getTitleBarBackground(){
        View titleLayout = findViewById(R.id.mainTitleLayout);
        if (titleLayout != null){
            return titleLayout.getBackground();
        }
        return null;
    }

    /**
     * Tints the back, close and custom right icons and recolours the title. resetContentColor
     * removes the three tints but still sets the title to the colour it is given.
     */
    public void setTitleBarContentColor(int color) {
        backIcon.setColorFilter(color);
        closeIcon.setColorFilter(color);
        customRightIcon.setColorFilter(color);
        titleText.setTextColor(color);
    }

    public void resetContentColor(int color) {
        titleText.setTextColor(color);
        backIcon.clearColorFilter();
        closeIcon.clearColorFilter();
        customRightIcon.clearColorFilter();
    }

    public void setRightTitleBarContentColor(int color) {

    }
    public void setBackBtnDrawable(Drawable drawable) {
        backIcon.setBackground(drawable);
    }

    /**
     * Only these nine views share clickListener. leftText and closeIcon get their listeners in
     * their own setters.
     */
    private void bindClickListeners() {

        tabLeftText.setOnClickListener(clickListener);
        tabRightText.setOnClickListener(clickListener);
        myIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        noticeIcon.setOnClickListener(clickListener);
        moreIcon.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
        customLeftIcon.setOnClickListener(clickListener);
        customRightIcon.setOnClickListener(clickListener);

    }

    /**
     * Assigned as a field initializer, which runs after the parent constructor and before any
     * constructor body calls initViews, so it is already non-null when bound. Each case checks its
     * listener for null first, so tapping a view whose setter was never called does nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.title_bar_img_btn_my:
                    if (myListener != null) {
                        myListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_back:
                    if (backListener != null && !AccountUtils.isBackDisabled()) {
                        backListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_custom_left:
                    if (customLeftListener != null) {
                        customLeftListener.onClick(v);
                    }
                    break;

                // The tab is restyled before its listener runs, so the listener already sees the
                // new selection. With no listener, the tap changes nothing.
                case R.id.tv_tab_left:
                    if (tabLeftListener != null) {
                        selectLeftTab();
                        tabLeftListener.onClick(v);
                    }
                    break;

                case R.id.tv_tab_right:
                    if (tabRightListener != null) {
                        selectRightTab();
                        tabRightListener.onClick(v);
                    }
                    break;

                case R.id.title_bar_img_btn_more:
                    if (moreListener != null) {
                        moreListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_custom_right:
                    if (customRightListener != null) {
                        customRightListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_textview_right:
                    if (rightTextListener != null) {
                        rightTextListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_notice:
                    if (noticeListener != null) {
                        noticeListener.onClick(v);
                    }
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * Selection shows only through backgrounds and text styles. The chosen tab gets the pressed
     * background and the white style, and the other tab gets the normal background and the blue
     * style.
     */
    private void selectLeftTab() {
        tabLeftText.setBackgroundResource(R.drawable.title_bar_nav_tab_left_pressed);
        tabRightText.setBackgroundResource(R.drawable.title_bar_nav_tab_right_normal);
        tabLeftText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_White);
        tabRightText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_Bule);

    }

    private void selectRightTab() {
        tabLeftText.setBackgroundResource(R.drawable.title_bar_nav_tab_left_normal);
        tabRightText.setBackgroundResource(R.drawable.title_bar_nav_tab_right_pressed);
        tabLeftText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_Bule);
        tabRightText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_White);
    }

    /**
     * A null or empty title is ignored, and the current tab text stays. The right-tab setter
     * follows the same rule.
     */
    public void setTabLeftButtonText(String title) {
        if (tabLeftText != null && !TextUtils.isEmpty(title)) {
            tabLeftText.setText(title);
        }
    }

    public void setTabRightButtonText(String title) {
        if (tabRightText != null && !TextUtils.isEmpty(title)) {
            tabRightText.setText(title);
        }
    }

    /**
     * clickListener doesn't handle closeIcon, so the listener is set straight on the view before
     * the button is shown.
     */
    public void setLeftCloseBtnListener(OnClickListener onClickListener) {
        closeIcon.setOnClickListener(onClickListener);
        showCloseButton();
    }

    public void hideCloseButton() {
        hide(closeIcon);
    }

    public void showCloseButton() {
        show(closeIcon);
    }

    /**
     * Counts 1 to 9 get the point1 background and counts of 10 or more get point2. The text is the
     * count, except that above 99 it is the time_more string: 5 shows "5", 42 shows "42", and 150
     * shows time_more on point2. Zero or a negative count passes null to setRightRedTextView. In
     * every case the IM menu root is made visible.
     */
    public void setRedPointCount(int count){
        if(count>0){
            if(count<10){
                setRightRedTextViewBackground(getResources().getDrawable(R.drawable.point1));
            }else{
                setRightRedTextViewBackground(getResources().getDrawable(R.drawable.point2));
            }
            String num = String.valueOf(count);
            if (count > 99) {
                num = getResources().getString(R.string.time_more);
            }
            setRightRedTextView(num);
        }else{
            setRightRedTextView(null);
        }
        imMenuRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole IM menu root. The next setRedPointCount call shows it again.
     */
    public void hideImMenu(){
        imMenuRoot.setVisibility(View.GONE);
    }
}
