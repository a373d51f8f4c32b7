/*
 * Builds a paged trip-list request and sends the reply to a TravelListView. loadPage corrects the
 * page number, fixes the history flag and page size, then picks the endpoint from sceneId. Each
 * request gets its own callback from createCallback. That callback hands a successful list to the
 * view, or tells the view that loading ended on error or failure. It resets the view's request
 * helper in onFinish.
 */
package com.didi.es.biz.travel.travellist.presenter;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;
import com.didi.es.biz.travel.travellist.presenter.loader.PageLoader;
import com.didi.es.biz.travel.travellist.view.TravelListView;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

public class TravelListPresenter implements PageLoader {
    // selects which trip list request is sent
    private int sceneId = SceneId.TRAVEL.getScenId();

    private final OrderApi tripRequestApi;
    private final TravelListView view;

    /**
     * sceneType replaces the TRAVEL default set by the field initialiser. A value that matches
     * neither TRAVEL nor X_SCENE makes loadPage send no request at all.
     */
    public TravelListPresenter(TravelListView view, int sceneType) {
        tripRequestApi = new BannerService();
        this.view = view;
        sceneId = sceneType;
    }

    @Override
    public void loadPage(int page) {
        // Pages start at 1, so zero or negative input is raised to 1. For example, loadPage(0) and
        // loadPage(-3) both fetch page 1.
        int pageNo = page;
        if (page <= 0) {
            pageNo = 1;
        }
        RequestParams params = new RequestParams();
        // Every request carries the same history flag of 1 and a page size of 10; only the page
        // number changes.
        params.put("history", 1);
        params.put("page", pageNo);
        params.put("num", 10);

        if (sceneId == SceneId.TRAVEL.getScenId()) {
            tripRequestApi.getService().getTravelList(params,createCallback(),false);
        } else if (sceneId == SceneId.X_SCENE.getScenId()){
            tripRequestApi.getService().getXSceneTravelList(params,createCallback(),false);
        }
    }

    /**
     * A new callback is made for each request; it reads the reply as an ApprovalPowerList.
     */
    private HttpCallback2 createCallback(){
        return new HttpCallback2<ApprovalPowerList>() {
            @Override
            public void onSuccess(ApprovalPowerList ret) {
                showList(ret);
            }

            @Override
            public void onError(ApprovalPowerList ret) {
                showFallbackError(ret);
            }

            @Override
            public void onFailure(ApprovalPowerList error) {
                showError(error);
            }

            @Override
            public void onFinish() {
                // The base onFinish runs first, and then the view resets its request helper.
                super.onFinish();
                view.initRequestHelper();
            }

            public void showList(ApprovalPowerList ret) {
                // a result without pages counts as an empty list
                if (ret.getTotalPage() > 0) {
                    view.showList(ret);
                }else{
                    view.onLocationReady();
                }
            }

            public void showError(ApprovalPowerList error) {
                // Both error paths let the base class handle the failure first and then tell the
                // view that loading has finished. Neither path shows a list.
                super.onFailure(error);
                view.onLoadFinished();
            }

            public void showFallbackError(ApprovalPowerList error) {
                super.onError(error);
                view.onLoadFinished();
            }
        };
    }
}
