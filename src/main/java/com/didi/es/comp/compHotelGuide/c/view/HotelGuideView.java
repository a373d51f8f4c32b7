/*
 * Shows hotel guide entries in a vertical list with dividers and acts both as the view of a hotel
 * guide presenter contract and as an item in an XPanel. showData puts the received list into the
 * shared DataStore singleton and the adapter. When there is nothing to show, it clears the stored
 * list and hides the item instead. Whether the item appears in the panel is decided separately by
 * refreshXPanel from DataStore state: scene, travel list, block and hidden flags, service type,
 * and flight or dispatch info. Until setXPanelDelegate is called, showData and refreshXPanel only
 * update data and never show or hide anything.
 */
package com.didi.es.comp.compHotelGuide.c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentParams;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.comp.compHotelGuide.guide.HotelGuideContract;
import com.didi.es.comp.compHotelGuide.c.model.HotelGuideResponse;
import com.didi.es.comp.xpanel.XPanelDelegate;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.data.DataStore;
import com.didi.es.psngr.R;
import com.didi.es.biz.ordercreator.ServiceType;

import java.util.List;

public class HotelGuideView extends LinearLayout implements
    HotelGuideContract.IView, XPanelItem {
    private RecyclerView recyclerView;
    private HotelGuideAdapter adapter;
    private HotelGuideContract.Presenter presenter;
    private XPanelDelegate xPanelDelegate;
    /**
     * Assigned only by the ComponentParams constructor; the other constructors leave it null.
     */
    private Context context;

    public HotelGuideView(ComponentParams params) {
        super(params.context);
        context = params.context;
        initView(params.context);
    }

    public HotelGuideView(Context context) {
        super(context);
        initView(context);
    }

    public HotelGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotelGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HotelGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from every constructor, so the list and adapter exist before any presenter call.
     * Inflating with this view as root attaches the layout, which is why findViewById finds the
     * list right after. The parameter, not the field, supplies the context for the adapter, layout
     * manager and divider.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hotel_guide, this);
        recyclerView = (RecyclerView) findViewById(R.id.hotel_guid_list);
        adapter = new HotelGuideAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(HotelGuideContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setXPanelDelegate(XPanelDelegate delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public void showData(HotelGuideResponse response) {
        // A null response, null data, null list or empty list all count as nothing to show.
        if (response != null && response.getData() != null &&
                response.getData().getHotelGuideList() != null && response.getData().getHotelGuideList().size() > 0) {
            // The list goes to the shared DataStore before the adapter, so other readers of
            // DataStore see the list this view displays.
            DataStore.getInstance().setHotelGuideList(response.getData().getHotelGuideList());
            adapter.setData(response.getData().getHotelGuideList());
            adapter.notifyDataSetChanged();
            // Having data does not by itself show the item; refreshXPanel still decides from
            // DataStore state.
            refreshXPanel();
        } else {
            DataStore.getInstance().setHotelGuideList((List) null);
            dismissGuide();
        }
    }

    @Override
    public void refreshXPanel() {
        // Without a delegate there is no panel to update, so this returns quietly, as dismissGuide
        // does too.
        if (xPanelDelegate == null) {
            return;
        }
        // Only the TRAVEL scene with a non-empty travel list can show the item; every other case
        // falls to the hide at the end.
        if (DataStore.getInstance().getSceneId() == SceneId.TRAVEL && DataStore.getInstance().getTravelList() != null && DataStore.getInstance().getTravelList().size() > 0) {
            // Blocked, hidden or a SendService order hides the item before any flight check.
            if (DataStore.getInstance().isHotelGuideBlocked() || DataStore.getInstance().isHotelGuideHidden() || DataStore.getInstance().getServiceType() == ServiceType.SendService) {
                xPanelDelegate.hideItem(this);
                return;
            }

            // Airport pickup needs a pickup flight, airport send needs a send flight or the
            // selected flag, and any other trip needs dispatch info. For example, an airport send
            // with no flight but isSendFlightSelected true is shown.
            if (DataStore.getInstance().isAirportPickUp()) {
                if (DataStore.getInstance().getPickUpFlight() != null) {
                    xPanelDelegate.showItem(this);
                } else {
                    xPanelDelegate.hideItem(this);
                }
            } else if (DataStore.getInstance().isAirportSend()) {
                if (DataStore.getInstance().getSendFlight() != null || DataStore.getInstance().isSendFlightSelected()) {
                    xPanelDelegate.showItem(this);
                } else {
                    xPanelDelegate.hideItem(this);
                }
            } else {
                if (DataStore.getInstance().getDispatchInfo() != null) {
                    xPanelDelegate.showItem(this);
                } else {
                    xPanelDelegate.hideItem(this);
                }
            }
        } else {
            xPanelDelegate.hideItem(this);
        }
    }

    @Override
    public void dismissGuide() {
        if (xPanelDelegate != null) {
            xPanelDelegate.hideItem(this);
        }
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public View getView() {
        // The view itself is the panel content.
        return this;
    }
}
