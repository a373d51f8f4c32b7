// Stand-in for com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.sdk.sharetrack.entity;

import java.io.Serializable;

/**
 * 同图上车点气泡：司机端下发、按 JSON 解析的气泡内容
 */
public class SyncDepartureBubbleModel implements Serializable {
}
