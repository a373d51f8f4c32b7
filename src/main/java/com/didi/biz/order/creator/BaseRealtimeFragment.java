/*
 * Base for the realtime order-creation screen. onCreateView runs three subclass steps in order. It
 * tracks the pickup and destination addresses and the city whose car-type list was last requested.
 * A pickup change reports a city switch, loads that city's car types when needed, and passes a
 * default type to the activity callback. Picker results come back through onActivityResult by
 * request code, and most other methods are empty hooks for subclasses.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.state.ProcessFragment;
import com.didi.biz.ui.view.CallCarAddressInput;
import com.didi.es.main.app.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.util.Logger;
import com.didichuxing.es.comp.swarm.city.CityChangeReporter;

public abstract class BaseRealtimeFragment extends ProcessFragment {

    /**
     * Set by subclasses; updateFromAddress skips it when null.
     */
    protected CallCarAddressInput addressInput;

    protected Address fromAddress;
    protected Address toAddress;

    protected RealtimeCallback callback;

    /**
     * City of the last car-type request; it is compared against async responses so stale ones are
     * dropped.
     */
    protected String cityId;

    /**
     * Steps run in order: inflate, bind the created view, then set up the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        onContentViewCreated(contentView);
        setupViews();
        return contentView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onContentViewCreated(View contentView);

    protected abstract void setupViews();

    /**
     * Request code 7015 returns through onActivityResult to onFromAddressChanged.
     */
    public void openFromAddressPicker() {
        CreatorNavigator.selectFromAddress(this, 7015, fromAddress,
                ServiceType.Realtime);
    }

    public void onFromAddressChanged(Address address) {
        updateFromAddress(address);
    }

    public void onToggleChanged(boolean isSpecify) {
        onToggleApplied(isSpecify);
    }

    protected void onToggleApplied(boolean isSpecify) {

    }

    public void onFromAddressUpdated(Address newAddress) {
        updateFromAddress(newAddress);
    }

    /**
     * A city change is reported only when both addresses exist and their city ids differ.
     */
    protected void updateFromAddress(Address newAddress) {
        if (fromAddress != null && newAddress != null && !newAddress.getCityId().equals(fromAddress.getCityId())) {
            CityChangeReporter.onCityChanged(AppConfigHolder.getAppContext(), fromAddress.getCityId(), newAddress.getCityId());
        }
        fromAddress = newAddress;
        if (addressInput != null) {
            addressInput.setAddressFrom(fromAddress);
        }
        // Reloads when no cached list exists for the city or the tracked city is empty or
        // different; otherwise the callback gets null.
        if (CarTypeManager.getCarTypeList(fromAddress.getCityId()) == null || TextUtils.isEmpty(cityId) || !cityId.equals(fromAddress.getCityId())) {
            // 需要加载车型数据
            cityId = fromAddress.getCityId();
            // The captured id lets the response check whether cityId has changed since the
            // request.
            final String loadCityId = cityId;

            CarTypeManager.loadCarTypeList(loadCityId, new ResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    onCarTypeListReceived((ECarTypeListModel) o);
                }

                public void onCarTypeListReceived(ECarTypeListModel o) {
                    Logger.log("CarTypesListHelper.requestCarTypeList===1==" + "=" + o);
                    // Empty responses, and responses for a city no longer current, are ignored.
                    if (o != null && o.getCarList() != null && o.getCarList().size() != 0
                            && loadCityId.equals(cityId)) {
                        CarTypeInfo defaultInfo = CarTypeManager.getDefaultCarType(loadCityId);
                        notifyCarTypeChanged(defaultInfo);
                    }
                }
            });
        } else {
            notifyCarTypeChanged(null);
        }
    }

    /**
     * Subclass car-type state is cleared before the callback receives the new default, which may
     * be null.
     */
    private void notifyCarTypeChanged(CarTypeInfo defaultInfo) {
        onCarTypeCleared();
        if (callback != null) {
            callback.onCarTypeSelected(defaultInfo);
        }
    }

    /**
     * Request code 7016 returns through onActivityResult to updateToAddress.
     */
    public void openToAddressPicker() {
        CreatorNavigator.selectToAddress(this, 7016, toAddress,
                ServiceType.Realtime);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Other activities leave callback null; every use of callback checks for that.
        if (activity instanceof RealtimeActivity) {
            this.callback = (RealtimeCallback) activity;
        }
    }

    /**
     * The address is stored and forwarded even when it is null.
     */
    public void updateToAddress(Address address) {
        this.toAddress = address;
        if (callback != null) {
            callback.onToAddressChanged(toAddress);
        }
    }

    protected void onPriceCalculated(EPreCalcModel.DynamicPrice dynamicPrice) {


    }

    protected void onPriceUpdated(String priceToken, String priceValue) {

    }

    public void onPageShown() {

    }

    public void onPageHidden() {

    }

    public void onReady() {

    }

    public void onNoteUpdated(String noteName, String noteDesc) {

    }

    protected void onCarTypeCleared() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored, as are unlisted request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 7001:
                PassengerInfo passengerInfo = new PassengerInfo();
                passengerInfo.phone = data.getStringExtra("phone");
                passengerInfo.name = data.getStringExtra("name");
                onContactPicked(passengerInfo);
                break;
            case 7015:
                Address address = data.getParcelableExtra("result");
                onFromAddressChanged(address);
                break;
            case 7016:
                Address addressTo = (Address) data.getParcelableExtra("result");
                updateToAddress(addressTo);
                break;
            case 7017:
                onNoteUpdated(data.getStringExtra("noteName"),
                        data.getStringExtra("noteDesc"));
                break;
            case 7018:
                onPriceUpdated(data.getStringExtra("p_md5"),
                        data.getStringExtra("p_price"));
                break;
            case 7020:
                // Stays -1 when the result carries no extras.
                int couponAction = -1;
                if (data != null && data.getExtras() != null) {
                    couponAction = data.getIntExtra("type", -1);
                }
                if (callback != null) {
                    callback.onPayResult(couponAction);
                }
                break;
        }
    }

    public void onContactPicked(PassengerInfo info) {

    }

    public void onCancel() {

    }

    /**
     * A 300 ms view animation; fillAfter keeps the end state drawn, but the view's layout position
     * does not change.
     */
    protected void animateTranslate(View target, float fromX, float toX, float fromY, float
            toY) {
        TranslateAnimation ata = new TranslateAnimation(fromX, toX, fromY, toY); //平移动画
        ata.setDuration(300); //动画时间
        ata.setFillAfter(true); //设置保持动画最后的状态
        target.startAnimation(ata); //开始动画
    }

    /**
     * Replaces any existing touch listener; returning true consumes every touch, while false lets
     * touches reach normal handling.
     */
    protected void setTouchBlocked(View touchBlockView, final boolean block) {
        if (touchBlockView != null) {
            touchBlockView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return block;
                }
            });
        }
    }

    /**
     * cityId is not reset, so the next pickup is compared with the previous city.
     */
    public void clearFromAddress() {
        fromAddress = null;
        addressInput.showFromLoading();

    }

    public void resetFromAddress() {
        fromAddress = null;
        addressInput.showSetWhereTo();
    }
}
