package com.didi.es.biz.approvallist.presenter.contract;

/**
 * Loads the user's applications page by page, and one application again.
 */
public interface IApprovalListPresenter {

    void loadPage(int page);

    void reloadRequisition(String requisitionId);
}
