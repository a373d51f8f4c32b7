/*
 * Six business regions as constants, in the order of the comment.
 */
package com.didi.map.google;

/**
 * 中国，巴西，台湾，全球， 日本，澳大利亚
 */
public enum BizCategory {
    CHINA,

    BRAZIL,

    TAIWAN,

    GLOBAL,

    JAPAN,

    AUSTRALIA
}
