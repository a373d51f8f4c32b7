/*
 * Serializable text and icon data for the pick-up guide at a special place, all carried as
 * strings.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

/**
 * 机场、车站等特殊地点的上车引导：类型、标题、图标、说明和引导文字。
 */
public class SpecialPoiGuidance implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
