/*
 * Android view that shows an order's rights as a titled horizontal list and also serves as an
 * XPanelItem. The constructor inflates the layout and sets up the RecyclerView once, with a
 * horizontal LinearLayoutManager and a divider decoration. Each call to showRightInfos sets the
 * title and replaces the adapter. setRightsVisible stores the flag returned by hasVisibleItems.
 * When a delegate is set, it also asks the panel to show or hide this item.
 */
package com.didi.es.comp.rightlist.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.compNewBooking.view.BookingCard;
import com.didi.es.comp.compNewBooking.view.RightListAdapter;
import com.didi.es.comp.compNewBooking.model.RightInfoList;
import com.didi.es.comp.rightlist.presenter.RightListPresenter;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class RightListViewImpl implements RightListContract, XPanelItem {

    private final View rootView;
    private XPanelListener panelDelegate;
    private RightListPresenter presenter;
    private boolean visible;
    private final ComponentContext componentContext;

    @Override
    public void setPresenter(RightListPresenter presenter) {
        attachPresenter(presenter);
    }

    public RightListViewImpl(ComponentContext context) {
        this.componentContext = context;
        // Inflated without a parent, so the root stays unattached until the panel takes it through
        // getView.
        rootView = LayoutInflater.from(componentContext.context).inflate(R.layout.new_booking_right_list_layout, null);

        RecyclerView recyclerList = (RecyclerView) rootView.findViewById(R.id.new_booking_body_right_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(componentContext.context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerList.setLayoutManager(layoutManager);

        Drawable drawable = ContextCompat.getDrawable(componentContext.context, R.drawable.right_count_divider);
        // The decoration is added only here; showRightInfos swaps adapters but adds no
        // decorations, so repeated calls do not stack dividers.
        recyclerList.addItemDecoration(new BookingCard.BookingDividerDecoration(drawable));
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setRightsVisible(boolean visible) {
        this.visible = visible;
        // Without a delegate, only the flag is stored.
        if (panelDelegate != null) {
            if (visible) {
                panelDelegate.show(this);
            } else {
                panelDelegate.hide(this);
            }
        }
    }

    public void attachPresenter(RightListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelListener panelDelegate) {
        this.panelDelegate = panelDelegate;
    }

    @Override
    public void showRightInfos(EOrderInfoModel.RightInfos rightInfos, boolean isXPanelChildView) {
        // rootView is final and set in the constructor, so in practice this check turns a null
        // rightInfos into a no-op.
        if (rootView == null || rightInfos == null) {
            return;
        }

        TextView title = (TextView) rootView.findViewById(R.id.new_booking_body_title);
        // Only the non-panel style shrinks the title, to 14sp; the panel style keeps the layout's
        // own size.
        if (!isXPanelChildView) {
            title.setTextSize(14f);
        }
        title.setText(rightInfos.getTitle());

        RecyclerView recyclerList = (RecyclerView)rootView.findViewById(R.id.new_booking_body_right_list);

        // parseInfos converts the response rights into the list the adapter takes, and a new
        // adapter is built on every call.
        RightInfoList rightInfoList = new RightInfoList();
        rightInfoList.parseInfos(rightInfos);
        RightListAdapter adapter = new RightListAdapter(rightInfoList.getRightList(), isXPanelChildView);
        recyclerList.setAdapter(adapter);
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }
}
