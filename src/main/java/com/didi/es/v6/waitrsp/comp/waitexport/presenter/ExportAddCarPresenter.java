/*
 * Feeds add-car wait data to the view and reacts to three events. onAdd registers a wait-data
 * listener with OrderWaitReplyManager. It also subscribes to custom-service clicks, payment-style
 * changes and export-view inflation. onRemove drops those three event subscriptions. A successful
 * result with data is passed to showEstimate. A payment change restarts the wait-reply flow. A
 * newly inflated export view is handed to the view. A service click opens a page with request code
 * 1049 carrying the clicked estimate's identifiers.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.PageAnimation;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportContract;
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.ExportAddCarView;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class ExportAddCarPresenter extends WaitExportContract.WaitExportBasePresenter {
    /**
     * Prefixed with the class name so the action string is distinct on the shared global
     * publisher.
     */
    public static final String CUSTOM_SERVICE_ACTION = ExportAddCarPresenter.class.getName() + "_custom_service";
    /**
     * Only this key is acted on in estimateListener; any other key on the same action is ignored.
     */
    public static final String ON_SERVICE_CLICK_KEY = "key_on_service_click";
    private ComponentContext componentContext;
    private Logger logger = LoggerFactory.getLogger(ExportAddCarPresenter.class);
    private PanelController panel;

    /** 支付方式变更 */
    private final BaseEventPublisher.OnEventListener payStyleListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            // Any payment-style change success restarts the wait-reply process through the shared
            // manager.
            OrderWaitReplyManager.getInstance().restartWaitReply();
        }
    };

    /** exportview change */
    private final BaseEventPublisher.OnEventListener<ExportAddCarView> exportViewListener =
            new BaseEventPublisher.OnEventListener<ExportAddCarView>() {
        @Override
        public void onEvent(String s, ExportAddCarView exportView) {
            // A null view is ignored, so the view keeps whatever export view it already had.
            if(exportView==null) return;
            mView.setExportView(exportView);
        }
    };

    public ExportAddCarPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }



    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The listener is keyed by this class name in the shared manager.
        OrderWaitReplyManager.getInstance().addWaitDataListener(ExportAddCarPresenter.class.getName(),
                new OrderWaitReplyManager.WaitDataListener() {
                    @Override
                    public void onWaitDataChanged(ESResult<AddCarResult> result) {
                        // 展示数据
                        if (mView!=null && result.isSuccess() && result.getData() != null){
                            mView.showEstimate(result.getData());
                        }
                    }
                });
        // The service-click channel uses the global publisher, while the other two use the
        // presenter's own subscribe helper; onRemove unsubscribes each on the same channel it used
        // here.
        BaseEventPublisher.getPublisher().subscribe(CUSTOM_SERVICE_ACTION, estimateListener);
        subscribe("event_on_paystyle_change_success", payStyleListener);

        subscribe("event_any_car_view_inflate_success", exportViewListener);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        BaseEventPublisher.getPublisher().unsubscribe(CUSTOM_SERVICE_ACTION, estimateListener);
        unsubscribe("event_on_paystyle_change_success", payStyleListener);
        unsubscribe("event_any_car_view_inflate_success", exportViewListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
    }

    @Override
    protected void onPageResult(int requestCode, Bundle data) {
        super.onPageResult(requestCode, data);
    }

    /**设置panel */
    public void setPanel(PanelController panel){
        this.panel = panel;
    }

    /**
     * Though declared last, this instance field is initialized during construction, before onAdd
     * can use it for subscribing.
     */
    private BaseEventPublisher.OnEventListener<EstimateItemData> estimateListener = new BaseEventPublisher.OnEventListener<EstimateItemData>() {
        @Override
        public void onEvent(String key, EstimateItemData itemData) {

            switch (key){
                case ON_SERVICE_CLICK_KEY:
                    // A click without item data opens nothing.
                    if(itemData ==null) return;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD",true);
                    PageAnimation animate=new PageAnimation(R.anim.slide_in,0,0,R.anim.slide_back_out);
                    // Requirement level, business id and estimate id of the clicked item are
                    // passed to the opened page, together with the add flag.
                    bundle.putSerializable("require_level",itemData.requireLevel);
                    bundle.putSerializable("business_id",itemData.businessId);
                    bundle.putSerializable("estimate_id",itemData.estimateId);
                    // Request code 1049 comes back through onPageResult, which here only calls the
                    // base.
                    startPage(1049,bundle,animate);
                    break;
                default:
                    break;
            }
        }
    };


}
