package com.didi.common.map.model;

import java.util.List;

/**
 * 路线的路况：每段从 startIndex 点的 startRatio 处到 endIndex 点的 endRatio 处，status 为路况（畅通、缓行、拥堵...）。
 */
public class TrafficStyle {
    public List<TrafficRange> ranges;

    public static class TrafficRange {
        public int startIndex;
        public int endIndex;
        public int startRatio;
        public int endRatio;
        public int status;
    }
}
