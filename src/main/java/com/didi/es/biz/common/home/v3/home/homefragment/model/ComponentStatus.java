/*
 * Holds one mutable integer state, which starts at -1 until assigned.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.model;

public class ComponentStatus {
    public int state = -1;
}
