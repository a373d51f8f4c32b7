/*
 * Entrance kinds; createCarView switches on these to pick a card's colors.
 */
package com.didi.es.biz.common.home.v3.recommend;

public enum EntranceType {
    Hotel, Train, Flight;
}
