/*
 * Drives an order form's price row: loadPrice hands the order to a CarPriceRequester, whose
 * answers become a CarPackageInfo kept in priceInfo and drawn by show() with the pay style and the
 * booking-limit tip for the order's car type. A car type picked on the form row of the same tag
 * reaches this class through CarTypeManager, changes model.carid and reloads. Switching the pay
 * style in the view reloads when auto refresh is on, else only redraws. The refresh and
 * ignoreValid flags affect only the next loadPrice, which resets them.
 */
package com.didi.biz.order.cartype;

import android.text.TextUtils;

import com.didi.biz.order.creator.FragmentBooking;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

import java.util.List;

/**
 * The price row of an order form: asks for the estimate of the order as filled in, shows it with
 * the pay style, and keeps the estimate the order is made with. Pay styles are the settlement
 * codes, "0" company and "1" personal.
 */
public class CarPriceController {

    private static final String COMPANY = "0";
    private static final String PERSONAL = "1";

    private final CarPriceView view;
    private final CarPriceRequester requester;
    private CarPriceRequester.CarPriceListener priceListener;
    private CarPriceView.PriceConfirmListener confirmListener;
    private FragmentBooking.TipListener tipListener;

    private CarPayPriceModel model;
    private CarPackageInfo priceInfo;
    private List<EPreCalcModel.AppointmentLimitFee> limitFees;
    /**
     * Starts on company settlement; the view's pay style switch flips between the two codes.
     */
    private String payStyle = COMPANY;
    private boolean payStyleAutoRefresh = true;
    /** The next load keeps the price shown until the answer comes, instead of showing loading. */
    private boolean refresh;
    /** The next load is made even for an order whose conditions are not all valid yet. */
    private boolean ignoreValid;

    public CarPriceController(CarPriceView view, int serviceType, String tag) {
        this.view = view;
        // The car type picked in the form's row of the same tag (CarTypeSelector) is priced anew.
        CarTypeManager.register(tag, carType -> {
            if (model != null && carType != null && carType.getCarTypeId() != model.carid) {
                model.carid = carType.getCarTypeId();
                refresh(true);
            }
        });
        this.requester = new CarPriceRequester(new CarPriceRequester.CarPriceListener() {
            @Override
            public void onDynamicPriceLoaded(EPreCalcModel preCalcModel, EPreCalcModel.DynamicPrice dynamicPrice,
                                             List<EPreCalcModel.AppointmentLimitFee> fees, boolean isFilterRule) {
                // The limits of this answer replace the earlier ones before the price is drawn, so
                // show() takes its tip from this answer.
                limitFees = fees;
                updateDynamicPrice(dynamicPrice);
                if (priceListener != null) {
                    priceListener.onDynamicPriceLoaded(preCalcModel, dynamicPrice, fees, isFilterRule);
                }
            }

            @Override
            public void onCarPricesLoaded(EPreCalcModel preCalcModel, List<EPreCalcModel.CarPrice> carPrices,
                                          List<EPreCalcModel.AppointmentLimitFee> fees, boolean isFilterRule) {
                limitFees = fees;
                onPrices(preCalcModel, carPrices);
                if (priceListener != null) {
                    priceListener.onCarPricesLoaded(preCalcModel, carPrices, fees, isFilterRule);
                }
            }

            @Override
            public void onFail() {
                // A failed load drops the estimate, so getPriceInfo returns null and
                // hasCertainPrice false until the next answer.
                priceInfo = null;
                if (CarPriceController.this.view != null) {
                    CarPriceController.this.view.showPriceFail();
                }
                if (priceListener != null) {
                    priceListener.onFail();
                }
            }
        });
        if (view != null) {
            view.setClickListener(new CarPriceView.ViewClickListener() {
                @Override
                public void onEvent(EventCode eventCode) {
                    if (eventCode == EventCode.PAYSTYLE) {
                        // Any event other than PAYSTYLE counts as confirming the price.
                        setPayStyle(COMPANY.equals(payStyle) ? PERSONAL : COMPANY);
                    } else if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }

                @Override
                public void onRetry() {
                    // Retry asks again for the model last given; if that was null the row is
                    // cleared instead, or fails at once when ignoreValid is set.
                    loadPrice(model);
                }
            });
        }
    }

    public void setPriceListener(CarPriceRequester.CarPriceListener listener) {
        this.priceListener = listener;
    }

    public void setPayStyleChangeListener(CarPriceView.PayStyleChangeListener listener) {
        if (view != null) {
            view.setPayStyleChangeListener(listener);
        }
    }

    public void setPriceConfirmListener(CarPriceView.PriceConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setTipListener(FragmentBooking.TipListener listener) {
        this.tipListener = listener;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setIgnoreValid(boolean ignoreValid) {
        this.ignoreValid = ignoreValid;
    }

    /**
     * Asks for the estimate of the order; null clears the row (the order is not complete yet).
     */
    public void loadPrice(CarPayPriceModel model) {
        this.model = model;
        // With ignoreValid set, a null model still goes to the requester, which answers onFail
        // without a request.
        if (model == null && !ignoreValid) {
            priceInfo = null;
            // Cancelling keeps an answer still on the way from filling the row just cleared.
            requester.cancel();
            if (view != null) {
                view.initInflater();
            }
            return;
        }
        // Without refresh the row is set to loading with an empty price; with refresh the old
        // price stays until the answer.
        if (!refresh && view != null) {
            view.setData(null, "", null, null, true);
        }
        // Both flags apply to one load only and are reset here, before the request goes out.
        refresh = false;
        ignoreValid = false;
        requester.requestPrice(model);
    }

    /** Asks again for the order last asked for. */
    public void refresh(boolean showProgress) {
        if (model != null) {
            // showProgress true clears refresh, so the row shows loading; false keeps the old
            // price shown meanwhile.
            setRefresh(!showProgress);
            loadPrice(model);
        }
    }

    /** null until an estimate came */
    public CarPackageInfo getPriceInfo() {
        return priceInfo;
    }

    public String getPayStyle() {
        return payStyle;
    }

    /** A new pay style; with auto refresh the estimate is asked for again. */
    public void setPayStyle(String style) {
        // An empty or unchanged style is ignored, so repeated calls with the same code do not
        // reload.
        if (TextUtils.isEmpty(style) || style.equals(payStyle)) {
            return;
        }
        payStyle = style;
        // Reloads only when there is an order; otherwise the new style is drawn with the estimate
        // already held.
        if (payStyleAutoRefresh && model != null) {
            refresh(false);
        } else {
            show();
        }
    }

    public void setPayStyleAutoRefresh(boolean autoRefresh) {
        this.payStyleAutoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return payStyleAutoRefresh;
    }

    /** Whether the order goes at a fixed price. */
    public boolean hasCertainPrice() {
        return priceInfo != null && priceInfo.certain;
    }

    /** The fixed price, when the estimate has one, is the price shown and ordered with. */
    public void markPriceCertain() {
        // Needs a fixed price in the estimate; e.g. price "52" with certainPrice "48" gives
        // prePrice "48", and the row shows "48".
        if (priceInfo != null && !TextUtils.isEmpty(priceInfo.certainPrice)) {
            priceInfo.certain = true;
            priceInfo.prePrice = priceInfo.certainPrice;
            show();
        }
    }

    public void markPriceUncertain() {
        // Undoes markPriceCertain: the ordered price goes back to the plain estimate.
        if (priceInfo != null && priceInfo.certain) {
            priceInfo.certain = false;
            priceInfo.prePrice = priceInfo.price;
            show();
        }
    }

    /** The booking limits by car type; the one of the order's car type is the row's tip. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setLimitPrices(List limits) {
        // The list is raw: limitTip checks each element's type, so entries that are not
        // AppointmentLimitFee are skipped.
        this.limitFees = limits;
        show();
    }

    public void updateDynamicPrice(EPreCalcModel.DynamicPrice dynamicPrice) {
        // A null dynamic price keeps the estimate already held.
        if (dynamicPrice == null) {
            return;
        }
        // A fresh info replaces the old one, so no fixed price or certain flag from an earlier
        // estimate carries over.
        CarPackageInfo info = new CarPackageInfo();
        info.dynamicPrice = dynamicPrice;
        // dynamicFlag is 1 when the price tag is non-zero; priceStatus is 1 when a confirmation
        // comes with the price.
        info.dynamicFlag = dynamicPrice.getDynamicPriceTag() != 0 ? 1 : 0;
        info.priceStatus = dynamicPrice.getDynamicConfirm() != null ? 1 : 0;
        info.price = dynamicPrice.getEstimateFee();
        info.prePrice = info.price;
        // Without an order the type is 0, the value for no estimate.
        info.priceType = model == null ? 0 : model.carid;
        priceInfo = info;
        show();
    }

    private void onPrices(EPreCalcModel preCalcModel, List<EPreCalcModel.CarPrice> carPrices) {
        CarPackageInfo info = new CarPackageInfo();
        if (carPrices != null) {
            for (EPreCalcModel.CarPrice carPrice : carPrices) {
                // Takes the price of the order's car type; a list of one entry is used whatever
                // its type, and with no order the first entry is taken. E.g. carid 2 with prices
                // for types 1 and 2 takes type 2's; a list holding only type 1 gives type 1's.
                if (model == null || carPrice.getCarTypeId() == model.carid || carPrices.size() == 1) {
                    info.price = carPrice.getPrice();
                    // An empty price leaves priceType 0, as for no estimate.
                    info.priceType = TextUtils.isEmpty(info.price) ? 0 : carPrice.getCarTypeId();
                    break;
                }
            }
        }
        info.prePrice = info.price;
        // The fixed price comes from the whole answer, so it is kept even when no car price
        // matched; certain stays false until markPriceCertain.
        EPreCalcModel.CertainPrice fixed = preCalcModel.getFixedPrice();
        if (fixed != null) {
            info.certainPrice = fixed.getEstimateFee();
            info.estimateSign = fixed.getEstimateSign();
            info.priceTag = fixed.getEstimateSign();
        }
        priceInfo = info;
        show();
    }

    private void show() {
        // The tip is passed on before the view check, so it is heard even with no view or no
        // estimate.
        String tip = limitTip();
        if (tipListener != null && !TextUtils.isEmpty(tip)) {
            tipListener.onTip(tip);
        }
        if (view == null || priceInfo == null) {
            return;
        }
        String style = ResourceUtils.getString(COMPANY.equals(payStyle)
                ? R.string.settlement_type_company : R.string.settlement_type_business);
        // A certain estimate shows the fixed price, otherwise the plain one; a null price is shown
        // as empty.
        String price = priceInfo.certain ? priceInfo.certainPrice : priceInfo.price;
        String dynamicInfo = priceInfo.dynamicPrice == null ? null : priceInfo.dynamicPrice.getDynamicPriceTip();
        view.setData(style, price == null ? "" : price, dynamicInfo, tip, false);
    }

    private String limitTip() {
        // No tip without limits, or without an order to take the car type from.
        if (limitFees == null || model == null) {
            return null;
        }
        // The first limit with the order's car type wins.
        for (Object fee : limitFees) {
            if (fee instanceof EPreCalcModel.AppointmentLimitFee
                    && ((EPreCalcModel.AppointmentLimitFee) fee).getCarTypeId() == model.carid) {
                return ((EPreCalcModel.AppointmentLimitFee) fee).getPriceTip();
            }
        }
        return null;
    }

    public void release() {
        // Cancelling bumps the requester's generation, so an answer still on the way is dropped.
        requester.cancel();
        priceListener = null;
        confirmListener = null;
        tipListener = null;
    }
}
