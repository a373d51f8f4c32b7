package com.didi.es.comp.compFormPickAtAirport.model;

/**
 * 接机用车的输入方式枚举
 */
public enum InputModel {
    // 机场选择输入
    InputAirport,
    // 航班选择输入
    InputFlight,
}
