package com.didi.es.comp.compfavor.model;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

import java.util.List;

/**
 * The favor card shown during a trip: title, subtitle and content, its icons (show type 1: one
 * icon, 2: a pair) and the page a tap on it opens.
 */
public class FavorModel extends RpcBaseResult {
    private String title;
    private String subtitle;
    private String content;
    private int showType;
    private List<String> imgUrls;
    private String backgroundUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public int getShowType() {
        return showType;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
