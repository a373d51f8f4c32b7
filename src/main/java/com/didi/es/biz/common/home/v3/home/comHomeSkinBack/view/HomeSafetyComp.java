/*
 * Shows a rotating safety notice: a TextSwitcher steps through the fixed SAFETY_ITEMS titles every
 * five seconds, and a tap opens the current item's link in a web activity. reloadData sets up the
 * switcher and then records the view's layout bounds once layout has run. The rotation runnable is
 * removed on detach and posted again on attach. animateTranslationY slides the view and records
 * whether the offset changed.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.SafetyCenterView;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.registry.ComponentRegistry;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;

public class HomeSafetyComp extends BaseView implements View.OnClickListener, SafetyCenterView {

    /**
     * Builds the registry id from the activity class name, this class name and a fixed suffix.
     */
    public static final String SAFETY_CENTER_ID = "comp://" + MainV3Activity.class.getName() + "/" + HomeSafetyComp.class.getName() + "/" + "SafetyCenterView";

    private Logger logger = LoggerFactory.getLogger("HomeSafetyComp");

    private Runnable switchTitleTask;

    private TextSwitcher titleSwitcher;
    private static final String PERSONAL_RULES_URL="https://open.service.example/webapp/feESWebapp/index?jumpPage=personalRules";
    /**
     * Each row is {title, link}; column 0 is shown in the switcher and column 1 is opened on tap.
     */
    private static final String[][] SAFETY_ITEMS = new String[][]{
            new String[]{"\u4fe1\u606f\u5b89\u5168",  PERSONAL_RULES_URL},
            new String[]{"\u4e2a\u4eba\u4fe1\u606f\u5b9e\u65f6\u4fdd\u62a4\u4e2d",  PERSONAL_RULES_URL},
            new String[]{"\u4fe1\u606f\u5b89\u5168\u65e0\u5c0f\u4e8b\uff0c\u6743\u76ca\u4fdd\u969c\u770b\u8fd9\u91cc",  PERSONAL_RULES_URL},
            new String[]{"\u4e2a\u4eba\u4fe1\u606f\u6536\u96c6\u4e0e\u5171\u4eab\u6e05\u5355",  PERSONAL_RULES_URL}

    };
    public HomeSafetyComp(Context context) {
        super(context);
    }

    public HomeSafetyComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSafetyComp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Filled in asynchronously by captureLayoutBounds; all three stay 0 until its posted runnable
     * runs.
     */
    private float bottomY;
    private float topY;
    private float viewHeight;
    @Override
    public float getTopY() {
        return topY;
    }
    @Override
    public float getBottomY() {
        return bottomY;
    }

    /**
     * The last requested target, which is the start value of the next animation.
     */
    private float lastTranslationY=0f;
    /**
     * Starts true, so the view counts as changed before any animation has run.
     */
    private boolean translationChanged=true;

    @Override
    public boolean isTranslationChanged() {
        return translationChanged;
    }
    @Override
    public void animateTranslationY(float translationY) {
        // The animation starts from the previous target, not from getTranslationY(). Example: two
        // calls with 50 animate from 50 to 50 the second time and leave translationChanged false.
        ObjectAnimator.ofFloat(this,"translationY",lastTranslationY,translationY).setDuration(1000).start();
        translationChanged = (translationY==lastTranslationY?false:true);
        lastTranslationY=translationY;
    }
    @Override
    public void reloadData() {
        setupTitleSwitcher();
        captureLayoutBounds();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.esa_homesafetycomp_layout;
    }

    @Override
    public void setupTitleSwitcher() {
        titleSwitcher = (TextSwitcher) findView(R.id.tsSafetyTitle);
        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return createTitleView();
            }
        });
        // getTitleItem(0) also resets currentIndex, so rotation restarts from the first item.
        titleSwitcher.setText(getTitleItem(0)[0]);
        titleSwitcher.setOnClickListener(this);
        titleSwitcher.setAnimateFirstView(true);
        titleSwitcher.setInAnimation(getContext(), R.anim.es_safetyguard_title_in);
        titleSwitcher.setOutAnimation(getContext(), R.anim.es_safetyguard_title_out);
        // The runnable is created only once, so repeated setup calls reuse the same rotation task.
        if (switchTitleTask == null) {
            switchTitleTask = new Runnable() {
                @Override
                public void run() {
                    showNextTitle();
                    // Removing every pending copy before posting again leaves a single five-second
                    // chain, even if setup posted the task more than once.
                    UiThreadHandler.removeCallbacks(this);
                    UiThreadHandler.postDelayed(switchTitleTask, 5 * 1000);
                }
            };
        }
        UiThreadHandler.postDelayed(switchTitleTask, 1 * 1000);
    }

    private int currentIndex = 0;

    /**
     * Stores the index in currentIndex and wraps any value past the last row back to 0.
     */
    private String[] getTitleItem(int index) {
        currentIndex = index;
        if(currentIndex>SAFETY_ITEMS.length-1) {
            currentIndex = 0;
        }
        return SAFETY_ITEMS[currentIndex];
    }

    private void resetTitleIndex() {
        currentIndex = -1;
        showNextTitle();
    }

    private void showNextTitle() {
        // Example: with four items, index 3 becomes 4 and wraps to 0.
        ++currentIndex;

        if(currentIndex>SAFETY_ITEMS.length-1) {
            currentIndex = 0;
        }

        String[] title = getTitleItem(currentIndex);
        titleSwitcher.setText(title[0]);
    }

    private TextView createTitleView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.parseColor("#274B9F"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    @Override
    public void captureLayoutBounds() {

        // Posting defers the read until after layout, when top, bottom and height have real values
        // relative to the parent.
        this.post(new Runnable() {
            @Override
            public void run() {
                bottomY = getBottom();
                topY = getTop();
                viewHeight = getHeight();
                AppLogger.e("initMvpData==bottomY="+bottomY+",topyY="+topY+",height="+viewHeight);

            }
        });
    }

    @Override
    public void register(String id) {
        ComponentRegistry.getInstance().register(id, this);
    }

    @Override
    public void unregister(String id) {
        ComponentRegistry.getInstance().unregister(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // switchTitleTask is null until setupTitleSwitcher runs, so attaching before reloadData
        // does not start rotation.
        if (switchTitleTask != null) {
            UiThreadHandler.removeCallbacks(switchTitleTask);
            UiThreadHandler.postDelayed(switchTitleTask, 1 * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (switchTitleTask != null) {
            // Stops rotation so no title switch runs while the view is off the window.
            UiThreadHandler.removeCallbacks(switchTitleTask);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tsSafetyTitle) {
            if (currentIndex <=SAFETY_ITEMS.length - 1) {
                // Opens the link of the title currently shown; the context is cast to Activity to
                // launch it.
                String link = SAFETY_ITEMS[currentIndex][1];
                // open the current item's link in the web container
                if (!TextUtils.isEmpty(link)) {
                    EsFusionWebActivity.launch((Activity) getContext(), link, SAFETY_ITEMS[currentIndex][0]);
                }
                // The title and link of each tap are logged, whether or not a link was opened.
                logger.debug("click::: text=[%s],link=[%s]", SAFETY_ITEMS[currentIndex][0], SAFETY_ITEMS[currentIndex][1]);
            }
        }
    }
}
