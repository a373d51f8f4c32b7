/*
 * Adds a second confirm title line to the extra proxy info model.
 */
package com.didi.es.comp.compLineupV2.model;

import com.didi.queue.component.queuecard.model.GuideProxyInfo;

public class EsExtraProxyInfo extends GuideProxyInfo.ExtraProxyInfo {
    public String confirmTitle2;// line2标题
}
