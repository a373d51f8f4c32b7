package com.didi.unifylogin.base.net.pojo.entity;

import java.io.Serializable;

/**
 * A prompt page the server asks for: the web page it leads to.
 */
public class PromptPageData implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
