/*
 * Custom title bar that inflates the title_bar layout into itself and exposes setters that show a
 * control, hide competing ones and store a click callback. Every clickable child is wired once to
 * the single clickListener dispatcher, which routes by view id to the stored callback, so a setter
 * can swap a callback without rebinding. Each setter that shows one of the four right-side
 * controls (right text, more, notice, custom right) hides the other three. Title text and app logo
 * share the centre, and the two tabs switch their pressed styles when tapped.
 */
package com.didi.es.comm.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.util.StringUtils;

/**
 * TitleBar
 * 
 */
public class TitleBar extends RelativeLayout {
    private TextView rightTextView;
    private ImageView myBtn;
    private ImageView backBtn;
    private TextView titleText;
    /**
     * 消息按钮
     */
    private ImageView noticeBtn;
    /**
     * 一个更多的按钮
     */
    private ImageView moreBtn;
    /**
     * 自定义左边的按钮
     */
    private ImageView customLeftBtn;
    /**
     * 自定义右边的按钮
     */
    private ImageView customRightBtn;

    /**
     * 标题位置显示的APP图标
     */
    private ImageView appLogo;
    /**
     * 左上角的tab标签按钮
     */
    private TextView tabLeftText;
    /**
     * 右上角的tab标签按钮
     */
    private TextView tabRightText;

    /**
     * tab标签容器
     */
    private LinearLayout tabContainer;
    /**
     * The trip red dot, left red dot and red badge text are status markers toggled by their
     * setters and are never wired to clicks.
     */
    private ImageView tripRedPointView;
    private ImageView leftRedPointView;
    private TextView rightRedText;

    /**
     * Callbacks stored by the setters and invoked by clickListener; a null entry makes a tap on
     * that view do nothing.
     */
    private View.OnClickListener myListener;
    private View.OnClickListener moreListener;
    private View.OnClickListener rightTextListener;
    private View.OnClickListener customLeftListener;
    private View.OnClickListener customRightListener;
    private View.OnClickListener backListener;
    private View.OnClickListener tabLeftListener;
    private View.OnClickListener tabRightListener;
    private View.OnClickListener noticeListener;

    /**
     * Every constructor inflates and binds the children through initViews, so the bar is usable
     * straight after construction from code or XML.
     */
    public TitleBar(Context context) {
        super(context);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this
     * RelativeLayout.
     */
    private void setContentView(int resId) {
        LayoutInflater.from(getContext()).inflate(resId, this, true);
    }

    /**
     * 设置左边标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Showing the text hides the app logo that shares the title position.
        titleText.setText(title);
        showView(titleText);
        hideView(appLogo);
    }

    /**
     * 设置左边标题
     *
     * @param titleId
     */
    public void setTitle(int titleId) {
        // Resolves the string resource, then behaves like setTitle(String).
        titleText.setText(getResources().getString(titleId));
        showView(titleText);
        hideView(appLogo);
    }

    /**
     * 拿到title view
     */
    public View getTitleView() {
        return titleText;
    }

    /**
     * 设置最右边标题
     *
     * @param rightTitle
     * @param listener
     */
    public void setRightText(String rightTitle, OnClickListener listener) {
        // Shows the right text and hides the other three right-side controls. The listener is only
        // stored, because the view was already bound to clickListener in bindClickListeners.
        rightTextView.setText(rightTitle);
        this.rightTextListener = listener;
        showView(rightTextView);
        hideView(customRightBtn);
        hideView(noticeBtn);
        hideView(moreBtn);
    }

    public void hideRightText() {
        hideView(rightTextView);
    }

    /**
     * 设置有颜色的最右边标题
     *
     * @param rightTitle
     * @param rightTitleColor
     * @param listener
     */
    public void setRightTextWithColor(String rightTitle, int rightTitleColor,
                                      OnClickListener listener) {
        this.rightTextListener = listener;
        // rightTitleColor is a color-state-list resource id, not a color value; Resources throws
        // NotFoundException for an id it cannot resolve.
        rightTextView.setTextColor(getResources().getColorStateList(rightTitleColor));
        rightTextView.setText(rightTitle);
        showView(rightTextView);
        hideView(customRightBtn);
        hideView(noticeBtn);
        hideView(moreBtn);
        // a subclass binds its own dispatcher; the text is sent to this one, which holds the listener
        rightTextView.setOnClickListener(clickListener);
    }

    /**
     * 设置MeDrawable listner
     *
     * @param onClickListener
     */
    public void setMeDrawableListener(OnClickListener onClickListener) {
        // Makes the button visible and stores the callback; the click routing was set up once in
        // bindClickListeners.
        showView(myBtn);
        this.myListener = onClickListener;
    }

    public ImageView getGoTripListBtn() {
        // Returns the notice button, the same view that setNoticeDrawableListener shows.
        return noticeBtn;
    }


    /**
     * 获取MeDrawable
     */
    public ImageView getMeDrawable() {
        return myBtn;
    }

    /**
     * 设置BackDrawable listner
     *
     * @param onClickListener
     */
    public void setBackDrawableListener(OnClickListener onClickListener) {
        showView(backBtn);
        this.backListener = onClickListener;
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackButton() {
        hideView(backBtn);
    }

    /**
     * 设置左边tab的listner
     *
     * @param onClickListener
     */
    public void setTabLeftButtonListener(OnClickListener onClickListener) {
        // Either tab setter reveals the whole tab container but selects no tab, so call
        // selectTabLeft or selectTabRight to set the initial style.
        showView(tabContainer);
        this.tabLeftListener = onClickListener;
    }

    /**
     * 设置右边tab的listner
     *
     * @param onClickListener
     */
    public void setTabRightButtonListener(OnClickListener onClickListener) {
        showView(tabContainer);
        this.tabRightListener = onClickListener;
    }

    /**
     * 设置最右方的drawable监听器
     *
     * @param onClickListener
     */
    public void setMoreDrawableListener(OnClickListener onClickListener) {
        showView(moreBtn);
        hideView(rightTextView);
        hideView(customRightBtn);
        hideView(noticeBtn);
        this.moreListener = onClickListener;
    }

    public void setNoticeDrawableListener(OnClickListener onClickListener) {
        showView(noticeBtn);
        hideView(moreBtn);
        hideView(rightTextView);
        hideView(customRightBtn);
        this.noticeListener = onClickListener;
    }

    public void setCustomRightButton(int drawableId, OnClickListener onClickListener) {
        // The id is resolved through Resources, so it must name a drawable resource; clicks then
        // reach the callback through clickListener like every other button.
        customRightBtn.setImageDrawable(getResources().getDrawable(drawableId));
        showView(customRightBtn);
        hideView(rightTextView);
        hideView(moreBtn);
        hideView(noticeBtn);
        this.customRightListener = onClickListener;
        customRightBtn.setOnClickListener(clickListener);
    }

    public void setTripRedPoint(boolean isShowTripRedRoint) {
        // Uses GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        tripRedPointView.setVisibility(isShowTripRedRoint ? View.VISIBLE : View.GONE);
    }

    public void setLeftRedPoint(boolean isShowLeftRedRoint) {
        leftRedPointView.setVisibility(isShowLeftRedRoint ? View.VISIBLE : View.GONE);
    }

    public void setRightRedTextView(String text) {
        // Null or empty text hides the badge instead of showing an empty label; the text is set
        // only when the badge is shown.
        if (StringUtils.isEmpty(text)) {
            hideView(rightRedText);
        } else {
            showView(rightRedText);
            rightRedText.setText(text);
        }
    }

    public void setRightRedTextViewBackground(Drawable drawable) {
        rightRedText.setBackground(drawable);
    }

    /**
     * Restyles the tabs without calling the tab listener, unlike a tap.
     */
    public void selectTabLeft() {
        selectLeftTabStyle();
    }

    public void selectTabRight() {
        selectRightTabStyle();
    }

    /**
     * Visibility helpers used by every setter; hiding uses GONE so hidden controls free their
     * space.
     */
    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Declared after the constructors, but as a field initializer it is assigned right after
     * super() and before initViews runs, so bindClickListeners never sees null.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_img_btn_my:
                    if (null != myListener) {
                        myListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_back:
                    if (null != backListener) {
                        backListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_custom_left:
                    if (null != customLeftListener) {
                        customLeftListener.onClick(v);
                    }
                    break;
                // A tab tap restyles the tabs only when a listener is set, then notifies it; with
                // no listener the tap changes nothing.
                case R.id.tv_tab_left:
                    if (null != tabLeftListener) {
                        selectLeftTabStyle();
                        tabLeftListener.onClick(v);
                    }
                    break;
                case R.id.tv_tab_right:
                    if (null != tabRightListener) {
                        selectRightTabStyle();
                        tabRightListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_more:
                    if (null != moreListener) {
                        moreListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_custom_right:
                    if (null != customRightListener) {
                        customRightListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_textview_right:
                    if (null != rightTextListener) {
                        rightTextListener.onClick(v);
                    }
                    break;
                case R.id.title_bar_img_btn_notice:
                    if (null != noticeListener) {
                        noticeListener.onClick(v);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        setContentView(R.layout.title_bar);
        // Children are looked up after inflation. Each id must exist in title_bar, or later calls
        // on these fields throw NullPointerException.
        tabLeftText = (TextView) findViewById(R.id.tv_tab_left);
        tabRightText = (TextView) findViewById(R.id.tv_tab_right);

        titleText = (TextView) findViewById(R.id.title_bar_text);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        myBtn = (ImageView) findViewById(R.id.title_bar_img_btn_my);
        backBtn = (ImageView) findViewById(R.id.title_bar_img_btn_back);
        noticeBtn = (ImageView) findViewById(R.id.title_bar_img_btn_notice);
        moreBtn = (ImageView) findViewById(R.id.title_bar_img_btn_more);
        rightTextView = (TextView) findViewById(R.id.title_bar_textview_right);
        appLogo = (ImageView) findViewById(R.id.title_bar_app_log);
        customLeftBtn = (ImageView) findViewById(R.id.title_bar_img_btn_custom_left);
        customRightBtn = (ImageView) findViewById(R.id.title_bar_img_btn_custom_right);
        tripRedPointView = (ImageView) findViewById(R.id.title_bar_red_point);
        leftRedPointView = (ImageView) findViewById(R.id.title_bar_red_point_left);
        rightRedText = (TextView) findViewById(R.id.title_bar_red_point_text);

        // Binding happens once here; the setters later only swap the stored callbacks.
        bindClickListeners();
    }

    /**
     * 设置标题栏背景透明
     */
    public void setTransparentBackground() {
        // Recolors the layout's inner root view, not this RelativeLayout itself.
        findViewById(R.id.mainTitleLayout).setBackgroundResource(R.color.transparent);
    }

    private void bindClickListeners() {
        tabLeftText.setOnClickListener(clickListener);
        tabRightText.setOnClickListener(clickListener);
        myBtn.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);
        noticeBtn.setOnClickListener(clickListener);
        moreBtn.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        customLeftBtn.setOnClickListener(clickListener);
        customRightBtn.setOnClickListener(clickListener);
    }

    /**
     * The two tab-style methods mirror each other: the chosen tab gets the pressed background and
     * the White text style, and the other tab gets the normal background and the other text style.
     */
    private void selectLeftTabStyle() {
        tabLeftText.setBackgroundResource(R.drawable.title_bar_nav_tab_left_pressed);
        tabRightText.setBackgroundResource(R.drawable.title_bar_nav_tab_right_normal);
        tabLeftText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_White);
        tabRightText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_Bule);
    }

    private void selectRightTabStyle() {
        tabLeftText.setBackgroundResource(R.drawable.title_bar_nav_tab_left_normal);
        tabRightText.setBackgroundResource(R.drawable.title_bar_nav_tab_right_pressed);
        tabLeftText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_Bule);
        tabRightText.setTextAppearance(getContext(), R.style.TitleBar_Tab_Button_TextView_White);
    }

    /**
     * 设置做标签文案
     * @param title_left
     */
    public void setTabLeftButtonText(String title_left) {
        // Null or empty text leaves the current label unchanged rather than clearing it.
        if (null != tabLeftText && !TextUtils.isEmpty(title_left)) {
            tabLeftText.setText(title_left);
        }
    }

    /**
     * 设置右标签文案
     * @param title_right
     */
    public void setTabRightButtonText(String title_right) {
        // Same rule as the left tab: empty text is ignored.
        if (null != tabRightText && !TextUtils.isEmpty(title_right)) {
            tabRightText.setText(title_right);
        }
    }


}
