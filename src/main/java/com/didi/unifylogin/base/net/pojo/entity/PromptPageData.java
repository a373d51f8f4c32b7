package com.didi.unifylogin.base.net.pojo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A prompt page the server asks for: its title, its lines and the web page it leads to.
 */
public class PromptPageData implements Serializable {

    private String url;
    private String title;
    private List<PromptContent> content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PromptContent> getContents() {
        return content;
    }

    public void setContents(List<PromptContent> contents) {
        this.content = contents;
    }
}
