/*
 * Holds one business-trip taxi entry that Gson fills from snake_case JSON keys and that is passed
 * between Android components as a Parcelable. Callers do not reach into the nested
 * TravelSceneModel themselves: the convenience getters walk the chain sceneInfo, its use-car
 * config, and its fields, and fall back to "", 0, null or false when any link is null.
 * updateSceneInfo hands institutionSceneInfo to sceneInfo, so those getters reflect that data only
 * after it has run. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 商旅能力模型
 */
public class BusinessTripTaxiPower extends BaseObject {

    private String title;
    private int type;
    @SerializedName("secondary_title")
    private String secondaryTitle;
    @SerializedName("third_title")
    private String thirdTitle;
    /**
     * Station ids as integers; never null after unparceling, since the Parcel constructor fills a
     * fresh list.
     */
    private List<Integer> stations;
    @SerializedName("scene_info")
    private TravelSceneModel sceneInfo;
    // 场景化数据
    @SerializedName("institution_scene_info")
    public InstitutionSceneInfo institutionSceneInfo;

    /**
     * Public and filled by Gson; writeToParcel writes it last, and the Parcel constructor reads it
     * last to match.
     */
    @SerializedName("recommend_scene_id")
    public String recommendSceneId;

    // sceneInfo 与 institutionSceneInfo 都不为 null 时，用 institutionSceneInfo 更新 sceneInfo
    public void updateSceneInfo() {
        // Does nothing unless both objects are present, so calling it on a partial response is
        // harmless.
        if (this.sceneInfo != null && this.institutionSceneInfo != null) {
            this.sceneInfo.updateSceneInfo(this.institutionSceneInfo);
        }
    }

    public String getIconUrl() {
        if (this.sceneInfo != null) {
            return this.sceneInfo.getIconUrl();
        }
        // Returns an empty string rather than null, so callers can use the result without a null
        // check.
        return "";
    }

    public List<CallCarTabs> getCallCarTabs() {
        // Checks each link of the chain in turn, so a missing scene, config or tab list gives null
        // instead of throwing.
        if (this.sceneInfo != null && this.sceneInfo.getUseCarConfig() != null && this.sceneInfo.getUseCarConfig().getCallCarTabs() != null) {
            return this.sceneInfo.getUseCarConfig().getCallCarTabs();
        }
        // Unlike the string getters, this falls back to null, so callers must check the result
        // before iterating it.
        return null;
    }

    public String getInstitutionID() {
        if (this.sceneInfo != null) {
            return this.sceneInfo.getInstitutionId();
        }
        return "";
    }

    public boolean isEnableGuest() {
        // Only a config value of exactly 1 enables guests; 0, any other number, or a missing scene
        // or config gives false.
        return this.sceneInfo != null && this.sceneInfo.getUseCarConfig() != null && this.sceneInfo.getUseCarConfig().getEnableGuest() == 1;
    }
    public boolean isEnableSelf() {
        return this.sceneInfo != null && this.sceneInfo.getUseCarConfig() != null && this.sceneInfo.getUseCarConfig().getEnableSelf() == 1;
    }


    public int getInstitutionSource() {
        if (this.sceneInfo != null) {
            return this.sceneInfo.getInstitutionSource();
        }
        // 0 is returned when there is no scene info, which is the same as an int field that was
        // never set.
        return 0;
    }

    public BusinessTripTaxiPower() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public List<Integer> getStations() {
        return stations;
    }

    public void setStations(List<Integer> stations) {
        this.stations = stations;
    }

    public void setSceneInfo(TravelSceneModel sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public TravelSceneModel getSceneInfo() {
        return sceneInfo;
    }

    @Override
    public String toString() {
        return "BusinessTripTaxiPower{"
                + "title='" + title + '\''
                + ", type=" + type
                + ", secondaryTitle='" + secondaryTitle + '\''
                + ", thirdTitle='" + thirdTitle + '\''
                + ", stations='" + stations + '\''
                + ", sceneInfo='" + sceneInfo + '\''
                + ", institutionSceneInfo='" + institutionSceneInfo + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.secondaryTitle);
        dest.writeString(this.thirdTitle);
        dest.writeList(this.stations);
        dest.writeParcelable(this.sceneInfo, flags);
        dest.writeParcelable(this.institutionSceneInfo, flags);
        dest.writeString(this.recommendSceneId);
    }

    protected BusinessTripTaxiPower(Parcel in) {
        super(in);
        this.title = in.readString();
        this.type = in.readInt();
        this.secondaryTitle = in.readString();
        this.thirdTitle = in.readString();
        // readList appends into an existing list, so a new ArrayList is created first as its
        // target.
        this.stations = new ArrayList<>();
        in.readList(this.stations, Integer.class.getClassLoader());
        // Passes the nested type's class loader so the Parcel can rebuild that class.
        this.sceneInfo = in.readParcelable(TravelSceneModel.class.getClassLoader());
        this.institutionSceneInfo = in.readParcelable(InstitutionSceneInfo.class.getClassLoader());
        this.recommendSceneId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, going through the
     * protected constructor.
     */
    public static final Parcelable.Creator<BusinessTripTaxiPower> CREATOR = new Parcelable.Creator<BusinessTripTaxiPower>() {
        @Override
        public BusinessTripTaxiPower createFromParcel(Parcel source) {
            return new BusinessTripTaxiPower(source);
        }

        @Override
        public BusinessTripTaxiPower[] newArray(int size) {
            return new BusinessTripTaxiPower[size];
        }
    };
}
