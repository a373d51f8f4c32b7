/*
 * Fills two lookup tables when the class is initialized, in this order: integer page ids to
 * fragment classes in IPresenter.PAGE_MAP, then string keys to component or factory classes in the
 * ComponentFactory instance. It then calls registerMainHomeItemMapping, which is not declared in
 * this class body and so comes from BaseComponentRegistry or an ancestor. Only Class objects are
 * stored here, and nothing is instantiated. registerPages and registerComponents are public
 * static, so calling them again repeats every put and register.
 */
package com.didi.es.comp;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.BaseComponentRegistry;
import com.didi.es.biz.trwindow.comp.TrWindowComponent;
import com.didi.es.comp.TaxiWaitRspComponent.TaxiWaitRspComponent;
import com.didi.es.comp.routeselector.RouteSelectorComponent;
import com.didi.es.comp.arcircleguid.ARCircleGuidComponent;
import com.didi.es.comp.bookingremind.BookingRemindComponent;
import com.didi.es.comp.comComment.CommentComponent;
import com.didi.es.comp.comCommentCard.CommentCardComponent;
import com.didi.es.comp.comSafetyTripGuide.SafetyTripGuideComponent;
import com.didi.es.comp.commentNewContainer.CommentNewContainerComponent;
import com.didi.es.comp.commentThreeevaluation.ThreeEvaluationPlugin;
import com.didi.es.comp.commonmessage.CommonMessageComponent;
import com.didi.es.comp.compARCardGuid.ARCardGuidComponent;
import com.didi.es.comp.compAdjustUpgradeDiscounts.AdjustUpgradeDiscountsComponent;
import com.didi.es.comp.compApprovalInfoEndService.ApprovalInfoEndServiceComponent;
import com.didi.es.comp.compAuthenticationResult.AuthenticationResultComponent;
import com.didi.es.comp.compBookTime.BookTimeComponent;
import com.didi.es.comp.compCancelOrder.CancelOrderComponent;
import com.didi.es.comp.compCarTypesContainer.CarTypesContainerComponent;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesComponent;
import com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesComponent;
import com.didi.es.comp.compCarpoolFriend.CarpoolFriendComponent;
import com.didi.es.comp.compCarpoolSeat.CarpoolSeatComponent;
import com.didi.es.comp.compCarpoolWalkGuide.CarpoolWalkGuideComponent;
import com.didi.es.comp.compCertificate.WaitCarCertificateComponent;
import com.didi.es.comp.compCommonActivityMessage.CommonActivityMessageComponent;
import com.didi.es.comp.compConfirmForm.ConfirmFormComponent;
import com.didi.es.comp.compDriverInfo.DriverInfoComponent;
import com.didi.es.comp.compForm.FormComponent;
import com.didi.es.comp.compFormNormal.NormalOrderComponent;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportFactory;
import com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.PickupAirportComponent;
import com.didi.es.comp.compFormTabSecond.SecondTabComponent;
import com.didi.es.comp.compFormTabTop.TopTabComponent;
import com.didi.es.comp.compIM.IMComponent;
import com.didi.es.comp.compInnerCarPooling.CarpoolComponent;
import com.didi.es.comp.compInsurance.InsuranceComponent;
import com.didi.es.comp.compLineup.LineupComponent;
import com.didi.es.comp.compLocationGuide.LocationGuideComponent;
import com.didi.es.comp.compModifyAnyCar.ModifyAnyCarComponent;
import com.didi.es.comp.compNewBooking.NewBookingComponent;
import com.didi.es.comp.compOperationPanel.OperationPanelComponent;
import com.didi.es.comp.compPassengerForbid.PassengerForbidComponent;
import com.didi.es.comp.compPay.PayComponent;
import com.didi.es.comp.compPayConfirm.PayConfirmComponent;
import com.didi.es.comp.compPickupGuide.PickupGuideComponent;
import com.didi.es.comp.compReimbursement.ReimbursementComponent;
import com.didi.es.comp.compRule.RuleComponent;
import com.didi.es.comp.compSafetyConvoy.SafetyConvoyComponent;
import com.didi.es.comp.compService.ServiceComponent;
import com.didi.es.comp.compWaitForAnyCarBanner.AnyCarBannerComponent;
import com.didi.es.comp.compWaitRspAnycarLineUp.LineUpComponent;
import com.didi.es.comp.compWaitRspTaxiBanner.WaitRspTaxiBannerComponent;
import com.didi.es.comp.compbudgetcenter.BudgetCenterComponent;
import com.didi.es.comp.compfavor.FavorComponent;
import com.didi.es.comp.compreimbursesure.ReimburseSureComponent;
import com.didi.es.comp.compreimbusementservice.ReimbursementServiceComponent;
import com.didi.es.comp.compremark.RemarkComponent;
import com.didi.es.comp.complaint.ComplaintComponent;
import com.didi.es.comp.departure.DepartureComponent;
import com.didi.es.comp.djccontact.DjcContactComponent;
import com.didi.es.comp.dnllocation.DnlLocationComponent;
import com.didi.es.comp.dnlsliding.DnlSlidingComponent;
import com.didi.es.comp.formsubmit.FormSubmitComponent;
import com.didi.es.comp.luxurycar.carDriver.LuxuryDriverComponent;
import com.didi.es.comp.luxurycar.carType.LuxuryCarTypeComponent;
import com.didi.es.comp.luxurycar.selector.LuxuryPopupComponent;
import com.didi.es.comp.confirm.ConfirmComponent;
import com.didi.es.comp.mapbubble.MapBubbleComponent;
import com.didi.es.comp.mapmarker.DnlMapMarkComponent;
import com.didi.es.comp.mapmarker.MapMarkComponent;
import com.didi.es.comp.radar.RadarComponent;
import com.didi.es.comp.mapreset.DnlMapResetComponent;
import com.didi.es.comp.mapreset.MapResetComponent;
import com.didi.es.comp.maproute.RouteComponent;
import com.didi.es.comp.mapscene.MapSceneConfirmComponent;
import com.didi.es.comp.mapscene.MapSceneHomeComponent;
import com.didi.es.comp.trip.TripPresenterComponent;
import com.didi.es.comp.trip.TripViewComponent;
import com.didi.es.comp.multiroute.MapMultiRouteComponent;
import com.didi.es.comp.navbar.NavBarComponent;
import com.didi.es.comp.nps.NpsComponent;
import com.didi.es.comp.operation.OperationPresenterFactory;
import com.didi.es.comp.order.qingfeng.QingfengComponent;
import com.didi.es.comp.order.suspicioustips.SuspiciousTipsComponent;
import com.didi.es.comp.ordercheck.DnlOrderCheckComponent;
import com.didi.es.comp.ordercheck.OrderCheckComponent;
import com.didi.es.comp.orderservice.OrderServiceComponent;
import com.didi.es.comp.paytype.PayTypeComponent;
import com.didi.es.comp.preferencesetting.PreferenceCarTypeComponent;
import com.didi.es.comp.preferencesetting.PreferenceServiceComponent;
import com.didi.es.comp.preferencesetting.container.PreferenceContainerComponent;
import com.didi.es.comp.prepayment.PrePaymentPresenterFactory;
import com.didi.es.comp.riderinfo.RiderInfoComponent;
import com.didi.es.comp.rightlist.RightListComponent;
import com.didi.es.comp.rulereimbursement.RuleReimbursementComponent;
import com.didi.es.comp.servicecontext.ServiceContextComponent;
import com.didi.es.comp.share.coupon.CouponShareComponent;
import com.didi.es.comp.singleoperation.SingleOperationComponent;
import com.didi.es.comp.cancel.CancelComponent;
import com.didi.es.comp.tripshare.TripShareComponent;
import com.didi.es.comp.tripshareguide.TripShareGuideComponent;
import com.didi.es.comp.upgrade.UpgradeComponent;
import com.didi.es.comp.virtualnumber.VirtualNumberComponent;
import com.didi.es.comp.xpanel.XPanelComponent;
import com.didi.es.orderflow.page.bookingassign.BookingAssignFragment;
import com.didi.es.orderflow.page.budgetcenter.ReimbursementDetailFragment;
import com.didi.es.orderflow.page.budgetcenter.ReimbursementFragment;
import com.didi.es.orderflow.page.confirm.DNL_ConfirmFragment;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.orderflow.page.home.DNL_HomeFragment;
import com.didi.es.orderflow.page.onservice.OnServiceFragment;
import com.didi.es.orderflow.page.waitrsp.WaitRspFragment;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.confirm.comp.comEstimate.EstimateComponent;
import com.didi.es.v6.confirm.comp.comSendOrder.SendOrderComponent;
import com.didi.es.v6.confirm.comp.compSpecialPrice.SpecialPriceComponent;
import com.didi.es.v6.confirm.comp.passenger.PassengerComponent;
import com.didi.es.v6.confirm.comp.form.reimbursement.ReimbursementV6Component;
import com.didi.es.v6.confirm.comp.time.TimeComponent;
import com.didi.es.v6.confirm.comp.fullmoon.FullmoonComponent;
import com.didi.es.v6.form.comp.compFormRecommend.FormRecommendComponent;
import com.didi.es.v6.service.CustomizedServiceFragment;
import com.didi.es.v6.service.comp.servicecaranddriver.SelectCarDriverComponent;
import com.didi.es.v6.service.comp.servicepreference.ServicePreferenceComponent;
import com.didi.es.v6.waitrsp.CarHailingWaitFragment;
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateComponent;
import com.didi.es.v6.waitrsp.comp.navback.NavBackComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictTopInfoComponent;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportComponent;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.WaitRspPanelComponent;
import com.didi.onecar.component.newevaluation.NewEvaluationComponent;
import com.didi.queue.component.queuecard.AnycarQueueCardV2Component;
import com.didi.queue.component.queuecard.BaseQueueCardV2Component;

/**
 * 页面、组件的注册
 */

public class CarComponentRegistry extends BaseComponentRegistry {

    static {
        // 注册页面
        registerPages();
        // 注册组件
        registerComponents();
        // 注册主页item 映射表
        registerMainHomeItemMapping();
    }

    /**
     * 注册页面
     */
    public static void registerPages() {
        // Keys mix four- and five-digit numbers. 1005 and 10055 are unrelated keys that map to
        // different fragments, not a prefix pair. All eleven keys in this method are distinct.
        IPresenter.PAGE_MAP.put(10001, DNL_HomeFragment.class);
        IPresenter.PAGE_MAP.put(1005, WaitRspFragment.class);
        // 10055 maps to a separate waiting fragment class from key 1005's, so each page id
        // resolves to its own class.
        IPresenter.PAGE_MAP.put(10055, CarHailingWaitFragment.class);
        IPresenter.PAGE_MAP.put(1006, BookingAssignFragment.class);
        IPresenter.PAGE_MAP.put(1010, OnServiceFragment.class);
        IPresenter.PAGE_MAP.put(1015, EndServiceFragment.class);
        // 1038 and 1048 map to two different reimbursement fragments, the list class and the
        // detail class.
        IPresenter.PAGE_MAP.put(1038, ReimbursementFragment.class);
        IPresenter.PAGE_MAP.put(1048, ReimbursementDetailFragment.class);
        // 10030 here and 10060 below map to two different confirm fragment classes,
        // DNL_ConfirmFragment and V6_ConfirmFragment.
        IPresenter.PAGE_MAP.put(10030, DNL_ConfirmFragment.class);
        // 1049 is the only page id here that maps to a class from the v6 service package.
        IPresenter.PAGE_MAP.put(1049, CustomizedServiceFragment.class);
        //car hailing :about service and confirm
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
    }

    /**
     * 注册组件
     */
    public static void registerComponents() {

        // The instance is fetched once and reused, so every register call below goes into the same
        // factory object.
        ComponentFactory f = ComponentFactory.getInstance();

        //map mark
        f.register("mapmark",
                MapMarkComponent.class);

        //map service
        f.register("mapservice",
                TripPresenterComponent.class);
        //car hailing map service
        f.register("mapservice_v6",
                TripViewComponent.class);

        //depature
        f.register("depature",
                DepartureComponent.class);

        //dnl location
        f.register("dnl_location",
                DnlLocationComponent.class);

        //dnl sliding
        f.register("dnl_sliding",
                DnlSlidingComponent.class);

        // dnl mark
        f.register("dnl_mapmark",
                DnlMapMarkComponent.class);

        // map bubble
        f.register("mapbubble",
                MapBubbleComponent.class);

        // map route
        f.register("maproute",
                RouteComponent.class);

        // map multi route
        f.register("map_multi_route",
                MapMultiRouteComponent.class);

        // map radar
        f.register("mapradar",
                RadarComponent.class);

        //x-panel mapres
        f.register("mapreset",
                MapResetComponent.class);

        // dnl - mapres
        f.register("dnl_mapreset",
                DnlMapResetComponent.class);

        // The v6 confirm-page components start here, keyed next to the map components. This key
        // and send_order below are ordinary string entries like the rest.
        f.register("carhailing_estimated",
                EstimateComponent.class);

        // The key is the exact string under which SendOrderComponent is stored, so a key with
        // different spelling or casing is a different entry.
        f.register("send_order",
                SendOrderComponent.class);

        // FullmoonComponent comes from the v6 confirm package and is registered in this block.
        f.register("confirm_fullmoon",
                FullmoonComponent.class);

        // The key mapsctx maps to ServiceContextComponent.
        f.register("mapsctx",
                ServiceContextComponent.class);

        // The key order_service maps to OrderServiceComponent.
        f.register("order_service",
                OrderServiceComponent.class);

        //表单部分
        f.register("dnl_form_main", FormComponent.class);

        // UpgradeComponent is registered under the plain key upgrade, which has no type_ or dnl_
        // prefix.
        f.register("upgrade", UpgradeComponent.class);

        //nps 组件
        f.register("nps_comp", NpsComponent.class);

        // FormSubmitComponent is registered under submit_button.
        f.register("submit_button",
                FormSubmitComponent.class);

        // NormalOrderComponent is registered under dnl_form_normal.
        f.register("dnl_form_normal",
                NormalOrderComponent.class);

        // The value here is a factory class from compFormPickAtAirport. form_pickup_method below
        // maps to a different class, PickupAirportComponent, from
        // compFormPickCheck.compFormPickAtAirport, so the two airport keys do not share a class.
        f.register("dnl_form_pick_up_airport",
                PickupAirportFactory.class);

        // The top tab key here and the second tab key below map to two separate classes.
        f.register("dnl_form_tab_top",
                TopTabComponent.class);

        // SecondTabComponent is registered under its own key, separate from the top tab.
        f.register("dnl_form_tab_second",
                SecondTabComponent.class);

        // The v6 key dnl_form_djc_contact_v6 further down maps to PassengerComponent instead, so
        // the two contact keys resolve to different classes.
        f.register("dnl_form_djc_contact",
                DjcContactComponent.class);

        // FormRecommendComponent comes from the v6 form package.
        f.register("form_recommend", FormRecommendComponent.class);

        // This key maps to PickupAirportComponent, not to the factory registered under
        // dnl_form_pick_up_airport.
        f.register("form_pickup_method", PickupAirportComponent.class);

        // BookTimeComponent is registered under book_time. The v6 time picker below has its own
        // key and class.
        f.register("book_time", BookTimeComponent.class);

        // 调价升级优惠
        f.register("adjust_discounts_upgrade", AdjustUpgradeDiscountsComponent.class);
        // 实名认证
        f.register("authentication_result", AuthenticationResultComponent.class);

        //xpanel
        f.register("x_panel", XPanelComponent.class);

        //pickup guide
        f.register("pickup_guide", PickupGuideComponent.class);

        //customer_service
        f.register("customer_service", ServiceComponent.class);

        //cancel order
        f.register("cancel_order", CancelOrderComponent.class);

        //taxi bill anim
        f.register("taxi_billing_pick", TaxiWaitRspComponent.class);

        //im
        f.register("im", IMComponent.class);

        //rule
        f.register("rule", RuleComponent.class);

        //pay
        f.register("pay", PayComponent.class);

        //pay-confirm
        f.register("pay_confirm", PayConfirmComponent.class);

        //wait car certificate
        f.register("waitcar_certificate", WaitCarCertificateComponent.class);

        // rider info
        f.register("riderInfo", RiderInfoComponent.class);

        // complaint
        f.register("complaint", ComplaintComponent.class);

        // payDoubleConfirm
        f.register("PayDoubleConfirm", PayConfirmComponent.class);

        // trip_canceled
        f.register("trip_canceled", CancelComponent.class);
        // make order check
        f.register("check_is_make_order", OrderCheckComponent.class);
        // This key and check_is_make_order just above map to two different classes,
        // DnlOrderCheckComponent and OrderCheckComponent.
        f.register("dnl_check_is_make_order", DnlOrderCheckComponent.class);

        // CommonMessageComponent is registered under common_message.
        f.register("common_message", CommonMessageComponent.class);

        //route
        f.register("route_info", com.didi.es.comp.route.RouteComponent.class);

        //Operation panel
        f.register("OperationPanel", OperationPanelComponent.class);

        //lineup
        f.register("lineup", LineupComponent.class);

        //Driver info
        f.register("driverinfo", DriverInfoComponent.class);

        //Preference Car Type
        f.register("preferenceCarType", PreferenceCarTypeComponent.class);
        // Among the three preference keys, keys are camelCase here, while the v6 preference below
        // uses type_preference with a different class.
        f.register("preferenceService", PreferenceServiceComponent.class);
        //Preference Container
        f.register("preferenceContainer", PreferenceContainerComponent.class);
        // Luxury Container
        f.register("luxuryContainer", LuxuryPopupComponent.class);
        // Luxury CarType
        f.register("luxuryCarType", LuxuryCarTypeComponent.class);
        // Luxury Driver
        f.register("luxuryDriver", LuxuryDriverComponent.class);
        // NavBar
        f.register("nav_bar", NavBarComponent.class);

        //change pay type
        f.register("change_pay_type", PayTypeComponent.class);

        //confirm form
        f.register("form_confirm", ConfirmFormComponent.class);

        //carhiling: 获取车型loading
        f.register("getting_cartypes", GettingCarTypesComponent.class);
        //carhiling: 车型 Component
        f.register("cartypes", CarTypesComponent.class);
        //carhiling: 车型底板 Component
        f.register("cartypes_container", CarTypesContainerComponent.class);
        //预约引导
        f.register("bookingRemind", BookingRemindComponent.class);
        //差旅报销
        f.register("reimbursement", ReimbursementComponent.class);

        //make order guide
        f.register("dnl_make_order_guide", ConfirmComponent.class);

        // from-to address selector
        f.register("type_fromto_addr_selector", RouteSelectorComponent.class);

        //comp location guide
        f.register("location_guide", LocationGuideComponent.class);

        //rule reimbursement
        f.register("rule_reimbursement", RuleReimbursementComponent.class);

        //queue card
        f.register("queue_card", BaseQueueCardV2Component.class);
        //anycar queue card
        f.register("anycar_queue_card", AnycarQueueCardV2Component.class);
        // InsuranceComponent is registered under insurance.
        f.register("insurance", InsuranceComponent.class);

        //virtual number dialog
        f.register("virtual_number_dialog", VirtualNumberComponent.class);

        // safety convoy
        f.register("safety_convoy", SafetyConvoyComponent.class);

        //safety trip guide
        f.register("safety_trip_guide", SafetyTripGuideComponent.class);
        //分享行程
        f.register("share_trip", TripShareComponent.class);
        //分享行程提示蒙层
        f.register("type_trip_share_guide", TripShareGuideComponent.class);

        // trip单个按钮
        f.register("type_trip_single_operation", SingleOperationComponent.class);
        // trip弹窗
        f.register("type_trip_operation_dialog", OperationPresenterFactory.class);

        // 差旅-报销型服务
        f.register("reimburse_service", ReimbursementServiceComponent.class);
        //备注
        f.register("remark", RemarkComponent.class);
        //reimburse sure
        f.register("reimburse_sure", ReimburseSureComponent.class);
        //费用中心入口
        f.register("budget_center", BudgetCenterComponent.class);
        // 评价卡片
        f.register("comment", CommentComponent.class);
        // 评价卡片 新结构
        f.register("comment_card", CommentCardComponent.class);
        // 新评价卡片的container
        f.register("comment_new_comment_card_container", CommentNewContainerComponent.class);
        // 新评价卡片
        f.register("comment_new_comment_card", NewEvaluationComponent.class);
        // 新评价卡片 三个评分页
        f.register("comment_new_comment_card_three_evaluation", ThreeEvaluationPlugin.class);

        // 预付费
        f.register("pre_payment", PrePaymentPresenterFactory.class);
        //拼车选择
        f.register("carpool_seat", CarpoolSeatComponent.class);
        //拼车选择 滑动容器
        f.register("sliding_carpool_seat", com.didi.es.comp.compSlidngCarpoolSeat.CarpoolSeatComponent.class);
        //拼车步行引导
        f.register("carpool_walk_guide", CarpoolWalkGuideComponent.class);
        // 拼车友好交流
        f.register("type_carpool_friend", CarpoolFriendComponent.class);
        // 优惠券分享
        f.register("coupon_share", CouponShareComponent.class);
        //乘客资质禁用
        f.register("passenger_ban", PassengerForbidComponent.class);
        // 清风计划
        f.register("qingfeng_bock", QingfengComponent.class);
        //可疑订单
        f.register("type_suspicious_order_card", SuspiciousTipsComponent.class);
        //提示条平台活动
        f.register("common_activity_message", CommonActivityMessageComponent.class);
        //modify any car
        f.register("modify_any_car", ModifyAnyCarComponent.class);
        //any car banner
        f.register("type_banner_any_car", AnyCarBannerComponent.class);
        //出租车等待应答 banner
        f.register("type_banner_taxi_wait_rsp", WaitRspTaxiBannerComponent.class);
        //any car line up
        f.register("type_wait_rsp_any_car_line_up", LineUpComponent.class);

        // The class is written with its full package name because BannerComponent is not imported.
        // route_info and sliding_carpool_seat above also use full names, since their simple names
        // RouteComponent and CarpoolSeatComponent are already taken by imports.
        f.register("banner_member_info", com.didi.es.comp.compNewBanner.BannerComponent.class);
        // member favor
        f.register("type_member_favor", FavorComponent.class);
        // 新的预约引导入口
        f.register("type_new_booking", NewBookingComponent.class);
        // right list
        f.register("type_right_list", RightListComponent.class);
        // inner carpool
        f.register("inner_carpool", CarpoolComponent.class);
        //终点审批信息
        f.register("type_approval_end_service", ApprovalInfoEndServiceComponent.class);
        //AR circle guide
        f.register("type_ar_circle_guid", ARCircleGuidComponent.class);
        //AR card guide
        f.register("type_ar_card_guid", ARCardGuidComponent.class);
        //tr window
        f.register("type_tr_window", TrWindowComponent.class);
        // 预付费 组件
        f.register("type_pre_pay", PrePaymentPresenterFactory.class);

        // -- car hailing -- start
        //v6 ：选择司机
        f.register("type_select_car_driver", SelectCarDriverComponent.class);
        //v6 ：偏好
        f.register("type_preference", ServicePreferenceComponent.class);
        // car hailing :passenger
        f.register("dnl_form_djc_contact_v6", PassengerComponent.class);
        // car hailing :time
        f.register("time_picker_v6", TimeComponent.class);
        //car hailing: 特价
        f.register("confirm_special_price", SpecialPriceComponent.class);
        //car hailing: 报销选择
        f.register("reimbursement_v6", ReimbursementV6Component.class);
        // car hailing : wait panel
        f.register("carhailing_wait_panel_v6", WaitRspPanelComponent.class);
        // car hailing : nav back
        f.register("carhailing_predict_nav_back_v6", NavBackComponent.class);
        // car hailing : predict info
        f.register("carhailing_predict_info_v6", PredictInfoComponent.class);
        // car hailing : wait export
        f.register("carhailing_wait_export_v6", WaitExportComponent.class);
        // car hailing : communicate Card
        f.register("carhailing_communicate_card_v6", CommunicateComponent.class);
        // car hailing : top info
        f.register("carhailing_top_predict_info_v6", PredictTopInfoComponent.class);
        // -- car hailing -- end

        f.register("type_mapscene_home",  MapSceneHomeComponent.class);
        // This is the last registration. Several classes appear under two keys in this method, for
        // example PayConfirmComponent under pay_confirm and PayDoubleConfirm, and
        // PrePaymentPresenterFactory under pre_payment and type_pre_pay.
        f.register("type_mapscene_confirm",  MapSceneConfirmComponent.class);
    }

}
