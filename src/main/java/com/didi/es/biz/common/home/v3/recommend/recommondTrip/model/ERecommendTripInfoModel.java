/*
 * Gson model of the trip recommendation answer: a list of recommendations, each naming its trip by
 * travel_id, its scene, and a car_info block with the ctx_key, title and button text; every class
 * here is Serializable.
 */
package com.didi.es.biz.common.home.v3.recommend.recommondTrip.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Car recommendations for the rider's trips: per trip, the car scene to call and its button.
 */
public class ERecommendTripInfoModel implements Serializable {

    @SerializedName("order_recommend_list")
    public List<OrderRecommend> orderRecommendList;

    @Override
    public String toString() {
        // Prints the list through the list's own toString; the nested classes do not override
        // toString.
        return "ERecommendTripInfoModel{orderRecommendList=" + orderRecommendList + '}';
    }

    public static class OrderRecommend implements Serializable {

        @SerializedName("travel_id")
        public String travelId;

        @SerializedName("recommend_scene_id")
        public String recommendSceneId;

        @SerializedName("car_info")
        public CarInfo carInfo;
    }

    public static class CarInfo implements Serializable {

        @SerializedName("ctx_key")
        public String ctxKey;

        @SerializedName("title")
        public String title;

        @SerializedName("btn_title")
        public String btnTitle;
    }
}
