/*
 * Supplies the page, caller and entrance page ids; DepartureTrack reads only getPageId.
 */
package com.didi.sdk.map.mappoiselect.track;

/**
 * 选点埋点需要的页面信息
 */
public interface IConfigInfoProvider {

    String getPageId();

    String getCallerId();

    String getEntrancePageId();
}
