/*
 * Exchanged through MapDelegate's setLanguage and getLanguage as the label language.
 */
package com.didi.common.map.constant;

/**
 * 底图文字的语言：简体中文、英文、繁体中文。
 */
public enum DiDiMapLanguage {
    LAN_CHINESE,
    LAN_ENGLISH,
    LAN_CHINESE_FON
}
