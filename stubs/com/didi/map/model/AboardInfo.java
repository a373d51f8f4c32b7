// Stand-in for com.didi.map.model.AboardInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.model;

import java.io.Serializable;

/**
 * 机场、车站等特殊地点的上车引导
 */
public class AboardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
