/*
 * Extends BaseResult with a public order_id string, which toString prints in quotes.
 */
package com.didi.es.orderAgent.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EAnyCarMakeOrder extends BaseResult {

    public String order_id;

    @Override
    public String toString() {
        return "EAnyCarMakeOrder{" +
                "order_id='" + order_id + '\'' +
                '}';
    }
}
