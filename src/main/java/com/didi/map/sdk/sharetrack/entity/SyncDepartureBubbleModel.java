package com.didi.map.sdk.sharetrack.entity;

import java.io.Serializable;

/**
 * 同图上车点气泡：司机端下发、按 JSON 解析的气泡内容
 */
public class SyncDepartureBubbleModel implements Serializable {
}
