package com.didi.common.map.internal;

/**
 * 定位圈等带扩展效果的圆，由 ExtendedCircleWrapper 包装；接口与普通圆相同。
 */
public interface ExtendedCircleDelegate extends CircleDelegate {
}
