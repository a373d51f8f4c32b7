/*
 * Carries the limits a location filter reads as public mutable fields. Every numeric field starts
 * at -1 and enabled starts false, so -1 marks a field that has not been assigned.
 */
package com.didi.flp.data_structure;

/**
 * 用于提供位置点算法所需的各类阈值和限
 */
public class LocationThresholds {

    /**
     * Defaults to -1 like the limits below.
     */
    public int sourceType = -1;
    /**
     * VDR使用情况
     **/
    public int vdrType = -1;

    /**
     * 速度阈值
     **/
    public float speedLimit = -1;

    /**
     * 朝向限制
     **/
    public float bearingLimit = -1;

    /**
     * 状态码限制
     **/
    public int statusCode = -1;

    /**
     * 精度限制
     **/
    public float accuracyLimit = -1;

    /**
     * 高度限制
     **/
    public float altitudeLimit = -1;

    /**
     * 距离限制
     **/
    public float distanceLimit = -1;

    /**
     * 时间限制
     **/
    public float timeLimit = -1;

    /**
     * 航向限制
     **/
    public float headingLimit = -1;

    /**
     * 角度限制
     **/
    public float angleLimit = -1;

    /**
     * 是否启用
     **/
    public boolean enabled = false;

    /**
     * 阈值 用于标记指定特检的过滤阈值
     **/
    public float thresholdValue = -1;

}
