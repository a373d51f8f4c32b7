/*
 * Presenter that builds the request for one page of approvals and maps the requester's three
 * outcomes onto the view: the list, the empty page or the error page. The listener captures the
 * page number, so each reply is judged against the page it was asked for.
 */
package com.didi.es.presenter.travel;

import com.didi.approval.model.ApprovalPowerList;
import com.didi.approval.request.ApprovalRequester;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.presenter.travel.contract.TravelListPresenter;
import com.didi.es.view.travel.contract.TravelListView;

/**
 * Asks for a page of the user's business-trip approvals (history included, ten a page) and shows
 * it: the list, the empty page when the first page holds nothing, or the error page.
 */
public class TravelListPresenterImpl implements TravelListPresenter {

    /**
     * Items per page, sent as num.
     */
    private static final int PAGE_SIZE = 10;

    private final TravelListView view;
    private final ApprovalRequester requester = new ApprovalRequester();

    public TravelListPresenterImpl(TravelListView view) {
        this.view = view;
    }

    @Override
    public void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("history", 1);
        params.put("page", page);
        params.put("num", PAGE_SIZE);
        requester.getTravelList(params, new ResponseListener<ApprovalPowerList>() {
            @Override
            public void onSuccess(ApprovalPowerList response) {
                // Only the first page can show the empty page. A null or empty data on page 3,
                // say, still goes through showContent and showDataList with that response.
                if (page == 1 && (response.data == null || response.data.isEmpty())) {
                    view.showEmptyData();
                } else {
                    view.showContent();
                    view.showDataList(response);
                }
            }

            @Override
            public void onError(ApprovalPowerList response) {
                // A refused reply and a failed request end on the same error page.
                view.showDataError();
            }

            @Override
            public void onFailure(ApprovalPowerList response) {
                view.showDataError();
            }
        });
    }
}
