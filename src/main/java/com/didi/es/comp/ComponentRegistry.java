/*
 * Fills two shared lookup tables once, when the class is initialized. IPresenter.PAGE_CLASSES gets
 * integer page keys mapped to fragment classes, and the ComponentFactory singleton gets string
 * keys mapped to component classes. Nothing here creates a page or a component; it only records
 * which class belongs to which key. Pages are registered before components, both from the static
 * block.
 */
package com.didi.es.comp;

import android.support.annotation.Keep;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.bookingremind.BookingRemindComponent;
import com.didi.es.orderflow.page.bookingassign.BookingAssignFragment;
import com.didi.es.orderflow.page.budgetcenter.ReimbursementFragment;
import com.didi.es.orderflow.page.confirm.ConfirmFragment;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.orderflow.page.home.HomeFragment;
import com.didi.es.orderflow.page.onservice.OnServiceFragment;
import com.didi.es.orderflow.page.waitrsp.WaitRspFragment;

@Keep
public class ComponentRegistry {
    static {
        // A static initializer runs once per class loader, when the class is first initialized.
        // Touching the class is therefore enough to fill both tables, and repeated use does not
        // register again.
        registerPages();
        // Runs after registerPages. The two methods write to different tables and share no state,
        // so their order does not change either table's contents.
        registerComponents();
    }


    /**
     * Adds seven entries whose keys (1001, 1030, 1005, 1006, 1010, 1015 and 1038) are all distinct
     * and are not written in numeric order. Every class comes from a com.didi.es.orderflow.page
     * subpackage.
     */
    private static void registerPages() {
        IPresenter.PAGE_CLASSES.put(
                1001,
                HomeFragment.class
        );
        IPresenter.PAGE_CLASSES.put(
                1030,
                ConfirmFragment.class
        );
        IPresenter.PAGE_CLASSES.put(
                1005,
                WaitRspFragment.class
        );
        IPresenter.PAGE_CLASSES.put(
                1006,
                BookingAssignFragment.class
        );
        IPresenter.PAGE_CLASSES.put(
                1010,
                OnServiceFragment.class
        );
        IPresenter.PAGE_CLASSES.put(
                1015,
                EndServiceFragment.class
        );
        // ReimbursementFragment is imported from the budgetcenter page package, not from one named
        // for reimbursement.
        IPresenter.PAGE_CLASSES.put(
                1038,
                ReimbursementFragment.class
        );
    }


    /**
     * Each call pairs a string key with a class, and the keys mix snake_case, camelCase and a
     * "type_" prefix. "pay_confirm" and "PayDoubleConfirm" register the same PayConfirmComponent
     * class. "pre_payment" registers PrePaymentPresenterFactory, and "queue_card" registers a
     * class from com.didi.queue instead of com.didi.es.comp. "lineup" and
     * "type_wait_rsp_any_car_line_up" register two different classes, LineupComponent and
     * LineUpComponent, from separate packages.
     */
    private static void registerComponents() {

        // getInstance is called once here, and the same factory receives every register call
        // below.
        ComponentFactory factory = ComponentFactory.getInstance();

       // compMap
        factory.register("mapservice",
                com.didi.es.comp.mapservice.MapServiceComponent.class);

       // compLocation
        factory.register(
                "location",
                com.didi.es.comp.location.LocationComponent.class
        );

        // compSliding
        factory.register(
                "sliding",
                com.didi.es.comp.sliding.SlidingComponent.class
        );

       // compDeparture
       factory.register(
               "depature",
               com.didi.es.comp.departure.DepartureComponent.class
       );

       // compMapMarker
       factory.register("mapmark",
               com.didi.es.comp.mapmarker.MapMarkerComponent.class);


       // compMapBubble
       factory.register("mapbubble",
               com.didi.es.comp.mapbubble.MapBubbleComponent.class);


       // compMapRoute
       factory.register("maproute",
               com.didi.es.comp.maproute.MapRouteComponent.class);

        // "mapradar" registers RadarComponent from the comp.radar package. It sits among the map
        // keys, as do "mapreset" and "mapsctx", but none of the three has a heading comment.
        factory.register("mapradar",
               com.didi.es.comp.radar.RadarComponent.class);

        // "mapreset" registers MapResetComponent from comp.mapreset.
        factory.register("mapreset",
                com.didi.es.comp.mapreset.MapResetComponent.class);


       // "mapsctx" registers ServiceContextComponent from comp.servicecontext.
       factory.register("mapsctx",
               com.didi.es.comp.servicecontext.ServiceContextComponent.class);

       // compOrderService
       factory.register("order_service",
               com.didi.es.comp.orderservice.OrderServiceComponent.class);


        // compForm
        factory.register("form_main",
                com.didi.es.comp.compForm.FormComponent.class);

        // compUpgrade
        factory.register("upgrade",
                com.didi.es.comp.upgrade.UpgradeComponent.class);

        // compNPS
        factory.register("nps_comp",
                com.didi.es.comp.nps.NpsComponent.class);

        //comp 提交创建订单Button
        factory.register("submit_button", com.didi.es.comp.formsubmit.FormSubmitComponent.class);

        // comp 普通车type
        factory.register("form_normal", com.didi.es.comp.compFormNormal.FormNormalComponent.class);

        // comp pickupatairport
        factory.register("form_pick_up_airport", com.didi.es.comp.compFormPickAtAirport.FormPickAtAirportComponent.class);


        // comp express airport top
        factory.register("form_tab_top", com.didi.es.comp.compFormTabTop.TopTabComponent.class);


        // comp express airport form tab
        factory.register("form_tab_airport", com.didi.es.comp.compFormTabAirport.FormTabAirportComponent.class);

        // comp express djc contact
        factory.register("form_djc_contact", com.didi.es.comp.djccontact.DjcContactComponent.class);

        //comp bookTime
        factory.register("book_time", com.didi.es.comp.compBookTime.BookTimeComponent.class);

        // comp 升级引导
        factory.register("adjust_discounts_upgrade", com.didi.es.comp.compAdjustUpgradeDiscounts.AdjustUpgradeDiscountsComponent.class);

        //comp 认证结果
        factory.register("authentication_result", com.didi.es.comp.compAuthenticationResult.AuthenticationResultComponent.class);

        // comp x panel
        factory.register("x_panel", com.didi.es.comp.xpanel.XPanelComponent.class);

        // comp pickupguide
        factory.register("pickup_guide", com.didi.es.comp.compPickupGuide.PickupGuideComponent.class);

        // comp customer service
        factory.register("customer_service", com.didi.es.comp.compService.ServiceComponent.class);

        // comp cancel order
        factory.register("cancel_order", com.didi.es.comp.compCancelOrder.CancelOrderComponent.class);

        // comp im
        factory.register("im", com.didi.es.comp.compIM.IMComponent.class);

        // comp rule
        factory.register("rule", com.didi.es.comp.compRule.RuleComponent.class);

        //comp pay
        factory.register("pay", com.didi.es.comp.compPay.PayComponent.class);

        // comp pay confirm
        factory.register("pay_confirm", com.didi.es.comp.compPayConfirm.PayConfirmComponent.class);

        // comp wait car certificate
        factory.register("waitcar_certificate", com.didi.es.comp.compCertificate.WaitCarCertificateComponent.class);

        // comp passenger info
        factory.register("riderInfo", com.didi.es.comp.riderinfo.RiderInfoComponent.class);

        // comp complaint
        factory.register("complaint", com.didi.es.comp.complaint.ComplaintComponent.class);

        // comp double confirm
        factory.register("PayDoubleConfirm", com.didi.es.comp.compPayConfirm.PayConfirmComponent.class);

        // comp trip canceled
        factory.register("trip_canceled", com.didi.es.comp.cancel.CancelComponent.class);

        // comp check is make order
        factory.register("check_is_make_order", com.didi.es.comp.ordercheck.OrderCheckComponent.class);

        // comp common message
        factory.register("common_message", com.didi.es.comp.commonmessage.CommonMessageComponent.class);

        // comp route info
        factory.register("route_info", com.didi.es.comp.route.RouteComponent.class);

        // comp operation panel
        factory.register("OperationPanel", com.didi.es.comp.compOperationPanel.OperationPanelComponent.class);

        // comp lineup
        factory.register("lineup", com.didi.es.comp.compLineup.LineupComponent.class);


        // comp driver info
        factory.register("driverinfo", com.didi.es.comp.compDriverInfo.DriverInfoComponent.class);

        // comp preference car type
        factory.register("preferenceCarType", com.didi.es.comp.preferencesetting.PreferenceCarTypeComponent.class);

        // comp preference service
        factory.register("preferenceService", com.didi.es.comp.preferencesetting.PreferenceServiceComponent.class);

        // comp preference container
        factory.register("preferenceContainer", com.didi.es.comp.preferencesetting.container.PreferenceContainerComponent.class);

        // comp luxury container
        factory.register("luxuryContainer", com.didi.es.comp.luxurycar.selector.LuxuryPopupComponent.class);

        // comp luxury car type
        factory.register("luxuryCarType", com.didi.es.comp.luxurycar.carType.LuxuryCarTypeComponent.class);

        // comp luxury driver
        factory.register("luxuryDriver", com.didi.es.comp.luxurycar.carDriver.LuxuryDriverComponent.class);

        // comp nav bar
        factory.register("nav_bar", com.didi.es.comp.navbar.NavBarComponent.class);

        // comp change pay type
        factory.register("change_pay_type", com.didi.es.comp.paytype.PayTypeComponent.class);

        // comp confirm form
        factory.register("form_confirm", com.didi.es.comp.compConfirmForm.ConfirmFormComponent.class);

        // comp getting car types
        factory.register("getting_cartypes", com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.GettingCarTypesComponent.class);

        // comp car types
        factory.register("cartypes", com.didi.es.comp.compCarTypesContainer.compCarTypes.CarTypesComponent.class);

        // comp car types container
        factory.register("cartypes_container", com.didi.es.comp.compCarTypesContainer.CarTypesContainerComponent.class);

        // comp book remind
        factory.register("bookingRemind", BookingRemindComponent.class);

        // comp Reimbursement
        factory.register("reimbursement", com.didi.es.comp.compReimbursement.ReimbursementComponent.class);

        // comp service float
        factory.register("service_float", com.didi.es.comp.compServiceFloat.ServiceFloatComponent.class);

        // comp make order guide
        factory.register("make_order_guide", com.didi.es.comp.confirm.ConfirmComponent.class);

        // comp fromTo address
        factory.register("type_fromto_addr_selector", com.didi.es.comp.routeselector.RouteSelectorComponent.class);

        // comp location guide
        factory.register("location_guide", com.didi.es.comp.compLocationGuide.LocationGuideComponent.class);

        // comp rule reimbursement
        factory.register("rule_reimbursement", com.didi.es.comp.rulereimbursement.RuleReimbursementComponent.class);

        // comp queue card
        factory.register("queue_card", com.didi.queue.component.queuecard.BaseQueueCardV2Component.class);

        // comp insurance
        factory.register("insurance", com.didi.es.comp.compInsurance.InsuranceComponent.class);

        // comp virtual number dialog
        factory.register("virtual_number_dialog", com.didi.es.comp.virtualnumber.VirtualNumberComponent.class);

        // comp safety trip convoy
        factory.register("safety_convoy", com.didi.es.comp.compSafetyConvoy.SafetyConvoyComponent.class);

        // comp safety trip guide
        factory.register("safety_trip_guide",
                com.didi.es.comp.comSafetyTripGuide.SafetyTripGuideComponent.class);

        // comp trip share
        factory.register("share_trip",
                com.didi.es.comp.tripshare.TripShareComponent.class);

        // comp trip share guide
        factory.register("type_trip_share_guide",
                com.didi.es.comp.tripshareguide.TripShareGuideComponent.class);

        // comp reimburse service
        factory.register("reimburse_service", com.didi.es.comp.compreimbusementservice.ReimbursementServiceComponent.class);

        // comp remark
        factory.register("remark", com.didi.es.comp.compremark.RemarkComponent.class);

        // comp reimburse sure
        factory.register("reimburse_sure", com.didi.es.comp.compreimbursesure.ReimburseSureComponent.class);

        // comp budget center
        factory.register("budget_center", com.didi.es.comp.compbudgetcenter.BudgetCenterComponent.class);

        // comp comment
        factory.register("comment", com.didi.es.comp.comComment.CommentComponent.class);

        // comp comment card
        factory.register("comment_card", com.didi.es.comp.comCommentCard.CommentCardComponent.class);

        // comp pre payment
        factory.register("pre_payment", com.didi.es.comp.prepayment.PrePaymentPresenterFactory.class);

        // comp carpool seat comp
        factory.register("carpool_seat", com.didi.es.comp.compCarpoolSeat.CarpoolSeatComponent.class);

        // "carpool_walk_guide" registers CarpoolWalkGuideComponent and sits between the carpool
        // seat and carpool friend entries.
        factory.register("carpool_walk_guide", com.didi.es.comp.compCarpoolWalkGuide.CarpoolWalkGuideComponent.class);

        // comp carpool friend
        factory.register("type_carpool_friend", com.didi.es.comp.compCarpoolFriend.CarpoolFriendComponent.class);


        // comp coupon share
        factory.register("coupon_share", com.didi.es.comp.share.coupon.CouponShareComponent.class);

        // comp passenger forbid
        factory.register("passenger_ban", com.didi.es.comp.compPassengerForbid.PassengerForbidComponent.class);

        // comp suspicious order card
        factory.register("type_suspicious_order_card",
                com.didi.es.comp.order.suspicioustips.SuspiciousTipsComponent.class);


        // comp common activity message
        factory.register("common_activity_message",
                com.didi.es.comp.compCommonActivityMessage.CommonActivityMessageComponent.class);


        // comp modify any car
        factory.register("modify_any_car",
                com.didi.es.comp.compModifyAnyCar.ModifyAnyCarComponent.class);


        // comp wait resp any car banner
        factory.register("type_banner_any_car",
                com.didi.es.comp.compWaitForAnyCarBanner.AnyCarBannerComponent.class);


        // comp wait resp any car line up
        factory.register("type_wait_rsp_any_car_line_up",
                com.didi.es.comp.compWaitRspAnycarLineUp.LineUpComponent.class);


    }

}
