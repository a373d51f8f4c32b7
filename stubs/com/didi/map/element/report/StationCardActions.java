// Stand-in for com.didi.map.element.report.StationCardActions, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.element.report;

/**
 * 上车点卡片的打点，与 com.didi.map.element.track.StationCardActions 同一套事件。
 */
public class StationCardActions extends com.didi.map.element.track.StationCardActions {
}
