package com.didi.es.biz.common.home.v3.recommend.recommondTrip.model;

import com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model.TripInstitutionModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One recommended trip of the trip picker (TripRecommendAdapter): its icon, title, highlighted
 * subtitle and button, the trip's institution, and the recommendation context that choosing it
 * copies onto that institution.
 */
public class RecommendTripItem implements Serializable {

    @SerializedName("title_icon")
    public String titleIcon;

    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("btn_title")
    public String btnTitle;

    @SerializedName("trip_institution_info")
    public TripInstitutionModel tripInstitutionInfo;

    @SerializedName("ctx_key")
    public String ctxKey;

    @SerializedName("recommend_scene_id")
    public String recommendSceneId;

    @SerializedName("default_tab_id")
    public int defaultTabId;

    @SerializedName("default_sub_tab_id")
    public int defaultSubTabId;

    @SerializedName("channel")
    public String channel;
}
