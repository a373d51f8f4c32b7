/*
 * A creator item offering two tabs, booking and now, on a RadioGroup, with an indicator view slid
 * under the checked tab by setting its left margin. Checking a tab moves the indicator and calls
 * the matching TabChangeListener method, if one is set. The indicator offsets are computed once,
 * in a task posted after the first layout, when widths are known. validateItem always returns
 * true, so this item never blocks validation.
 */
package com.didi.biz.order.creator;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.didi.es.psngr.R;
import com.didi.es.util.Logger;

/**
 * 包含预约和实时用车
 */
public class PickupTabCreatorItemView extends CreatorItemView {

    private RadioGroup tabRadioGroup;
    private View tabIndicator;

    private TabChangeListener tabChangeListener;

    // Indicator左边缘距离左边控件的位置，单位像素
    private int bookingIndicatorLeft;
    private int nowIndicatorLeft;

    public PickupTabCreatorItemView(Context context) {
        super(context);
    }

    public PickupTabCreatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickupTabCreatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pickup_tab_creator_item_view;
    }

    @Override
    public void initViews() {
        tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
        tabIndicator = findViewById(R.id.tabIndicator);

        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                Logger.info("onCheckedChanged checkedId=" + checkedId);
                switch (checkedId) {
                    case R.id.bookTab:
                        moveIndicatorToBooking();
                        break;
                    case R.id.nowTab:
                        moveIndicatorToNow();
                        break;
                }
            }
        });

        // Posted so that the widths are measured before the offsets are derived. Until then both
        // offsets are 0, and a tab change would place the indicator at the left edge.
        tabIndicator.post(new Runnable() {
            @Override
            public void run() {
                if (bookingIndicatorLeft == 0) {
                    int indicatorWidth = tabIndicator.getWidth();
                    int width = getWidth();
                    // Centers the indicator under each half of this view. For example, width 801
                    // and indicator width 41 give 200 - 20 = 180 for booking, and (int)(600.75 -
                    // 20) = 580 for now.
                    bookingIndicatorLeft = width / 4 - indicatorWidth / 2;
                    nowIndicatorLeft = (int) (width * 0.75 - indicatorWidth / 2);
                    // Follows the checked tab (booking otherwise), which also notifies the listener if one is set.
                    if (tabRadioGroup.getCheckedRadioButtonId() == R.id.nowTab) {
                        moveIndicatorToNow();
                    } else {
                        moveIndicatorToBooking();
                    }
                    Logger.info("indicator left=" + bookingIndicatorLeft + ",right=" + nowIndicatorLeft);
                }
            }
        });
    }


    public void selectNowTab() {
        // Checking the tab goes through the RadioGroup listener, which moves the indicator and
        // notifies the listener.
        tabRadioGroup.check(R.id.nowTab);
    }

    private void moveIndicatorToBooking() {
        Logger.info("changeToTabBooking");
        // The cast requires tabIndicator to sit in a RelativeLayout; the margin is measured from
        // that parent's left edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        layoutParams.leftMargin = bookingIndicatorLeft;
        tabIndicator.setLayoutParams(layoutParams);
        if (tabChangeListener != null) {
            tabChangeListener.onBookingSelected();
        }
    }

    private void moveIndicatorToNow() {
        Logger.info("changeToTabNow");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        layoutParams.leftMargin = nowIndicatorLeft;
        tabIndicator.setLayoutParams(layoutParams);
        if (tabChangeListener != null) {
            tabChangeListener.onNowSelected();
        }
    }

    @Override
    public boolean validateItem(boolean bShowDialog) {
        return true;
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public TabChangeListener getTabChangeListener() {
        return tabChangeListener;
    }

    public interface TabChangeListener {
        void onNowSelected();

        void onBookingSelected();
    }
}
