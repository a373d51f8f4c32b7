/*
 * Shows today's date line and an optional government name and title, and fades itself in or out as
 * content scrolls. initData writes the current date and, once the view is laid out, records its
 * top, bottom and height. onScroll compares a scroll position with those values and sets the alpha
 * through setThisAlpha, which skips repeated values. The government block starts hidden, and
 * setGovInfo shows it.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.contract.main.TodayContract;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.psngr.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TodayViewComp extends BaseView implements TodayContract {
    public static final String todayUrl = "comp://" + MainActivity.class.getName() + "/"
            + TodayViewComp.class.getName() + "/"
            + "todayView";


    private TextView todayText;
    private TextView todayDetailText;
    private TextView govTitleText;
    private TextView govNameText;
    private LinearLayout govLayout;

    /**
     * These stay 0 until the runnable posted in initData runs after layout.
     */
    private float topY;
    private float bottomY;
    private float viewHeight;

    /**
     * The last alpha applied through setThisAlpha. It starts at 0, so a first setThisAlpha(0)
     * returns early even though a view's own alpha starts at 1.
     */
    private float alpha;

    public TodayViewComp(Context context) {
        super(context);
    }

    public TodayViewComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayViewComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.esa_a_main_layout_c_todayview;
    }

    /**
     * Replaces the date text written by initData with the esa_a_main_today_detail template filled
     * with address and name.
     */
    @Override
    public void setDetailText(String address, String name) {
        todayDetailText.setText(ResUtils.format(R.string.esa_a_main_today_detail, address, name));
    }

    @Override
    public void setThisAlpha(float a) {
        if (alpha == a) {
            return;
        }
        LogUtils.e("setAlpha====" + a);
        alpha = a;
        setAlpha(a);
    }

    @Override
    public float getTopY() {
        return topY;
    }

    @Override
    public float getBottomY() {
        return bottomY;
    }

    @Override
    public void initViews() {
        findViews();
        initData();
    }

    @Override
    public void findViews() {
        todayText = (TextView) findView(R.id.todayTV);
        todayDetailText = (TextView) findView(R.id.todayDetailTV);
        govTitleText = (TextView) findView(R.id.govTitleTV);
        govNameText = (TextView) findView(R.id.govNameTV);
        govLayout = (LinearLayout) findView(R.id.govTitleLayout);
        // The government block stays hidden until setGovInfo makes it visible.
        hideGovLayout();
    }

    @Override
    public void initData() {
        Date date = new Date();
        // The pattern gives the month number, day number and full weekday name in the default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 EEEE");
        todayDetailText.setText(simpleDateFormat.format(date));

        // The posted runnable runs after layout, when getTop, getBottom and getHeight hold real
        // values instead of 0.
        TodayViewComp.this.post(new Runnable() {
            @Override
            public void run() {
                bottomY = getBottom();
                topY = getTop();
                viewHeight = getHeight();
                LogUtils.e("initMvpData==bottomY=" + bottomY + ",topyY=" + topY + ",height=" + viewHeight);
            }
        });
    }


    @Override
    public void register(String scheme) {
        CompRegistry.getInstance().register(scheme, this);
    }

    @Override
    public void unregister(String scheme) {
        CompRegistry.getInstance().unregister(scheme);
    }

    /**
     * Above bottomY the view is opaque, at or below topY it is transparent, and in between alpha =
     * 1 - (bottomY - y) / viewHeight. With top 100, bottom 300, height 200 and y 250, that is 1 -
     * 50/200 = 0.75. Before layout values are recorded all three are 0, so any positive y gives 1
     * and any other y gives 0.
     */
    @Override
    public void onScroll(float y) {

        if (y > bottomY) {
            setThisAlpha(1);
            return;
        }

        if (y > topY) {
            setThisAlpha(1 - (bottomY - y) / viewHeight);
            return;
        }

        setThisAlpha(0);

    }

    /**
     * The name is always set, while the title line is hidden whenever StringUtils.isEmpty reports
     * it empty.
     */
    @Override
    public void setGovInfo(String govName, String govTitle) {
        LogUtils.e("gov===" + govName + "," + govTitle);
        govLayout.setVisibility(VISIBLE);
        govNameText.setText(govName);
        if (StringUtils.isEmpty(govTitle)) {
            govTitleText.setVisibility(GONE);
        } else {
            govTitleText.setVisibility(VISIBLE);
            govTitleText.setText(govTitle);
        }
    }

    @Override
    public void hideGovLayout() {
        govLayout.setVisibility(GONE);
    }
}
