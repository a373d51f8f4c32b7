/*
 * Both requests use the same travel-list call, with history set and 10 items a page. loadPage asks
 * for one page and routes the outcome to the view, and an empty first page counts as having no
 * applications. reloadRequisition adds requisition_id to the page-1 parameters and passes on only
 * the matching entry. Neither request keeps state between calls, so the view decides which page to
 * ask for next.
 */
package com.didi.es.biz.approvallist.presenter;

import com.didi.es.biz.approvallist.presenter.contract.IApprovalListPresenter;
import com.didi.es.biz.approvallist.view.ApprovalListView;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.preapproval.model.ApprovalPowerList;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * Loads the user's applications, 10 a page from page 1, and hands each page, an empty list or an
 * error to the view; reloading one application asks for it by its id and hands it on when it comes.
 */
public class ApprovalListPresenter implements IApprovalListPresenter {

    private static final int PAGE_SIZE = 10;

    private final ApprovalListView view;
    private final BannerService requestApi = new BannerService();

    public ApprovalListPresenter(ApprovalListView view) {
        this.view = view;
    }

    @Override
    public void loadPage(final int page) {
        // Pages below 1 are sent as 1, but the callbacks still see the page as given: loadPage(0)
        // asks for page 1 and is treated as a first page.
        RequestParams params = params(Math.max(page, 1));
        requestApi.getService().getTravelList(params, new HttpCallback2<ApprovalPowerList>() {
            @Override
            public void onStart() {
                view.initRequestHelper();
            }

            @Override
            public void onSuccess(ApprovalPowerList result) {
                // Only a first page can show the empty state: page 1 with totalPage 0 or no data
                // goes to onLocationReady, while an empty page 3 still goes to onDataLoaded.
                if (page <= 1 && (result.getTotalPage() <= 0 || result.data == null || result.data.isEmpty())) {
                    view.onLocationReady();
                } else {
                    view.onDataLoaded(result);
                }
            }

            @Override
            public void onError(ApprovalPowerList result) {
                view.onDataError();
            }

            @Override
            public void onFailure(ApprovalPowerList result) {
                view.onDataError();
            }
        }, false);
    }

    @Override
    public void reloadRequisition(final String requisitionId) {
        RequestParams params = params(1);
        params.put("requisition_id", requisitionId);
        requestApi.getService().getTravelList(params, new HttpCallback2<ApprovalPowerList>() {
            @Override
            public void onSuccess(ApprovalPowerList result) {
                if (result == null || result.data == null) {
                    return;
                }
                // Only the first entry with the same id reaches the view; a reply without it
                // changes nothing.
                for (ApprovalPower power : result.data) {
                    if (power != null && requisitionId.equals(power.requisitionId)) {
                        view.onPowerUpdated(power);
                        return;
                    }
                }
            }
        }, false);
    }

    private static RequestParams params(int page) {
        RequestParams params = new RequestParams();
        params.put("history", 1);
        params.put("page", page);
        params.put("num", PAGE_SIZE);
        return params;
    }
}
