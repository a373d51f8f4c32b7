package com.didichuxing.es.comp.pay.common.model;

import com.didi.es.psngr.esbase.pay.model.PayParam2;

/** A payment's parameters (WeChat's fields, or Alipay's pay string) as the pay component takes them. */
public class PayParamHolder<T> extends PayParam2<T> {

    public void setPayParam(T param) {
        setParamData(param);
    }

    public void setData(T param) {
        setParamData(param);
    }

    public void setParam(T param) {
        setParamData(param);
    }
}
