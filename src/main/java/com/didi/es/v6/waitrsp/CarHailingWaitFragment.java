/*
 * Builds the page shown while a ride-hailing order waits for a response. It inflates the layout,
 * creates one panel component, binds child components into that panel as PanelModel items, and
 * loads the map components. onPageStart and onPageStop start and stop OrderWaitReplyManager for
 * the current order. The coupon float is created lazily and is torn down together with the page.
 * The PanelController must be stored before the export and communicate items are built, because
 * their presenters receive it.
 */
package com.didi.es.v6.waitrsp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compSafetyConvoy.SafetyConvoyComponent;
import com.didi.es.comp.xpanel.XPanelComponent;
import com.didi.es.comp.xpanel.view.XPanelView;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateComponent;
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateContract;
import com.didi.es.v6.waitrsp.comp.communicate.presenter.WaitRspMatchPresenter;
import com.didi.es.v6.waitrsp.comp.navback.NavBackComponent;
import com.didi.es.v6.waitrsp.comp.navback.presenter.NavBackPresenter;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictTopInfoComponent;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportComponent;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportContract;
import com.didi.es.v6.waitrsp.comp.waitexport.presenter.ExportAddCarPresenter;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.ExportHeightCallback;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.WaitRspPanelComponent;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.ContainerType;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.PanelModel;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.presenter.WaitRspPanelPresenter;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelView;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;
import com.didi.es.v6.waitrsp.sendcoupon.WaitSendCouponManager;
import com.didi.es.v6.waitrsp.sendcoupon.minifloat.WaitSendCouponFloatView;
import com.didi.es.v6.waitrsp.sendcoupon.minifloat.view.EsFloatContainerView;
import com.didi.es.v6.waitrsp.sendcoupon.minifloat.view.SendCouponFloatContainer;
import com.didi.es.v6.waitrsp.sendcoupon.track.CouponTracker;

@Page(id = 10055)
public class CarHailingWaitFragment extends OrderFlowFragment<CarHailingWaitPresenter> implements CarHailingWaitView {
    /**
     * Root layout inflated from fragment_waitrsp_v6. It is assigned before onRootViewReady runs,
     * because addWaitPanels and the upgrade component read this field rather than a parameter.
     */
    private ViewGroup rootView;
    /**
     * The panel component's view, set in addWaitPanels and handed to the child presenters that act
     * on the panel.
     */
    private PanelController waitPanelView;

    /**
     * Null until the first showCouponFloat that passes canShowCouponFloat; after that the same
     * container is reused.
     */
    SendCouponFloatContainer sendCouponFloatContainer;

    CommunicateComponent communicateCard;

    @Override
    public void setPresenterGroup(PresenterGroup presenterGroup) {
        // Both presenter setters go through attachPresenter, so the coupon manager receives the
        // same presenter as the group base class.
        attachPresenter((CarHailingWaitPresenter) presenterGroup);
    }

    @Override
    public void setPresenter(CarHailingWaitPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_waitrsp_v6, container, false);
        // Panels and the upgrade banner are set up first, then the map components. After that the
        // page is marked as shown and a coupon request is made with the host activity.
        onRootViewReady(rootView);
        loadMapComponents();
        CarHailingWaitReport.instance().setPageShow(true);
        WaitSendCouponManager.getInstance().requestCoupon(getActivity());
        return rootView;
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Starts wait-reply handling for the current order on every page start. It is paired with
        // stopWaitReply in onPageStop.
        OrderWaitReplyManager.getInstance().startWaitReply(OrderStore.getInstance().getOrderId2(),1,20000);
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        OrderWaitReplyManager.getInstance().stopWaitReply();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // Marks the page as no longer shown and hides the float if one exists. Any coupon dialog
        // is dismissed before the coupon manager is released.
        CarHailingWaitReport.instance().setPageShow(false);
        hideCouponFloat();
        WaitSendCouponManager.getInstance().dismissDialog();
        WaitSendCouponManager.release();
    }

    private void onRootViewReady(View rootView) {
        addWaitPanels();
        //升级提醒：页面顶部，收到升级推荐时显示
        ConstraintLayout.LayoutParams upgradeLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is ConstraintLayout's parent id, so the upgrade banner is pinned to the top of the
        // root layout.
        upgradeLp.topToTop = 0;
        initComponent("upgrade", this.rootView, upgradeLp);
    }

    private void addWaitPanels() {
        // Both dimensions match the parent, so the panel component fills the root layout.
        ConstraintLayout.LayoutParams wrapHeightLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WaitRspPanelComponent panelComponent = (WaitRspPanelComponent) initComponent("carhailing_wait_panel_v6", rootView, wrapHeightLp);
        // Stored before any item that needs it is built, since buildPanelItem passes it to the
        // export, communicate and nav-back presenters.
        waitPanelView = (PanelController) panelComponent.getView();
        // Shared params for the stacked items: full width, with height taken from the content.
        ViewGroup.LayoutParams wrapHeight = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("carhailing_predict_info_v6"), wrapHeight);
        ((WaitRspPanelPresenter) panelComponent.getPresenter()).setPanelView(waitPanelView);
        //导出
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("carhailing_wait_export_v6"), wrapHeight);
        //沟通卡片
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("carhailing_communicate_card_v6"), wrapHeight);

        // Only the top predict item gets params that match the parent in both dimensions.
        ViewGroup.LayoutParams topPredictpWrapLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("carhailing_top_predict_info_v6"), topPredictpWrapLp);
        //护航
        ConstraintLayout.LayoutParams topLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLp.startToStart = 0;
        // The fixed width replaces WRAP_CONTENT. For example, a 1080 px screen width from
        // DensityUtils and a 48 px margin give 1032 px, which leaves space on the right.
        topLp.width = DensityUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.es_safety_right_margin);
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("safety_convoy"), topLp);

        //地图重置按钮
        ConstraintLayout.LayoutParams dnl = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the map reset button to the parent's bottom and end edges.
        dnl.endToEnd = 0;
        dnl.bottomToBottom = 0;
        ((PanelView) panelComponent.getView()).bind(buildPanelItem("dnl_mapreset"), dnl);
    }


    public void attachPresenter(CarHailingWaitPresenter presenter) {
        // Registers the presenter both as the component group and with the coupon manager
        // singleton.
        super.setPresenterGroup(presenter);
        WaitSendCouponManager.getInstance().setPresenter(presenter);
    }

    /**
     * 根据组件名创建面板项
     */

    private PanelModel buildPanelItem(String name) {
        // Each case creates its component through initComponent with no parent and no params, so
        // placement comes later through bind. A name not listed here returns null. Cases that
        // break instead of returning reach the same final return.
        PanelModel panelModel = null;
        switch (name) {
            case "carhailing_predict_info_v6":
                PredictInfoComponent predictInfoCarItem = (PredictInfoComponent) initComponent(name, null, null);
                panelModel = new PanelModel((View) predictInfoCarItem.getView(), ContainerType.EXPECT_VIEW, null);
                return panelModel;
            case "carhailing_wait_export_v6":
                WaitExportComponent exportComponent = (WaitExportComponent) initComponent(name, null, null);
                //设置export展开事件
                ((ExportAddCarPresenter) exportComponent.getPresenter()).setPanel(waitPanelView);
                // The callback reads exportComponent.getView() on every call, so it follows the
                // current view. With no view it reports a 40 dp first-screen height, expanded true
                // and first screen not shown, and it ignores height changes.
                panelModel = new PanelModel((View) exportComponent.getView(), ContainerType.EXPORT_VIEW, new ExportHeightCallback() {
                    @Override
                    public int getExportFirstScreenHeight() {
                        if (exportComponent.getView() != null) {
                            return ((WaitExportContract.WaitExportView2) exportComponent.getView()).getExportFirstScreenHeight();
                        }
                        return CommonUtil2.dipToPx(40);
                    }

                    @Override
                    public void setExportHeight(float y) {
                        if (exportComponent.getView() != null) {
                            ((WaitExportContract.WaitExportView2) exportComponent.getView()).setExportHeight(y);
                        }
                    }

                    @Override
                    public boolean isExpanded() {
                        if (exportComponent.getView() != null) {
                            return ((WaitExportContract.WaitExportView2) exportComponent.getView()).isExpanded();
                        }
                        return true;
                    }

                    @Override
                    public boolean isFirstScreenShown() {
                        if (exportComponent.getView() != null) {
                            return ((WaitExportContract.WaitExportView2) exportComponent.getView()).isFirstScreenShown();
                        }
                        return false;
                    }
                });


                break;
            case "carhailing_communicate_card_v6":
                // Kept in a field. The model is built only when the component's view and its inner
                // Android view both exist; otherwise panelModel stays null.
                communicateCard = (CommunicateComponent) initComponent(name, null, null);
                WaitRspMatchPresenter comm = (WaitRspMatchPresenter) communicateCard.getPresenter();
                comm.setPanel(waitPanelView);
                if (communicateCard!=null && communicateCard.getView()!=null && ((CommunicateContract.CommunicateView) communicateCard.getView()).getView()!=null) {
                    panelModel = new PanelModel(((CommunicateContract.CommunicateView) communicateCard.getView()).getView(), ContainerType.COMMUNICATE_VIEW, null);
                }
                break;
            case "carhailing_predict_nav_back_v6":
                NavBackComponent navBackComponent = (NavBackComponent) initComponent(name, null, null);
                ((NavBackPresenter) navBackComponent.getPresenter()).setPanel(waitPanelView);
                panelModel = new PanelModel((View) navBackComponent.getView(), ContainerType.EXPECT_VIEW, null);
                return panelModel;
            case "carhailing_top_predict_info_v6":
                PredictTopInfoComponent predictTopInfoCarItem = (PredictTopInfoComponent) initComponent(name, null, null);
                // Unwraps the inner Android view from the component's view before putting it in
                // the TITLE_VIEW container.
                panelModel = new PanelModel(predictTopInfoCarItem.getView().getView(), ContainerType.TITLE_VIEW, null);
                return panelModel;
            case "safety_convoy":
                SafetyConvoyComponent safetyConvoyComponent = (SafetyConvoyComponent) initComponent(name, null, null);
                // The safety convoy and the map reset button both go into TOP_SPACE_VIEW
                // containers.
                panelModel = new PanelModel((View) safetyConvoyComponent.getView(), ContainerType.TOP_SPACE_VIEW, null);
                return panelModel;
            case "dnl_mapreset":
                XPanelComponent pc = (XPanelComponent) initComponent(name, null, null);
                panelModel = new PanelModel(((XPanelView) pc.getView()).getView(), ContainerType.TOP_SPACE_VIEW, null);
                return panelModel;

        }
        return panelModel;
    }

    @Override
    public void showCouponFloat() {
        // Returns without creating anything while the fragment is being removed, is detached or
        // not added, or has no activity or root view.
        if (!canShowCouponFloat()) {
            return;
        }
        if (sendCouponFloatContainer == null) {
            sendCouponFloatContainer = new SendCouponFloatContainer(getActivity());
            // The left margin is the screen width minus 200 px and the top margin is 300 px; right
            // and bottom keep their current values. On a 1080 px screen the left margin is 880 px.
            int scrWidth = getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            layoutParams.setMargins(scrWidth - 200,300,
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            WaitSendCouponFloatView sendCouponFloatPackView = new WaitSendCouponFloatView(
                    getActivity(), R.layout.wait_send_coupon_float_view);
            // The same params are set on the float view and passed to attachView.
            sendCouponFloatPackView.setLayoutParams(layoutParams);
            sendCouponFloatContainer.attachView(sendCouponFloatPackView, layoutParams);
            sendCouponFloatContainer.setListener(new SendCouponFloatContainer.Listener() {
                @Override
                public void onExpand(EsFloatContainerView mapFloatContainerView) {

                }

                @Override
                public void onCollapse(EsFloatContainerView mapFloatContainerView) {
                    //点击弹窗
                    WaitSendCouponManager.getInstance().showDialog(false);
                    CouponTracker.reportDeliverSqClick();
                }
            });
        }
        // Runs on every allowed call, so a container hidden by hideCouponFloat is shown again.
        sendCouponFloatContainer.show(getActivity());
    }

    public boolean canShowCouponFloat() {
        // True only while the fragment is added, is not being removed or detached, and has both an
        // activity and a root view.
        return !(isRemoving() || getActivity() == null || isDetached() || !isAdded() || getView() == null);
    }

    @Override
    public void hideCouponFloat() {
        // Does nothing if the float was never created.
        if (sendCouponFloatContainer != null) {
            sendCouponFloatContainer.hide(getActivity());
        }
    }


    /**
     * Creates the map route, bubble, mark, service and order service components with no parent
     * view or params, after the panels are in place.
     */
    private void loadMapComponents() {
        //map route component
        initComponent("maproute", null, null);
        //map bubble component
        initComponent("mapbubble", null, null);
        initComponent("mapmark", null, null);
        initComponent("mapservice_v6",null,null);
        initComponent("order_service",null,null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key finishes the host activity and reports the event as handled. The base class
        // handles the key only when there is no activity.
        if (getActivity() != null) {
            getActivity().finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
