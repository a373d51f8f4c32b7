/*
 * Models an order tab response whose data holds five int flags that Gson reads from the JSON keys
 * travel, hotel, oil, train and flight.
 */
package com.didi.es.car.model.order;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 订单tab
 */
public class EOrderTabModel extends BaseResult {

    @SerializedName("data")
    private OrderTab data;

    public OrderTab getData() {
        return data;
    }

    public void setData(OrderTab data) {
        this.data = data;
    }

    /**
     * Extends BaseResult itself, so it also carries whatever fields BaseResult declares next to
     * the five flags.
     */
    public static class OrderTab extends BaseResult {

        @SerializedName("travel")
        private int travel;
        /**
         * Gson matches the annotation string, not the Java name, so renaming the field or its
         * accessors keeps parsing intact, while changing the annotation value would leave the flag
         * at 0.
         */
        @SerializedName("hotel")
        private int isShowHotel;
        @SerializedName("oil")
        private int isShowOil;
        @SerializedName("train")
        private int isShowTrain;
        /**
         * The JSON key flight fills isShowFight, and its getter and setter take that same
         * spelling.
         */
        @SerializedName("flight")
        private int isShowFight;


        public int getTravel() {
            return travel;
        }

        public void setTravel(int travel) {
            this.travel = travel;
        }

        public int getIsShowHotel() {
            return isShowHotel;
        }

        public void setIsShowHotel(int isShowHotel) {
            this.isShowHotel = isShowHotel;
        }

        public int getIsShowFight() {
            return isShowFight;
        }

        public void setIsShowFight(int isShowFight) {
            this.isShowFight = isShowFight;
        }

        public int getIsShowTrain() {
            return isShowTrain;
        }

        public void setIsShowTrain(int isShowTrain) {
            this.isShowTrain = isShowTrain;
        }

        public int getIsShowOil() {
            return isShowOil;
        }

        public void setIsShowOil(int isShowOil) {
            this.isShowOil = isShowOil;
        }
    }
}
