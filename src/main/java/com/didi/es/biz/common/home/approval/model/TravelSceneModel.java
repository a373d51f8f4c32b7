/*
 * Keeps the travel-scene view of an institution: the id, service category, icon, jump schema,
 * car-use config and detail entry. It is refreshed from an InstitutionSceneInfo through
 * updateSceneInfo and carried between components as a Parcelable. The car-use getters read through
 * useCarConfig and give false or null when it is absent. Its nested Icon type is parcelled with
 * both id and url.
 */
package com.didi.es.biz.common.home.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TravelSceneModel implements Parcelable {
    @SerializedName("institution_id")
    public String institutionId;
    @SerializedName("service_category")
    public int serviceCategory;//业务类型

    /**
     * Gson fills this from the JSON key "icon" by field name; updateSceneInfo can also replace it.
     */
    public Icon icon;//订单集合图标
    public String schema;//点击固定标签跳转schema

    @SerializedName("use_car_config")
    public InstitutionCarConfig useCarConfig;//用车场景下的用车人|用车类型 配置项

    @SerializedName("institution_source")
    public int institutionSource;

    // 场景入口名称
    @SerializedName("institution_detail_name")
    public String institutionDetailName;

    @SerializedName("institution_detail_url")
    public String institutionDetailUrl;

    /**
     * Overwrites every scene field from info, including with nulls, except icon. A new Icon is
     * built only when info carries iconInfo; otherwise the previous icon is kept. info must be
     * non-null, because its fields are read directly. useCarConfig is assigned by reference, so
     * later changes to that config object show in both models.
     */
    public void updateSceneInfo(InstitutionSceneInfo info) {
        this.serviceCategory = info.serviceCategory;
        if (info.iconInfo != null) {
            // A fresh Icon is needed because iconInfo is a different type; the outer class can set
            // the nested Icon's private id and url directly.
            icon = new Icon();
            icon.id = info.iconInfo.id;
            icon.url = info.iconInfo.url;
        }
        this.schema = info.schema;
        this.institutionId = info.institutionId;
        this.useCarConfig = info.useCarConfig;
        this.institutionSource = info.institutionSource;
        this.institutionDetailName = info.institutionDetailName;
        this.institutionDetailUrl = info.institutionDetailUrl;
    }


    public String getIconUrl() {
        return icon != null ? icon.getUrl() : "";
    }

    /**
     * Substitutes "" whenever StringUtils2.isEmpty accepts the stored id, so callers always get
     * the empty string for that case.
     */
    public String getInstitutionId() {
        return StringUtils2.isEmpty(institutionId) ? "" : institutionId;
    }

    public int getInstitutionSource() {
        return institutionSource;
    }

    public InstitutionCarConfig getUseCarConfig() {
        return useCarConfig;
    }

    /**
     * True only with a config present and its guest flag equal to 1; the self check below works
     * the same way.
     */
    public boolean isEnableGuest() {
        return useCarConfig != null && useCarConfig.getEnableGuest() == 1;
    }

    public boolean isEnableSelf() {
        return useCarConfig != null && useCarConfig.getEnableSelf() == 1;
    }

    /**
     * 获取用车的标签页，没有时返回null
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
                ", serviceCategory=" + serviceCategory +
                ", icon=" + icon +
                ", schema=" + schema +
                ", useCarConfig=" + useCarConfig +
                ", institutionId=" + institutionId +
                ", institutionSource=" + institutionSource +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror the Parcel constructor, from serviceCategory first to the detail url last;
     * changing one side alone misaligns all later reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serviceCategory);
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.schema);
        dest.writeParcelable(this.useCarConfig, flags);
        dest.writeString(this.institutionId);
        dest.writeInt(this.institutionSource);
        dest.writeString(this.institutionDetailName);
        dest.writeString(this.institutionDetailUrl);
    }

    protected TravelSceneModel(Parcel in) {
        this.serviceCategory = in.readInt();
        this.icon = in.readParcelable(Icon.class.getClassLoader());
        this.schema = in.readString();
        this.useCarConfig = in.readParcelable(InstitutionCarConfig.class.getClassLoader());
        this.institutionId = in.readString();
        this.institutionSource = in.readInt();
        this.institutionDetailName = in.readString();
        this.institutionDetailUrl = in.readString();
    }

    public static final Creator<TravelSceneModel> CREATOR = new Creator<TravelSceneModel>() {
        @Override
        public TravelSceneModel createFromParcel(Parcel source) {
            return new TravelSceneModel(source);
        }

        @Override
        public TravelSceneModel[] newArray(int size) {
            return new TravelSceneModel[size];
        }
    };


    static class Icon implements Parcelable {

        /**
         * Private, yet TravelSceneModel reads and writes it directly, because Java gives an outer
         * class access to its nested class's private members.
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id +
                    "url='" + url +
                    '}';
        }

        public Icon() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, then url, matching the Parcel constructor's read order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.url);
        }

        protected Icon(Parcel in) {
            this.id = in.readInt();
            this.url = in.readString();
        }

        public static final Creator<Icon> CREATOR = new Creator<Icon>() {
            @Override
            public Icon createFromParcel(Parcel source) {
                return new Icon(source);
            }

            @Override
            public Icon[] newArray(int size) {
                return new Icon[size];
            }
        };


    }
}
