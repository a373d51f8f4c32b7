/*
 * Gson parses the dispatch answer into a show type, a tip message and a list of car-type items
 * inside dispatch_data. Each item holds its server fields read-only plus one transient flag,
 * marked, which the page sets. Gson skips transient fields, so marked is false after every parse
 * and is never written to JSON. isSelected reads that flag, not the server's selected field, which
 * is only available raw through getSelected.
 */
package com.didi.es.biz.order.model;

import com.didi.es.travel.core.order.response.PayTag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The car types the passenger may have dispatched to the order while waiting. Show type 1 lets the
 * passenger pick among them; any other type only shows the tip.
 */
public class DispatchInfo {
    @SerializedName("dispatch_data")
    private DispatchData dispatchData;
    /**
     * This is an Integer, so it is null when the key is missing.
     */
    @SerializedName("show_type")
    private Integer showType;
    @SerializedName("tip")
    private Tip tip;

    public Integer getShowType() {
        return showType;
    }

    public Tip getTip() {
        return tip;
    }

    public static class Tip {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }

    public DispatchData getDispatchData() {
        return dispatchData;
    }

    public static class DispatchData {
        @SerializedName("items")
        private List<CarDispatchItem> items;

        /**
         * Null when dispatch_data has no items key.
         */
        public List<CarDispatchItem> getItems() {
            return items;
        }
    }

    /** One car type: its price, pay type, time and distance; status 0 is selectable, selected 1 is chosen. */
    public static class CarDispatchItem {
        @SerializedName("car_type")
        private String carType;
        @SerializedName("price")
        private String price;
        @SerializedName("pay_type")
        private PayTag payType;
        @SerializedName("time")
        private String time;
        @SerializedName("distance")
        private String distance;
        @SerializedName("status")
        private Integer status;
        @SerializedName("selected")
        private Integer selected;
        @SerializedName("title")
        private String title;
        @SerializedName("sub_title")
        private String subtitle;
        @SerializedName("primary_info")
        private String primaryInfo;
        @SerializedName("secondary_info")
        private String secondaryInfo;
        @SerializedName("extra_desc")
        private String extraDesc;
        /** Whether the passenger has ticked the car type in the dispatch dialog. */
        private transient boolean marked;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPrimaryInfo() {
            return primaryInfo;
        }

        public String getSecondaryInfo() {
            return secondaryInfo;
        }

        public boolean hasExtraDesc() {
            // Null or "" gives false, but a string of only spaces still counts as present.
            return extraDesc != null && !extraDesc.isEmpty();
        }

        public String getExtraDesc() {
            return extraDesc;
        }

        public boolean isEnabled() {
            // The null check runs before unboxing. Status 0 gives true, while 1 or a missing
            // status gives false.
            return status != null && status == 0;
        }

        public boolean isSelected() {
            // Returns the same flag as isMarked, and the server's selected value is not consulted.
            return marked;
        }

        public boolean isMarked() {
            return marked;
        }

        public void setMarked(boolean marked) {
            // This is the only state that can change, and a fresh parse resets it to false.
            this.marked = marked;
        }

        public String getCarType() {
            return carType;
        }

        public String getPrice() {
            return price;
        }

        public PayTag getPayType() {
            return payType;
        }

        public String getTime() {
            return time;
        }

        public String getDistance() {
            return distance;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getSelected() {
            return selected;
        }
    }
}
