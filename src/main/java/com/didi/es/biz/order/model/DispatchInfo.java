package com.didi.es.biz.order.model;

import com.didi.es.travel.core.order.response.PayTag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The car types the passenger may have dispatched to the order while waiting.
 */
public class DispatchInfo {
    @SerializedName("dispatch_data")
    private DispatchData dispatchData;

    public DispatchData getDispatchData() {
        return dispatchData;
    }

    public static class DispatchData {
        @SerializedName("items")
        private List<CarDispatchItem> items;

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
