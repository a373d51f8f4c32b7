/*
 * Requests the home operation creatives marked as the home popup banner, and hands the first
 * matching item to the home view to show as a dialog. destroy() drops the view and the callback
 * checks for that, so a reply that arrives after destroy is ignored.
 */
package com.didi.es.biz.main.comp.presenter;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.http.model.EMultiOperationsModel;
import com.didi.es.biz.main.comp.contract.view.MainViewContract;
import com.didi.es.biz.main.comp.presenter.contract.DataPresenter;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.rpchttp.service.RequestApi;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;

import java.util.List;

/**
 * 首页数据: 取首页弹框运营位的创意, 有就交给首页弹出运营弹窗; 页面销毁后回来的回复不再交给页面
 */
public class MainDataPresenter implements DataPresenter {

    private MainViewContract view;

    public MainDataPresenter(MainViewContract view) {
        this.view = view;
    }

    @Override
    public void start() {
        RequestParams params = new RequestParams();
        params.setOperation(WebUrls.homeOperationKey);
        params.addParam("mark", BannerId.HOME_POPUP_BANNER.getKey());
        new RequestApi().request(params, new HttpCallback<EMultiOperationsModel>() {
            @Override
            public void onSuccess(EMultiOperationsModel model) {
                List<EMultiOperationsModel.EMultiOperationsData> data = model == null ? null : model.getData();
                // A missing model or data list ends the callback without showing anything.
                if (view == null || data == null) {
                    return;
                }
                for (EMultiOperationsModel.EMultiOperationsData item : data) {
                    // The mark is checked again for each item and only the first match is shown.
                    // Null items are skipped.
                    if (item != null && BannerId.HOME_POPUP_BANNER.getKey().equals(item.getPromotionPositionMark())) {
                        view.showOperationDialog(item);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
    }
}
