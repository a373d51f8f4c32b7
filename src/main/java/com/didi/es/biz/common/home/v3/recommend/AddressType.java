/*
 * Address categories, each carrying a fixed integer code from 1 to 5 in declaration order.
 */
package com.didi.es.biz.common.home.v3.recommend;

public enum AddressType {
    Normal(1),
    AirportStation(2),
    Flight(3),
    TrainStation(4),
    SugPage(5);
    public int value;
    AddressType(int value){
        this.value = value;
    }
}
