package com.didi.es.biz.order.model.result;

import com.didi.common.map.model.LatLng;
import com.didi.es.biz.map.heat.model.PinBubbleInfo;
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The heat area of the waiting page's polling answer: whether it is on, the cells drawn round the
 * pick-up point with their counts, its pin bubble, and the map broadcasts (camera range, radar,
 * title) that the page plays one after another.
 */
public class HeatCellResult {
    @SerializedName("heat_config")
    private HeatConfig heatConfig;
    @SerializedName("is_heat_cell_shown")
    private boolean heatCellShown;
    @SerializedName("heat_cell_group")
    private HeatCellGroup heatCellGroup;
    @SerializedName("bubble")
    private PinBubbleInfo bubble;
    @SerializedName("broadcast_configs")
    private List<BroadcastConfig> broadcastConfigs;

    public HeatConfig getHeatConfig() {
        return heatConfig;
    }

    public boolean isHeatCellShown() {
        return heatCellShown;
    }

    public HeatCellGroup getHeatCellGroup() {
        return heatCellGroup;
    }

    public PinBubbleInfo getBubble() {
        return bubble;
    }

    public List<BroadcastConfig> getBroadcastConfigs() {
        return broadcastConfigs;
    }

    public static class HeatConfig {
        @SerializedName("heat_enabled")
        private boolean heatEnabled;

        public boolean isHeatEnabled() {
            return heatEnabled;
        }
    }

    /** The cells of one answer; needUpdate is false when they are the ones drawn already. */
    public static class HeatCellGroup {
        @SerializedName("visible")
        private boolean visible;
        @SerializedName("need_update")
        private boolean needUpdate;
        @SerializedName("cells")
        private List<HeatCell> cells;

        public boolean isVisible() {
            return visible;
        }

        public boolean needUpdate() {
            return needUpdate;
        }

        public List<HeatCell> getCells() {
            return cells;
        }
    }

    /** A cell: its polygon and fill as the map's heat bitmap draws them, where its count shows and how. */
    public static class HeatCell extends MapQueueHeatInfo.HeatCell {
        @SerializedName("hidden")
        private boolean hidden;
        @SerializedName("location")
        private Location location;
        @SerializedName("style")
        private Style style;

        public boolean isHidden() {
            return hidden;
        }

        public Location getLocation() {
            return location;
        }

        public Style getStyle() {
            return style;
        }
    }

    public static class Location {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }
    }

    public static class Style {
        @SerializedName("num_text")
        private String numText;
        @SerializedName("text_color")
        private String textColor;
        @SerializedName("bg_color")
        private String bgColor;

        public String getNumText() {
            return numText;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getBgColor() {
            return bgColor;
        }
    }

    /** One map broadcast: the range (metres) the camera shows round the pick-up point, the radar and the title. */
    public static class BroadcastConfig {
        @SerializedName("range")
        private int range;
        @SerializedName("radar")
        private int radar;
        @SerializedName("radar_hidden")
        private Boolean radarHidden;
        @SerializedName("show_title")
        private Boolean showTitle;
        @SerializedName("title")
        private String title;
        @SerializedName("high_zoom_flag")
        private Boolean highZoomFlag;

        public int getRange() {
            return range;
        }

        public int getRadar() {
            return radar;
        }

        public Boolean getRadarHidden() {
            return radarHidden;
        }

        public Boolean getShowTitle() {
            return showTitle;
        }

        public String getTitle() {
            return title;
        }

        public Boolean getHighZoomFlag() {
            return highZoomFlag;
        }
    }
}
