/*
 * Card view that inflates its layout into itself and shows a title, a column of reusable item rows
 * and a see-more link. The rows are item components requested over the event bus on the first bind
 * and handed back through addItem, which appends each one to the container and to components.
 * Every bind hides all rows and feeds the wrapper's items to the rows by index. clearComponents
 * asks the bus to remove each row.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.ApprovalUseCarContract;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model.ApprovalUseCarModelWrapper;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.ApprovalUseCarItemComponent;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.ApprovalUseCarItemContract;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model.ApprovalPowerWrapper;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentHolder;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalUseCarView extends LinearLayout implements ApprovalUseCarContract.View2 {

    /**
     * Title view
     */
    private TextView titleView;
    /**
     * Approval UseCar container
     */
    public LinearLayout container;
    /**
     * Approval UseCar presenter
     */
    private ApprovalUseCarContract.Presenter presenter;
    private View rootView;

    private View seeMoreView;
    List<IComponent> components = new ArrayList<>();

    /**
     * Does not inflate the layout; only the ComponentContext constructor calls initViews.
     */
    public ApprovalUseCarView(Context context) {
        super(context);
    }

    public ApprovalUseCarView(ComponentContext appContext) {
        super(appContext.context);
        initViews(appContext.context);
    }

    @Override
    public void setPresenter(ApprovalUseCarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view, so these params make the whole card
        // screen-wide and as tall as its content.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_approval_use_car, this, true);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), 
                RecyclerView.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) rootView.findViewById(R.id.text_title);
        container = (LinearLayout) rootView.findViewById(R.id.line_approval_use_car_container);
        seeMoreView = rootView.findViewById(R.id.approval_see_more);

        seeMoreView.setOnClickListener(ApprovalUseCarView::onSeeMoreClick);
    }

    private static void onSeeMoreClick(View v) {
        // Publishes switch_tab_page with the value 1; the method is static because it needs no
        // card state.
        BaseEventPublisher.getInstance().publish("switch_tab_page", 1);
        EventTracker.trackEvent("es_esapp_home_applycar_card_more_ck");
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindModel(HomeCard model) {
        if (model instanceof ApprovalUseCarModelWrapper) {
            ApprovalUseCarModelWrapper wrapper = (ApprovalUseCarModelWrapper) model;
            // Falls back to the title from the string resource when the module name is empty.
            if (!TextUtil.isEmpty(wrapper.getModuleName())) {
                titleView.setText(wrapper.getModuleName());
            } else {
                titleView.setText(ResourceUtil.getString(R.string.main_v3_approval_ues_car_header));
            }
            // Rows are requested once, while none exist, and then reused: maxItemCount requests, 3
            // by default, go out whatever the item count.
            if(components.size() <= 0){
                for (int i = 0; i < wrapper.maxItemCount; i++) {
                    ApprovalUseCarView tmpView = this;
                    // Each request is keyed by the hash of ApprovalPowerWrapper's class string,
                    // and its callback adds the delivered component through addItem.
                    BaseEventPublisher.getInstance().publish("inflate_component_item", new ComponentHolder(c -> {
                        tmpView.addItem(c);
                    }, ApprovalPowerWrapper.class.toString().hashCode()));
                }
            }
            // Hiding every row first keeps rows without data hidden: with 3 rows and 2 items, the
            // third row stays hidden.
            for (IComponent c : components) {
                ApprovalUseCarItemComponent component = (ApprovalUseCarItemComponent) c;
                ((ApprovalUseCarItemContract.View2) component.getView()).setVisibility(false);
            }
            // With no items, the rows stay hidden and the see-more link keeps its previous
            // visibility.
            if(wrapper.getItems().size() <= 0){
                return;
            }

            if(wrapper.hasMoreItems()){
                seeMoreView.setVisibility(View.VISIBLE);
            }else{
                seeMoreView.setVisibility(View.GONE);
            }
            // Item i goes to row i; the wrapper holds at most maxItemCount items, which matches
            // the number of rows requested.
            for (int i = 0; i < wrapper.getItems().size(); i++) {
                ApprovalPowerWrapper data = wrapper.getItems().get(i);
                ApprovalUseCarItemComponent component = (ApprovalUseCarItemComponent) components.get(i);
                component.dispatch(data);
            }
        }
    }

    private void addItem(BaseComponent component) {
        // Other component types are ignored and not added.
        if(component instanceof ApprovalUseCarItemComponent){
            container.addView((View) ((ApprovalUseCarItemComponent) component).getView());
            components.add(component);
        }
    }

    @Override
    public void clearComponents() {
        // Publishes one remove_component event per row; the components list itself is not emptied
        // here.
        for (IComponent component : components){
            BaseEventPublisher.getInstance().publish("remove_component", component);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
