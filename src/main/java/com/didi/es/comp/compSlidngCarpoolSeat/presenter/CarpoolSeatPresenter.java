/*
 * Keeps the carpool seat selector in step with the order form. It subscribes to four events in
 * onAdd and unsubscribes the same key–listener pairs in onRemove, so the two lists must change
 * together. On car type selection it reads the carpool estimate from the shared form store, picks
 * a seat configuration and writes it both to the view and back into the store. The other listeners
 * only forward a visibility flag, the stored seat config or the combo expansion to the view.
 */
package com.didi.es.comp.compSlidngCarpoolSeat.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.compSlidngCarpoolSeat.CarpoolSeatContract;
import com.didi.es.data.FormStore;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatModule;

import java.util.ArrayList;

public class CarpoolSeatPresenter extends CarpoolSeatContract.Presenter {


    /**
     * Reacts to a seat change made elsewhere by showing whatever config the form store currently
     * holds.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> seatSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            mView.setSeatInfo(FormStore.getInstance().getCarpoolSeatConfig());
        }
    };
    /**
     * 滑动顺风车下单布局后控制人数座位布局的显示
     */
    BaseEventPublisher.OnEventListener<Boolean> seatShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            mView.setSeatVisible(value);
        }
    };

    /**
     * The Boolean payload is ignored; the view is only told that the combo was shown.
     */
    BaseEventPublisher.OnEventListener<Boolean> comboShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            mView.onComboShow();
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cartypeSelectListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {


        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            FormStore.getInstance().getSelectedCarType();
            //加入合乘套餐card，默认不显示合乘人数选择框，展开后显示
            if (!CarpoolHelper.isExpressCombo()) {
                // Outside the express combo, the selector is hidden on every car type change. The
                // sliding seat-show event can make it visible again.
                mView.setSeatVisible(false);
            }

            // A missing estimate, carpool info or seat module, or an empty config list, ends the
            // handler without changing the selection.
            if (CarpoolHelper.isInnerCarpoolEnable() || CarpoolHelper.hasCarpoolEstimate()) {
                EstimatePrice price = FormStore.getInstance().getCarpoolEstimatePrice();
                if (price == null) {
                    return;
                }

                if (price.carpoolInfo == null)
                    return;

                ECarpoolSeatModule seatModule = price.carpoolInfo.getCarpoolSeatModule();
                if (seatModule == null) return;
                ArrayList<ECarpoolSeatConfig> config = seatModule.getSeatConfig();

                if (config != null && config.size() > 0){


                    // 未开启合乘时，按当前人数选中对应的座位配置
                    if (!CarpoolHelper.isInnerCarpoolEnable()){
                        // With inner carpool off, the config whose value equals the stored
                        // passenger count is chosen. For example, a count of 2 with values [1, 2,
                        // 3] selects the second config. If nothing matches, the view and the store
                        // are left unchanged.
                        int seatNum = FormStore.getInstance().getPassengerCount();
                        for (ECarpoolSeatConfig configModel : config) {
                            if (seatNum == configModel.getValue()){
                                mView.setSeatInfo(configModel);
                                FormStore.getInstance().setCarpoolSeatConfig(configModel);
                                break;
                            }
                        }
                        return;
                    }

                    // 默认选中第一个座位配置
                    mView.setSeatInfo(config.get(0));
                    // With inner carpool on, the first config is always used, and the passenger
                    // count is overwritten with its value. For example, values [2, 3] set the
                    // count to 2.
                    FormStore.getInstance().setPassengerCount(config.get(0).getValue());
                    FormStore.getInstance().setCarpoolSeatConfig(config.get(0));
                }
            }
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        //根据状态显示或者隐藏顺风车人数选择布局
        subscribe("event_on_sliding_carpool_seat_show", seatShowListener);
        //通知人数变化
        subscribe("event_on_from_carpool_seat_select_change", seatSelectListener);
        //选择面板可能变化是否需要显示该布局
        subscribe("event_cartype_select", cartypeSelectListener);
        //展开套餐combo是否需要显示该布局
        subscribe("event_on_estimate_express_combo_show", comboShowListener);
        // 初始默认不显示
        mView.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_sliding_carpool_seat_show", seatShowListener);
        unsubscribe("event_on_from_carpool_seat_select_change", seatSelectListener);
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe("event_on_estimate_express_combo_show", comboShowListener);
    }

    public CarpoolSeatPresenter(ComponentContext host) {
        super(host);
    }

    @Override
    public void showSeat() {
        // This publishes on a key different from the "sliding" key this presenter subscribes to,
        // so seatShowListener does not receive it.
        BaseEventPublisher.getPublisher().publish("event_on_from_carpool_seat_show", false);
    }
}
