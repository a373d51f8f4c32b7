package com.didi.es.comp.compFormTabAirport.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compFormTabAirport.AirportTabContract;
import com.didi.es.comp.compFormTabTop.model.TabItem;
import com.didi.es.data.FormStore;

/**
 * 接送机二级 tab：记下选中的接机或送机，并通知表单切换
 */
public class AirportTabPresenter extends AirportTabContract.Presenter {

    public AirportTabPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    public void onTabSelected(TabItem item) {
        FormStore.getInstance().setSubTab(item);
        BaseEventPublisher.getPublisher().publish("event_form_tab_clicked", item);
    }
}
