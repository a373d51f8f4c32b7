/*
 * Carries one institution scene as delivered in JSON, with Gson annotations mapping snake_case
 * keys onto camelCase fields, and passes it between Android components as a Parcelable. Its
 * getters derive the icon URL, the guest and self car-use flags and the call-car tabs from the
 * nested IconInfo and InstitutionCarConfig objects. TravelSceneModel.updateSceneInfo copies these
 * fields into a travel scene.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstitutionSceneInfo implements Parcelable {
    @SerializedName("icon")
    public IconInfo iconInfo;
    @SerializedName("institution_name")
    public String institutionName;//业务名称
    @SerializedName("institution_id")
    public String institutionId;

    @SerializedName("institution_source")
    public int institutionSource;

    @SerializedName("service_category")
    public int serviceCategory;//业务类型

    /**
     * Has no annotation, so Gson matches it to the JSON key "schema" by field name.
     */
    public String schema;//点击固定标签跳转schema

    @SerializedName("use_car_config")
    public InstitutionCarConfig useCarConfig;//用车场景下的用车人|用车类型 配置项

    // 场景入口名称
    @SerializedName("institution_detail_name")
    public String institutionDetailName;

    @SerializedName("institution_detail_url")
    public String institutionDetailUrl;

    /**
     * Gives "" only when the icon object is missing; a present icon without a url still yields
     * null.
     */
    public String getIconUrl() {
        return iconInfo != null ? iconInfo.url : "";
    }

    /**
     * A flag counts as set only when a config is present and the flag equals exactly 1; the self
     * check below follows the same rule.
     */
    public boolean isEnableGuest() {
        return useCarConfig != null && useCarConfig.getEnableGuest() == 1;
    }

    public boolean isEnableSelf() {
        return useCarConfig != null && useCarConfig.getEnableSelf() == 1;
    }

    /**
     * Returns null, not an empty list, when no tabs exist, the same contract as the matching
     * getter in the other scene models.
     */
    public List<CallCarTabs> getCallCarTabs() {
        if (useCarConfig != null && useCarConfig.getCallCarTabs() != null && useCarConfig.getCallCarTabs().size() > 0) {
            return useCarConfig.getCallCarTabs();
        }
        return null;
    }

    @Override
    public String toString() {
        return "SceneModel{" +
                ", icon=" + iconInfo +
                ", institutionName=" + institutionName +
                ", institutionId=" + institutionId +
                ", institutionSource=" + institutionSource +
                ", serviceCategory=" + serviceCategory +
                ", schema=" + schema +
                ", useCarConfig=" + useCarConfig +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor exactly. writeParcelable records each nested
     * object's class so that readParcelable can rebuild it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.iconInfo, flags);
        dest.writeString(this.institutionName);
        dest.writeString(this.institutionId);
        dest.writeInt(this.institutionSource);
        dest.writeInt(this.serviceCategory);
        dest.writeString(this.schema);
        dest.writeParcelable(this.useCarConfig, flags);
        dest.writeString(this.institutionDetailName);
        dest.writeString(this.institutionDetailUrl);
    }

    protected InstitutionSceneInfo(Parcel in) {
        this.iconInfo = in.readParcelable(IconInfo.class.getClassLoader());
        this.institutionName = in.readString();
        this.institutionId = in.readString();
        this.institutionSource = in.readInt();
        this.serviceCategory = in.readInt();
        this.schema = in.readString();
        this.useCarConfig = in.readParcelable(InstitutionCarConfig.class.getClassLoader());
        this.institutionDetailName = in.readString();
        this.institutionDetailUrl = in.readString();
    }

    public static final Creator<InstitutionSceneInfo> CREATOR = new Creator<InstitutionSceneInfo>() {
        @Override
        public InstitutionSceneInfo createFromParcel(Parcel source) {
            return new InstitutionSceneInfo(source);
        }

        @Override
        public InstitutionSceneInfo[] newArray(int size) {
            return new InstitutionSceneInfo[size];
        }
    };
}
