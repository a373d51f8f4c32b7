/*
 * Inflates a list and an empty-state text into itself, starts hidden and adds itself to the
 * activity's tab content container. setOrders fills the list and setLoading chooses the wording of
 * the empty text.
 */
package com.didi.es.view.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.trip.adapter.TripListAdapter;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;

import java.util.List;

/**
 * The home page's second tab: the orders under way, or a line saying there are none. It places
 * itself, hidden, in the page's tab content area.
 */
public class TabTwoView extends FrameLayout {
    private final ListView listView;
    private final TextView emptyView;
    private TripListAdapter adapter;

    public TabTwoView(Activity activity) {
        super(activity);
        inflate(activity, R.layout.main_tab_two_view, this);
        listView = (ListView) findViewById(R.id.tabTwoOrderList);
        emptyView = (TextView) findViewById(R.id.tabTwoEmpty);
        setVisibility(GONE);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.mainTabContent);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOrders(List<EOrderInfoModel> orders, TripListAdapter.OnItemClickListener listener) {
        // Every call builds a new adapter, so the previous adapter and its listener are dropped.
        adapter = new TripListAdapter(getContext(), orders);
        adapter.setOnItemClickListener(listener);
        listView.setAdapter(adapter);
        // orders must not be null; the empty text shows only when the list has no entries.
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        // Only the wording changes, not the visibility, so the loading message is seen only while
        // the empty text is showing.
        emptyView.setText(getResources().getString(loading ? R.string.common_loading_msg : R.string.main_tab_two_empty));
    }
}
