package com.didi.es.base.service;

import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.data.FormStore;
import com.didi.es.fw.router.BaseServiceKey;

import java.util.Map;

/**
 * The app's base service, registered with the router as "baseService": a mini program's passenger
 * (name and phone, as the passenger page hands them back) becomes the order form's passenger.
 */
public class BaseService implements BaseServiceKey {

    @Override
    public void updatePassengerInfo(Map<String, String> passengerInfo) {
        CreatorBean creatorBean = new CreatorBean();
        creatorBean.name = passengerInfo.get("name");
        creatorBean.phone = passengerInfo.get("phone");
        FormStore.getInstance().setCreatorBean(creatorBean);
    }
}
