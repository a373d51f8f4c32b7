/*
 * Builds one equal-width tab view per TabInfo, each a centred icon and title with a hidden badge
 * to its right, and keeps the data and the views in two parallel lists indexed by position. A
 * click goes through select, which updates the looks through setCurrentTab and then tells the
 * listener; setCurrentTab on its own changes only the looks. The selected tab shows getIndex's
 * icon and the blue title, the others getCount's icon and the grey title. setTabData must run
 * before any selection or badge call, since each of those ignores positions outside the built
 * tabs.
 */
package com.didi.es.biz.common.home.v3.home.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabInfo;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabSelectionListener;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.helper.BadgeViewHelper;
import com.didi.es.biz.common.home.v3.home.tab.tabwidget.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom tab bar: a tab a TabInfo (its title, and the icons it shows selected
 * and not, under getIndex and getCount), one selected at a time, each with a badge.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#1473FF");
    private static final int COLOR_UNSELECTED = Color.parseColor("#666666");

    private final List<TabInfo> tabData = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private TabSelectionListener listener;
    /**
     * -1 means no tab is selected, as after each setTabData.
     */
    private int currentTab = -1;

    public CommonTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<TabInfo> data) {
        tabData.clear();
        // The entries are copied into this list, so later changes to the caller's list do not
        // reach the tabs.
        tabData.addAll(data);
        tabs.clear();
        removeAllViews();
        for (int i = 0; i < tabData.size(); i++) {
            View tab = createTab(tabData.get(i));
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 splits the bar evenly: four tabs on a 1080px bar get 270px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // No tab starts selected, so every icon shows its getCount image until setCurrentTab or a
        // click picks one.
        currentTab = -1;
    }

    private View createTab(TabInfo info) {
        Context context = getContext();
        RelativeLayout tab = new RelativeLayout(context);
        int padding = dp(6);
        tab.setPadding(0, padding, 0, padding);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The generated id lets the badge be placed RIGHT_OF this block.
        content.setId(View.generateViewId());
        ImageView icon = new ImageView(context);
        icon.setImageResource(info.getCount());
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(info.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setTextColor(COLOR_UNSELECTED);
        content.addView(title);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tab.addView(content, contentParams);

        MsgView badge = new MsgView(context);
        badge.setVisibility(GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        badgeParams.addRule(RelativeLayout.RIGHT_OF, content.getId());
        tab.addView(badge, badgeParams);
        // The holder keeps the icon, title and badge, so later updates reach them without
        // searching the tab.
        tab.setTag(new Holder(icon, title, badge));
        return tab;
    }

    private void select(int position) {
        // A click on the tab already selected changes nothing and notifies nobody.
        if (position == currentTab) {
            return;
        }
        int previous = currentTab;
        setCurrentTab(position);
        if (listener != null) {
            // previous is -1 before the first selection, so only onTabSelected fires then;
            // otherwise onTabUnselected comes first, and both run after the looks have already
            // changed.
            if (previous >= 0) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(position);
        }
    }

    public void setOnTabSelectListener(TabSelectionListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored, leaving the current tab as it was; this method never
        // calls the listener.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        currentTab = position;
        for (int i = 0; i < tabs.size(); i++) {
            Holder holder = (Holder) tabs.get(i).getTag();
            TabInfo info = tabData.get(i);
            boolean selected = i == position;
            holder.icon.setImageResource(selected ? info.getIndex() : info.getCount());
            holder.title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** A count above 0 shows the number (99+ past 99); 0 shows a dot. */
    public void showBadge(int position, int count) {
        if (position >= 0 && position < tabs.size()) {
            // Positions outside the tabs are ignored; BadgeViewHelper draws the number or the dot.
            BadgeViewHelper.updateBadge(((Holder) tabs.get(position).getTag()).badge, count);
        }
    }

    public void hideBadge(int position) {
        if (position >= 0 && position < tabs.size()) {
            ((Holder) tabs.get(position).getTag()).badge.setVisibility(GONE);
        }
    }

    private int dp(int value) {
        // The cast truncates: 6dp at density 2.75 is 16.5, giving 16px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static final class Holder {
        final ImageView icon;
        final TextView title;
        final MsgView badge;

        Holder(ImageView icon, TextView title, MsgView badge) {
            this.icon = icon;
            this.title = title;
            this.badge = badge;
        }
    }
}
