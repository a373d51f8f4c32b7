/*
 * Contract that the home Activity implements, so other components can notify it or ask it for
 * dialogs. TripListPresenter casts its Activity to this type and calls dismissLoadingDialog after
 * each order load. MainDataPresenter calls showOperationDialog with the home popup data.
 */
package com.didi.es.biz.main.comp.contract.view;

import com.didi.es.biz.http.model.EMultiOperationsModel;
import com.didi.es.biz.main.comp.registry.Component;

/**
 * 首页本身: 以 MainActivity.mainViewCompKey 登记, 别处按 key 找到它, 告诉它订单和审批有变,
 * 或让它弹出运营弹窗
 */
public interface MainViewContract extends Component {

    void fetchCurrentAddress();

    void initMvpData();

    void handleTripLookup(String key);

    void cancelRequest(String key);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showOperationDialog(EMultiOperationsModel.EMultiOperationsData operationData);

    void refreshBackgroundView();

    void startGifAnim();

    void stopGifAnim();

    void resetUpgradeState();

    boolean isUpgradeDialogShowing();

    void dismissUpgradeDialog();

    void onOrderStatusChange(String oid, int orderStatus);

    void onApplyStatusChange();
}
