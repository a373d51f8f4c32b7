/*
 * Renders the travel entrance card as a LinearLayout inflated with a header line, a container for
 * item rows and a see-more view. Item rows are sub-components: bindData publishes
 * inflate_component_item events, and their callback addComponent appends each TravelEntranceItem
 * to the container and to components. Each bind first hides every row and the see-more view. It
 * then shows the header when a module name exists and the see-more view when more than three
 * entries exist, and dispatches one item model per row. clearItems publishes remove_component for
 * each held component.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntrance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.TravelEntranceContract;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceItem;
import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TravelEntranceModel;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentHolder;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelEntranceCarView extends LinearLayout implements TravelEntranceContract.View2 {

    /**
     * This constructor inflates nothing, so headerLine, lineContainer and seeMoreView stay null;
     * only the ComponentContext constructor builds the layout.
     */
    public TravelEntranceCarView(Context context) {
        super(context);
    }

    public TravelEntranceCarView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
    }


    private TravelEntranceContract.Presenter presenter;

    public LinearLayout lineContainer;
    public View seeMoreView;
    public LinearLayout headerLine;
    private View rootView;


    @Override
    public void setPresenter(TravelEntranceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_approval_travel, this);
        // RecyclerView layout params at full screen width let the card sit in a RecyclerView as a
        // full-width row.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLine = (LinearLayout) rootView.findViewById(R.id.line_header);
        lineContainer = (LinearLayout) rootView.findViewById(R.id.line_travel_container);
        seeMoreView = rootView.findViewById(R.id.see_more);
        seeMoreView.setOnClickListener(v -> onSeeMoreClick(v));
    }

    /**
     * Publishes switch_tab_page with 1 and logs the more-click event; it reads no card data.
     */
    private static void onSeeMoreClick(View view) {
        BaseEventPublisher.getPublisher().publish("switch_tab_page", 1);
        EventTracker.trackEvent("es_esapp_home_applytravel_card_more_ck");
    }

    @Override
    public void bindData(HomeCard travelHolder) {
        if (travelHolder instanceof TravelEntranceWrapper) {

            // Rows are requested only while components is empty, so they are made on the first
            // bind and reused on later binds.
            if (components.size() <= 0) {
                for (int i = 0; i < ((TravelEntranceWrapper)travelHolder).maxDisplayCount; i++) {
                    BaseEventPublisher.getPublisher().publish("inflate_component_item",
                            new ComponentHolder(item -> addComponent(item),
                                    TravelEntranceModel.class.toString().hashCode()));
                }
            }

            // If no publish callback added a row, the card is left unbound.
            if (components.size() <= 0) {
                return;
            }
            TravelEntranceWrapper wrapper = (TravelEntranceWrapper) travelHolder;

            if (!TextUtil.isEmpty(wrapper.getModuleName())) {
                headerLine.setVisibility(VISIBLE);
                ((TextView)headerLine.findViewById(R.id.text_header)).setText(wrapper.getModuleName());
            } else {
                headerLine.setVisibility(GONE);
            }

            // Hiding every row first keeps rows beyond the current item count hidden. The cast
            // holds because addComponent keeps only TravelEntranceItem instances.
            for (IComponent component : components) {
                com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceContract.TravelEntranceView travelEntranceView =
                        (com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.TravelEntranceContract.TravelEntranceView)((TravelEntranceItem)component).getView();
                travelEntranceView.setVisibility(false);
            }
            seeMoreView.setVisibility(GONE);

            if (wrapper.getItems().size() <= 0) {
                return;
            }
            if (wrapper.getTotalCount() > 3) {
                seeMoreView.setVisibility(VISIBLE);
            }

            // Row i gets item i. buildItems makes at most maxDisplayCount items, the same number
            // of rows requested, so the indices line up when every row was added.
            for (int i = 0; i < wrapper.getItems().size(); i++) {
                TravelEntranceModel itemModel = wrapper.getItems().get(i);
                ((TravelEntranceItem) components.get(i)).dispatch(itemModel);
            }
        }
    }

    @Override
    public void clearItems() {
        // Only publishes one removal event per component; the components list and the container's
        // child views are left as they are here.
        for (IComponent component : components) {
            BaseEventPublisher.getPublisher().publish("remove_component", component);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    List<IComponent> components = new ArrayList<>();

    /**
     * Other component types are dropped. Each kept item is added to the container in the order it
     * arrives, and that order decides which row shows which item.
     */
    private void addComponent(BaseComponent component) {
        if (component instanceof TravelEntranceItem) {
            lineContainer.addView((View) component.getView());
            components.add(component);
        }
    }
}
