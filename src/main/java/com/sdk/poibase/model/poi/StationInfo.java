/*
 * Serializable station data from the pick-up response. It holds the station's type, which
 * ReverseStationsInfo copies onto places, its functional areas and the texts of the area picker.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 机场、车站的选区信息：功能区列表和选区弹窗的文字。
 */
public class StationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int stationType;
    public ArrayList<StationFencePoi> functionAreas;
    public String topTitle;
    public String welcomeText;
    public String bottomText;
    public String exitext;
    public int showStationInfo;
}
