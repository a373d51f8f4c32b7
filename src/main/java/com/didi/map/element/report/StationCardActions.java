package com.didi.map.element.report;

/**
 * 上车点卡片的打点，与 com.didi.map.element.track.StationCardActions 同一套事件。
 */
public class StationCardActions extends com.didi.map.element.track.StationCardActions {
}
