/*
 * Draws a two-tab title bar in which two radio buttons act as one exclusive choice and a small
 * indicator view slides between them. initViews finds the views, then posts a measuring step that,
 * once layout has run, centres the indicator under the first tab and stores both centred offsets.
 * onCheckedChanged reacts only to a tab becoming checked. It runs that tab's switch method, which
 * notifies the optional TabChangeListener and animates the indicator, then unchecks the other tab.
 * The offsets stay zero until the posted step runs, so a switch before then animates no movement.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.didi.es.anim.AnimationUtils2;
import com.didi.es.utils.Logger;
import com.didi.es.psngr.R;

public class MainActivityTabs extends BaseView implements CompoundButton.OnCheckedChangeListener {

    private RadioButton firstTab;
    private RadioButton secondTab;
    private View indicatorView;
    /**
     * Left margins, in pixels inside the parent, that centre the indicator under each tab; both
     * switch animations translate by their difference.
     */
    private int indicatorOffsetFirst = 0;
    private int indicatorOffsetSecond = 0;
    /**
     * May stay null, and every call site checks it before use.
     */
    private TabChangeListener tabListener;

    public MainActivityTabs(Context context) {
        super(context);
    }

    public MainActivityTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainActivityTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        firstTab = (RadioButton) findViewById(R.id.tab1);
        secondTab = (RadioButton) findViewById(R.id.tab2);

        indicatorView = findViewById(R.id.tab_indicator);
        // Posting defers the measurement until after layout, when getWidth and getLeft return real
        // sizes instead of zero.
        indicatorView.post(new Runnable() {
            @Override
            public void run() {
                int w1 = firstTab.getWidth();
                int w2 = secondTab.getWidth();
                int wI = indicatorView.getWidth();
                // Example: a tab at left 0 and 200 px wide with a 40 px indicator gives 0 + (200 -
                // 40) / 2 = 80. A second tab of the same width at left 200 gives 280.
                indicatorOffsetFirst = firstTab.getLeft() + (w1 - wI) / 2;
                indicatorOffsetSecond = secondTab.getLeft() + (w2 - wI) / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        indicatorView.getLayoutParams();
                // The resting position is under the first tab, so both translate animations are
                // measured from here. A translation of 0 means the first tab and the offset
                // difference means the second.
                params.leftMargin = indicatorOffsetFirst;
                indicatorView.setLayoutParams(params);
                indicatorView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.activity_main_title_bar_indicator_scale_in));
            }
        });

        // The initial state is set before the listeners are attached below, so it fires no
        // callback and no animation.
        firstTab.setChecked(true);
        secondTab.setChecked(false);

        AnimationUtils2.apply(getContext(), this);

        firstTab.setOnCheckedChangeListener(this);
        secondTab.setOnCheckedChangeListener(this);
        // Runs on every click of the second tab, even when it is already checked, whereas
        // onCheckedChanged runs only when the checked state changes.
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onSecondTabClicked();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.main_activity_tabs_view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("onCheckedChanged...isChecked=" + isChecked);

        // Unchecking the other tab below re-enters this method with isChecked false, which stops
        // here, so the two tabs do not bounce calls between them.
        if (isChecked) {
            if (buttonView == firstTab) {
                switchToMyRight();
                secondTab.setChecked(false);
            } else {
                switchToOnGoing();
                firstTab.setChecked(false);
            }
        }
    }

    public void initInflater() {
        // Clicking a radio button that is already checked leaves it checked, so this only switches
        // when the second tab was the selected one.
        firstTab.performClick();
    }

    public void selectSecondTab() {
        // Besides checking the tab, the click also runs the second tab's click listener, so
        // onSecondTabClicked fires too.
        secondTab.performClick();
    }

    @SuppressWarnings("deprecation")
    private void switchToOnGoing() {
        if (tabListener != null) {
            tabListener.onOngoingTabSelected();
        }

        Logger.log("anim switchToOnGoing...");

        // Slides from the resting spot to the second tab; with offsets 80 and 280 it moves 200 px
        // right. Fill-after holds it there because the layout margin itself never changes.
        TranslateAnimation indicatorMoveOut = new TranslateAnimation(0, indicatorOffsetSecond -
                indicatorOffsetFirst, 0, 0);
        indicatorMoveOut.setDuration(200);
        indicatorMoveOut.setFillAfter(true);
        Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim
                .activity_main_title_bar_tab_indicator_color_fade_in_anim);
        Animation alphaOut = AnimationUtils.loadAnimation(getContext(), R
                .anim.activity_main_title_bar_tab_indicator_color_fade_out_anim);
        // The fade-out begins 100 ms into the set and is held after it ends.
        alphaOut.setStartOffset(100);
        alphaOut.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(indicatorMoveOut);
        animationSet.addAnimation(alphaIn);
        animationSet.addAnimation(alphaOut);
        animationSet.setFillAfter(true);

        alphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.log("onAnimationEnd......." + animation.hasEnded());
                // The white background is applied only if the fade-in really ran to its end;
                // otherwise the animation is cancelled.
                if (animation.hasEnded()) {
                    indicatorView.setBackgroundColor(getResources().getColor(R.color.text_color_white));
                } else {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Logger.log("anim indicatorInTab2=" + indicatorOffsetSecond + ",indicatorInTab1=" +
                indicatorOffsetFirst);
        indicatorView.startAnimation(animationSet);
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        tabListener = listener;
    }

    public void updateOngoingTextColor() {
        firstTab.setTextColor(getResources().getColorStateList(R.color
                .main_activity_tab_ongoing_text_color_selector));
        secondTab.setTextColor(getResources().getColorStateList(R.color
                .main_activity_tab_ongoing_text_color_selector));
    }

    public void updateDefaultTextColor() {
        Logger.log("anim switchToMyRight...");

        firstTab.setTextColor(getResources().getColorStateList(R.color
                .main_activity_tab_text_color_selector));
        secondTab.setTextColor(getResources().getColorStateList(R.color
                .main_activity_tab_text_color_selector));
    }

    @SuppressWarnings("deprecation")
    public void switchToMyRight() {
        if (tabListener != null) {
            tabListener.onFirstTabSelected();
        }

        Logger.log("anim switchToMyRight...");

        // Slides from the second tab's offset back to 0, which is the layout margin under the
        // first tab. No fill-after is needed because the view's resting place already matches
        // where the slide ends.
        TranslateAnimation indicatorMoveBack = new TranslateAnimation(indicatorOffsetSecond -
                indicatorOffsetFirst, 0, 0, 0);
        indicatorMoveBack.setDuration(200);
        indicatorMoveBack.setFillAfter(true);
        Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim
                .activity_main_title_bar_tab_indicator_color_fade_in_anim);
        Animation alphaOut = AnimationUtils.loadAnimation(getContext(), R
                .anim.activity_main_title_bar_tab_indicator_color_fade_out_anim);
        // The fade-out begins 50 ms in here, earlier than the 100 ms used in switchToOnGoing.
        alphaOut.setStartOffset(50);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(indicatorMoveBack);
        animationSet.addAnimation(alphaIn);
        animationSet.addAnimation(alphaOut);

        alphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike the opposite direction, the colour is set on every end callback without
                // checking hasEnded.
                indicatorView.setBackgroundColor(getResources().getColor(R.color
                        .common_dark_blue));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        indicatorView.startAnimation(animationSet);
        Logger.log("anim indicatorInTab2=" + indicatorOffsetSecond + ",indicatorInTab1=" +
                indicatorOffsetFirst);
    }

    /**
     * onFirstTabSelected and onOngoingTabSelected follow checked-state changes, while
     * onSecondTabClicked follows raw clicks on the second tab.
     */
    public interface TabChangeListener {
        void onFirstTabSelected();

        void onOngoingTabSelected();

        void onSecondTabClicked();
    }
}
