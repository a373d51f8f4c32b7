/*
 * Plain mutable data holder with public fields and no behavior.
 */
package com.didi.common.map.model;

/**
 * 热力图瓦片计算时的一个数据点：已投影到瓦片内的像素位置和它的权重。
 */
public class HeatMapNode {

    public double x;
    public double y;
    public double weight;
}
