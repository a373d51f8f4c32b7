package com.didi.es.biz.ordercreator.creator;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;

/**
 * Callbacks from the order creator form: placeholder index, address, option, flight, airport, time
 * and text changes. Each selection has a matching clear callback for address, airport and text.
 * The isOnlyShowAirPort flag is passed through unchanged.
 */
public interface CreatorListener {
    /**
     * 占位符选中
     */
    void onIndexSelected(int pos);

    /**
     * 地址变更
     *
     * @param address 选中地址
     */
    void onAddressSelected(Address address);

    /**
     * 条目点击
     *
     * @param creatorBean 条目
     */
    void onOptionSelected(CreatorBean creatorBean);

    /**
     * 航班选中
     *
     * @param flightInfoModel 航班信息
     */
    void onFlightSelected(FlightInfoModel flightInfoModel);

    /**
     * 机场选中
     *
     * @param airPortModel 机场信息
     */
    void onAirportSelected(AirPortModel airPortModel, boolean isOnlyShowAirPort);

    /**
     * 时间选中
     *
     * @param time 时间
     */
    void onTimeSelected(String time);

    /**
     * 输入框变更
     *
     * @param key key
     * @param text text
     */
    void onTextChanged(String key, String text);

    /**
     * 地址清除
     *
     * @param address 选中地址
     */
    void onAddressCleared(Address address);

    /**
     * 机场清除
     *
     * @param airPortModel 机场信息
     */
    void onAirportCleared(AirPortModel airPortModel, boolean isOnlyShowAirPort);

    /**
     * text清除
     *
     * @param key key
     */
    void onTextCleared(String key);
}
