/*
 * Renders the canceled-trip card from an order info model: showOrderInfo picks a branch by the
 * order detail's status, fills the notice, insurance, payment and passenger-ban sections, then
 * calls show or hide. Visibility is tracked in a flag and mirrored both to the root view and to an
 * optional XPanel delegate, and hasVisibleItems reports that flag back. Most widgets are looked up
 * once from a single inflated layout in the constructor, but bindSettlement looks its widgets up
 * on every call. Click handlers open cancel rules or ban details through WebLauncher, using the
 * component's fragment or activity.
 */
package com.didi.es.comp.cancel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.comp.cancel.CancelContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.BookingAssignInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.order.response.PassengerBanModel;
import com.didi.es.travel.core.pay.Settlement;

/**
 * Also acts as an XPanelItem so a panel container can show or hide it and query its visibility.
 */
public class CancelViewImpl implements CancelContract.CancelView, XPanelItem {

    private ImageView noticeImage;
    private TextView noticeText;
    private TextView contentText;
    private TextView cancelRuleText;
    private TextView payedNotice;

    /**
     * Last state set by show or hide; reported by hasVisibleItems.
     */
    private boolean visible;
    /**
     * Optional; while null, show and hide only change the root view.
     */
    private XPanelListener xPanelDelegate;
    private View rootView;

    //支付信息
    private View payInfoItem;

    /**
     * Passenger-ban block, made visible only by showPassengerBan.
     */
    private View forbidContainer;
    private TextView forbidMessage;
    private TextView forbidDescLink;

    /**
     * Supplies the context used to inflate, and the fragment and activity that link clicks open
     * pages from.
     */
    private final ComponentContext component;

    @Override
    public void setPresenter(CancelContract.CancelPresenter presenter) {
        bindPresenter(presenter);
    }

    private CancelContract.CancelPresenter presenter;

    /**
     * Inflates at construction, so every widget field is set before showOrderInfo can run.
     */
    public CancelViewImpl(ComponentContext component) {
        this.component = component;
        inflateViews(component.context);
    }

    private void inflateViews(Context context) {
        // Inflated with no parent, so inflate does not apply the root element's layout attributes.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_trip_canceled, null);

        payInfoItem = rootView.findViewById(R.id.pay_info_item);
        noticeImage = (ImageView) rootView.findViewById(R.id.notice_img);
        noticeText = (TextView) rootView.findViewById(R.id.notice_text);
        cancelRuleText = (TextView) rootView.findViewById(R.id.tvCancelRuleText);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        forbidContainer = rootView.findViewById(R.id.llPsngerForbidContainer);
        forbidMessage = (TextView) rootView.findViewById(R.id.tvPsngerForbidMessage);
        forbidDescLink = (TextView) rootView.findViewById(R.id.tvPsngerForbidDesclink);
        payedNotice = (TextView) rootView.findViewById(R.id.notice_cancle_payed);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void bindPresenter(CancelContract.CancelPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Resets the payment block and paid notice first, then branches on status. Statuses other than
     * 1, 2, 16, 7, 8 and 18 neither show nor hide the card, so it keeps its previous visibility; a
     * null model hides it.
     */
    @Override
    public void showOrderInfo(EOrderInfoModel orderInfoModel) {
        payInfoItem.setVisibility(View.GONE);
        if (orderInfoModel != null) {
            EOrderInfoModel.InsuranceInfo insuranceInfo = orderInfoModel.getInsuranceInfo();
            final EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();

            // The branch is chosen from the order detail's status, not the model's own status that
            // showPassengerBan checks.
            int status = orderDetail.getStatus();
            AppLogger.e("TripCanceledView status = " + status);

            payedNotice.setVisibility(View.GONE);
            switch (status) {
                // Status 1: the default title is set first. The insurance notice is used when the
                // no-car insurance has non-empty tips text; otherwise booking assign info, if
                // present, overrides the title and fills the content text.
                case 1:
                    noticeText.setText(ResourceUtil.getString(R.string.booking_assign_fail_title));
                    if (null != insuranceInfo
                            && null != insuranceInfo.getNoCar()
                            && !TextUtils.isEmpty(insuranceInfo.getNoCar().getTipsMsg())) {
                        // showInsuranceNotice does not print the tips text; it formats the
                        // estimated claim price into a string resource.
                        showInsuranceNotice(insuranceInfo);
                        show();
                    } else {
                        if (orderInfoModel.getTipsInfo() != null && orderInfoModel.getTipsInfo().getBookingAssignInfo() != null) {
                            contentText.setVisibility(View.VISIBLE);
                            BookingAssignInfo bookingAssignInfo = orderInfoModel.getTipsInfo().getBookingAssignInfo();
                            noticeText.setText(bookingAssignInfo.getTitle());
                            // The message goes through StringUtils2.highlight with "{" and "}" as
                            // delimiters and a single blue color.
                            StringUtils2.highlight(contentText, bookingAssignInfo.getMsg(), "{", "}",
                                    new int[]{ResourceUtil.getColor(R.color.btn_blue)});
                        } else {
                            contentText.setVisibility(View.GONE);
                        }
                        show();
                    }
                    break;
                // Status 2: shows the cancel-judge result text if non-empty, else the default
                // driver-cancel title, plus a cancel-rules link for this order.
                case 2:
                    String cancelTip = "";
                    if (null != orderInfoModel.getCancelJudgeInfo() && !TextUtils.isEmpty(orderInfoModel.getCancelJudgeInfo().getCancelJudgeResultText())) {
                        cancelTip = orderInfoModel.getCancelJudgeInfo().getCancelJudgeResultText();
                    } else {
                        cancelTip = ResourceUtil.getString(R.string.title_driver_to_cancel);
                    }
                    noticeText.setVisibility(View.VISIBLE);
                    noticeText.setText(cancelTip);
                    cancelRuleText.setVisibility(View.VISIBLE);
                    cancelRuleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures orderDetail from this call, so the link opens the rules of
                            // the order that was shown when the listener was bound.
                            WebLauncher.openCancelRule(component.getFragment(), orderDetail.getOrderId());
                        }
                    });
                    showInsuranceNotice(insuranceInfo);
                    show();
                    break;
                // Status 16 uses the same notice text and rules link as status 2, but shows the
                // payment block and paid notice, binds the settlement amounts and hides the notice
                // text.
                case 16:
                    payInfoItem.setVisibility(View.VISIBLE);
                    if (status == 16) {
                        payedNotice.setVisibility(View.VISIBLE);
                    } else {
                        payedNotice.setVisibility(View.GONE);
                    }
                    int mSettlementType = orderDetail.getSettlementType();
                    int mSubSettlementType = orderDetail.getSubSettlementType();
                    int mUpgradeType = orderDetail.getUpgradeType();
                    // The settlement type decides which company and personal amount rows are
                    // shown; see bindSettlement.
                    bindSettlement(mSettlementType, mSubSettlementType, orderDetail);

                    String cancelTip1 = "";
                    if (null != orderInfoModel.getCancelJudgeInfo() && !TextUtils.isEmpty(orderInfoModel.getCancelJudgeInfo().getCancelJudgeResultText())) {
                        cancelTip1 = orderInfoModel.getCancelJudgeInfo().getCancelJudgeResultText();
                    } else {
                        cancelTip1 = ResourceUtil.getString(R.string.title_driver_to_cancel);
                    }
                    noticeText.setText(cancelTip1);
                    // Unlike status 2, the notice stays hidden here, even though its text was set.
                    noticeText.setVisibility(View.GONE);
                    cancelRuleText.setVisibility(View.VISIBLE);
                    cancelRuleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebLauncher.openCancelRule(component.getFragment(), orderDetail.getOrderId());
                        }
                    });
                    showInsuranceNotice(insuranceInfo);
                    show();
                    break;
                // Statuses 7, 8 and 18 show the detail's message content if non-empty, else the
                // default title; for status 7 the passenger-ban block can additionally replace the
                // notice.
                case 7:
                case 8:
                case 18:
                    String trip_cancel_text = !TextUtils.isEmpty(orderDetail.getMsgContent()) ? orderDetail.getMsgContent()
                            : ResourceUtil.getString(R.string.title_driver_to_cancel);
                    noticeText.setText(trip_cancel_text);

                    showInsuranceNotice(insuranceInfo);
                    showPassengerBan(orderInfoModel);
                    show();
                    break;
            }
        } else {
            // No model at all: hide the card and notify the panel.
            hide();
        }
    }

    /**
     * Switches the company, personal and mixed rows by settlement type, then fills the amounts. A
     * type matching none of COMPANY_PAY, PERSONAL_PAY or MIX_PAY leaves all rows and texts as they
     * were, and a null detail does nothing.
     */
    public void bindSettlement(int mSettlementType, int mSubSettlementType, EOrderInfoModel.OrderDetail orderDetail) {
        if (orderDetail == null) {
            return;
        }
        View llCompany = rootView.findViewById(R.id.ll_company);
        TextView tvCompanyPrice = (TextView) rootView.findViewById(R.id.tv_company_price);
        TextView tvCompanyYuan = (TextView) rootView.findViewById(R.id.tv_company_yuan);

        View llPersonalUpgrade = rootView.findViewById(R.id.ll_personal_upgrade);
        View llPersonal = rootView.findViewById(R.id.ll_personal);
        TextView tvPersonalPrice = (TextView) rootView.findViewById(R.id.tv_personal_price);
        TextView tvPersonalYuan = (TextView) rootView.findViewById(R.id.tv_personal_yuan);
        View llMix = rootView.findViewById(R.id.ll_mix);

        // Company pay: only the company row with its amount is visible.
        if (Settlement.COMPANY_PAY.value() == mSettlementType) {//公务卡支付
            llCompany.setVisibility(View.VISIBLE);
            tvCompanyPrice.setVisibility(View.VISIBLE);
            tvCompanyYuan.setVisibility(View.VISIBLE);

            llPersonalUpgrade.setVisibility(View.GONE);
            llPersonal.setVisibility(View.GONE);
            llMix.setVisibility(View.GONE);
        } else if (Settlement.PERSONAL_PAY.value() == mSettlementType) {//个人支付
            llCompany.setVisibility(View.GONE);

            llPersonalUpgrade.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.VISIBLE);
            tvPersonalPrice.setVisibility(View.VISIBLE);
            tvPersonalYuan.setVisibility(View.VISIBLE);
            llMix.setVisibility(View.GONE);

            tvPersonalPrice.setText(orderDetail.getPersonalRealPay());
        } else if (Settlement.MIX_PAY.value() == mSettlementType) {//混合支付
            llCompany.setVisibility(View.VISIBLE);
            tvCompanyPrice.setVisibility(View.VISIBLE);
            tvCompanyYuan.setVisibility(View.VISIBLE);

            llPersonalUpgrade.setVisibility(View.VISIBLE);
            llPersonal.setVisibility(View.VISIBLE);
            tvPersonalPrice.setVisibility(View.VISIBLE);
            tvPersonalYuan.setVisibility(View.VISIBLE);

            llMix.setVisibility(View.GONE);
        }

        // Sets the displayed amounts. For personal pay this replaces the personal real-pay text
        // set above with the third-party pay amount, so the third-party figure is what remains.
        if (Settlement.COMPANY_PAY.value() == mSettlementType) {
            tvCompanyPrice.setText("" + orderDetail.getCompanyQuotaPay());
        } else if (Settlement.PERSONAL_PAY.value() == mSettlementType) {
            tvPersonalPrice.setText("" + orderDetail.getThirdPartyPay());
        } else if (Settlement.MIX_PAY.value() == mSettlementType) {
            tvCompanyPrice.setText(orderDetail.getCompanyQuotaPay());
            tvPersonalPrice.setText(orderDetail.getThirdPartyPay());
        }
    }

    /**
     * Hides the content text, then shows it only when no-car insurance exists and the formatted
     * claim-price string is non-empty. Example: an estimated claim price of 30 is formatted into
     * order_insurance_close, each "|" becomes a full-width comma, and the result is passed to
     * StringUtils2.highlight with brace delimiters and the status blue color.
     */
    private void showInsuranceNotice(EOrderInfoModel.InsuranceInfo insInfo) {
        contentText.setVisibility(View.GONE);
        if (insInfo != null) {
            EOrderInfoModel.InsuranceNoCar insuranceNoCar = insInfo.getNoCar();
            if (insuranceNoCar != null) {
                int money = insuranceNoCar.getEstimateClaimPrice();
                String insuranceText = ResourceUtil.formatString(R.string.order_insurance_close, money);
                if (!TextUtils.isEmpty(insuranceText)) {
                    contentText.setVisibility(View.VISIBLE);
                    StringUtils2.highlight(contentText, insuranceText.replace("|", "，"), "{", "}",
                            new int[]{ResourceUtil.getColor(R.color.status_color_blue)});
                }
            }
        }
    }

    /**
     * Acts only when the model's own status is 7 and the ban info is available. It hides the
     * notice text, shows the ban block with its content and button title, and makes the button
     * open the ban's link through WebLauncher.openWebPage along with its name.
     */
    private void showPassengerBan(EOrderInfoModel orderInfoModel) {
        if (orderInfoModel.getStatus() == 7) {
            final PassengerBanModel.PassengerBanDetail banInfo = orderInfoModel.getBanInfo();
            AppLogger.d("psgrforbidlog tripcancedview showPassengerForbidMessage banDetail=" + orderInfoModel);
            if (banInfo != null && banInfo.isAvailable()) {
                noticeText.setVisibility(View.GONE);
                forbidContainer.setVisibility(View.VISIBLE);
                forbidMessage.setText(banInfo.getContent());
                forbidDescLink.setText(banInfo.getBtnTitle());
                forbidDescLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebLauncher.openWebPage(component.getActivity(), banInfo.getName(), banInfo.getLink());
                    }
                });
            }
        }

    }

    /**
     * Sets the flag, asks the panel delegate to show this item, then makes the root view visible;
     * hide mirrors these steps.
     */
    @Override
    public void show() {
        visible = true;
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }

        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }

        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    /**
     * Reports the flag, not the root view's actual visibility.
     */
    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelListener) {
        this.xPanelDelegate = xPanelListener;
    }
}
