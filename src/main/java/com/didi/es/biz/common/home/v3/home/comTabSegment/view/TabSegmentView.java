/*
 * Builds the four-tab bottom bar. It inflates a layout into the given parent, fills a
 * CommonTabLayout with one SimpleTabInfo per title and icon pair, and starts on the first tab.
 * Each user selection goes to the presenter set through setPresenter and is logged as a click
 * event with the tab index and the user's admin mark. In the other direction, the presenter calls
 * setCurrentTab and updateTabState to move the selection and to show or hide a tab's badge.
 */
package com.didi.es.biz.common.home.v3.home.comTabSegment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.biz.common.home.v3.home.comTabSegment.TabSegmentContract;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.biz.common.home.v3.home.tab.CommonTabLayout;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabInfo;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabSelectionListener;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.model.SimpleTabInfo;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabSegmentView extends LinearLayout implements TabSegmentContract.TabSegmentView2 {
    /**
     * parent is stored before initView because inflation attaches to it; field initializers have
     * already run after super, so the tab arrays are ready.
     */
    public TabSegmentView(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        initView(context);
    }

    public void initView(Context context) {
        // With a non-null root, inflate attaches the layout to parent and returns parent, so the
        // tab layout is found inside parent, not inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_segment_layout, parent);
        // The three arrays are read at the same index, so each must have as many entries as
        // tabTitles, four here.
        for (int i = 0; i < tabTitles.length; i++) {
            tabItems.add(new SimpleTabInfo(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
        }
        tabLayout = view.findViewById(R.id.tab_layout_main);
        tabLayout.setTabData(tabItems);
        tabLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on clicks on the bar as a whole, separately from the tab selection callback
                // below.
                HomeCardManager.getInstance().notifyChanged(false);
            }
        });
        tabLayout.setOnTabSelectListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(int position) {
                // setPresenter must have run before a selection reaches this point.
                presenter.onTabSelected(position);
                Map<String, Object> map = new HashMap<>();
                // tab_type is the zero-based index, for example 2 for the third tab.
                map.put("tab_type", position);
                map.put("identity", UserInfo.adminMark());
                EventTracker.trackEvent("es_esapp_bottomtab_home_ck", map);
            }

            @Override
            public void onTabUnselected(int position) {

            }
        });
        // Selects the first tab only after the data and listeners are in place.
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws if given anything other than a TabSegmentPresenter.
        this.presenter = (TabSegmentContract.TabSegmentPresenter) presenter;
    }

    /**
     * These layout-style constructors skip initView, so tabLayout stays null for views built this
     * way.
     */
    public TabSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabSegmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The titles and the two icon arrays below are parallel, indexed by tab position, and must
     * stay in the same order.
     */
    private final String[] tabTitles = {"首页", "行程", "工作台", "我的"};
    private final int[] unselectedIcons = {R.drawable.tab_home_unselect, R.drawable.tab_trip_unselected, R.drawable.tab_workplace_unselected, R.drawable.tab_my_unselected};
    private final int[] selectedIcons = {R.drawable.tab_home_select, R.drawable.tab_trip_selected, R.drawable.tab_workplace_selected, R.drawable.tab_my_selected};
    private TabSegmentContract.TabSegmentPresenter presenter;
    private CommonTabLayout tabLayout;
    /**
     * Filled once in initView and handed to tabLayout.
     */
    private final ArrayList<TabInfo> tabItems = new ArrayList<>();
    private ViewGroup parent;

    @Override
    public void setCurrentTab(int position) {
        // tabLayout is set only by initView, so this works only on views built with the (Context,
        // ViewGroup) constructor.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void updateTabState(int position, int isRed) {
        // The null check covers views built with the layout-style constructors, which never run
        // initView.
        if (tabLayout != null) {
            // A negative value hides the badge of the tab
            if (isRed >= 0) {
                tabLayout.showBadge(position, isRed);
            } else {
                tabLayout.hideBadge(position);
            }
        }
    }

    @Override
    public View getView() {
        return null;
    }



}
