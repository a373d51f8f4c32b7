/*
 * Presents the operation panel card: it keeps the panel hidden until a home card is bound,
 * requests banner promotions from the server, and rewrites the bound panel's items from the
 * response. bindPanel supplies the OperationPanelModel that the request callback fills in, so a
 * response that arrives before any panel is bound is only logged. Each rebind ends with refresh,
 * which hands the view and panel to SkinBackState to measure.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.DidiOperationPanelContract;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.EDidiOperationPanelModel;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.model.OperationPanelModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;

public class OperationPanelPresenter2 extends DidiOperationPanelContract.Presenter {


    /**
     * Set only by bindPanel; it stays null until a card of the right type arrives.
     */
    private OperationPanelModel panel;

    public OperationPanelPresenter2(ComponentContext component) {
        super(component);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden at creation; bindPanel makes it visible once there is a panel to show.
        view.getView().setVisibility(View.GONE);
        requestOperationList();
    }

    public void requestOperationList() {
        DebugLogger.log("promition", "requestHomeFindOperationList");

        new HomeFindBannerRequest().getService()
                .request("es_app_home_find_banner", new HttpCallback2<EPromotionListModel>() {
                    @Override
                    public void onSuccess(EPromotionListModel result) {
                        TraceLogger.log("HomeDataManager",
                                "onSuccess",
                                "requestHomeFindOperationList onSuccess");
                        DebugLogger.log("promition", "requestHomeFindOperationList onSuccess result=" + result);
                        // Applies the response only when a panel is bound and the data list is
                        // non-empty; a missing or empty list leaves the current items untouched.
                        if (panel != null && result.getData() != null && result.getData().size() > 0) {
                            // Clears the bound panel's own list in place, so the model keeps the
                            // same list object and the new entries replace the old ones.
                            panel.getItems().clear();
                            for (EPromotionListModel.EPromotionData data : result.getData()) {
                                // Entries without a picture are skipped, and only the first
                                // picture of each entry is used. For example, three entries where
                                // only the first and third have pictures yield two items. If every
                                // entry is skipped, the list ends up empty and bindData clears the
                                // rows.
                                if (data != null && data.getPic() != null && data.getPic().size() > 0) {
                                    EDidiOperationPanelModel.OperationPanelItemModel model = new EDidiOperationPanelModel.OperationPanelItemModel();
                                    model.backgroundImg = data.getPic().get(0).getImgsrc();
                                    model.schema = data.getPic().get(0).getHref();
                                    panel.getItems().add(model);
                                }
                            }
                            view.bindData(panel);
                            refresh();
                        }
                    }

                    @Override
                    public void onFailure(EPromotionListModel result) {
                        super.onFailure(result);
                        TraceLogger.log("HomeDataManager", "onFailure", "requestPromitionList onFailure");
                        DebugLogger.log("promition", "requestBatchList onFailure result=" + result);
                    }

                    @Override
                    public void onError(EPromotionListModel result) {
                        super.onError(result);
                        TraceLogger.log("HomeDataManager", "onError", "requestPromitionList onError");
                        DebugLogger.log("promition", "requestBatchList onError result=" + result);
                    }
                });


    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cards of any other type are ignored, which leaves the visibility and the current panel
     * unchanged.
     */
    public void bindPanel(HomeCard card) {
        if (card instanceof OperationPanelModel) {
            this.panel = (OperationPanelModel) card;
            view.getView().setVisibility(View.VISIBLE);
            view.bindData(panel);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // The panel's inherited state carries the height computed by the model.
        SkinBackState.getInstance().measureHeight(view.getView(), panel);
    }
}
