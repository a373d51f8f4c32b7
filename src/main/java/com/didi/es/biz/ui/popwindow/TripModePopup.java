/*
 * Shows a popup that lists trip modes from an adapter the caller supplies, and reports the tapped
 * mode to an order-creator listener. The caller must call setAdapter before the base class runs
 * initView, because the adapter is attached to the list only once, there. setOrderCreator must be
 * called before any row is tapped. A tap marks that row, passes the matching item onward and
 * closes the popup; the close text only dismisses it.
 */
package com.didi.es.biz.ui.popwindow;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.base.util.ResUtils;
import com.didi.es.base.ui.widget.SimplePopupBase;
import com.didi.es.biz.ordercreator.adapter.TripModeAdapter;
import com.didi.es.biz.ordercreator.creator.OrderCreatorListener;
import com.didi.es.biz.ordercreator.creator.bean.TripModeItem;
import com.didi.es.psngr.R;

public class TripModePopup extends SimplePopupBase {

    private ListView listView;

    /**
     * Read once when the list is wired, and again on each tap to map the tapped position to its
     * item.
     */
    private TripModeAdapter adapter;

    private OrderCreatorListener orderCreator;

    @Override
    protected int getLayoutId() {
        return R.layout.tripmode_popwindow;
    }

    @Override
    protected void initView() {
        initViews(rootView);
    }

    public void setAdapter(@NonNull TripModeAdapter adapter) {
        this.adapter = adapter;
    }

    public OrderCreatorListener getOrderCreator() {
        return orderCreator;
    }

    public void setOrderCreator(OrderCreatorListener orderCreator) {
        this.orderCreator = orderCreator;
    }

    private void initViews(View arrChildren) {

        TextView tv_close = (TextView) rootView.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView = (ListView) arrChildren.findViewById(R.id.lv_listView);
        // Reads the adapter field at this moment, so a later setAdapter call does not reach the
        // list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The check and colour change touch only the tapped row's view; other rows keep
                // their look, and the popup closes right after.
                CheckBox mCkSelector = (CheckBox) view.findViewById(R.id.ck_selector);
                mCkSelector.setChecked(true);
                TextView mTvName = (TextView) view.findViewById(R.id.tv_name);
                mTvName.setTextColor(ResUtils.getColor(R.color.text_color_use_car_txt));
                TripModeItem tripModeItem = adapter.getTripModeItem(i);
                // Passes null and false as the remaining arguments; orderCreator must be non-null
                // by now.
                orderCreator.onTripModeSelected(tripModeItem, null, false);
                dismiss();
            }
        });

    }

}
