// Stand-in for the AoE SDK's result filter: a true from shouldFilter drops the frame's result.
package com.didi.aoe.biz.common.filter;

public interface Filter<T> {
    boolean shouldFilter(T info);
}
