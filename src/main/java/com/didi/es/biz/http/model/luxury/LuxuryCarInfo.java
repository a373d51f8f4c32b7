/*
 * Describes one car type: a type id, a level string, a combo type, icon and map-icon addresses,
 * short and full titles, a description, service and use types, a has_selected int, a product id
 * and a related-type id. Every field has a plain getter and setter under its snake_case name. The
 * object travels as a Parcelable whose writeToParcel and protected Parcel constructor walk all
 * fourteen fields in one fixed order. LuxuryCarTypeModel holds a list of these.
 */
package com.didi.es.biz.http.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseObject;

/**
 * Accessors do no checking or conversion: int fields are 0 and string fields null until they are
 * set or read from a parcel.
 */
public class LuxuryCarInfo extends BaseObject {

    private int car_type_id;
    private String require_level;
    private int combo_type;
    private String car_icon_url;
    private String car_icon_url_select;
    private String map_icon_url;
    private String car_title;
    private String car_full_title;
    private String car_describe;
    private String car_service_type;
    private String use_car_type;
    private int has_selected;
    private int product_id;
    private int car_type_relf_id;//车型关联id

    public int getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(int car_type_id) {
        this.car_type_id = car_type_id;
    }

    public String getRequire_level() {
        return require_level;
    }

    public void setRequire_level(String require_level) {
        this.require_level = require_level;
    }

    public int getCombo_type() {
        return combo_type;
    }

    public void setCombo_type(int combo_type) {
        this.combo_type = combo_type;
    }

    public String getCar_icon_url() {
        return car_icon_url;
    }

    public void setCar_icon_url(String car_icon_url) {
        this.car_icon_url = car_icon_url;
    }

    public String getCar_icon_url_select() {
        return car_icon_url_select;
    }

    public void setCar_icon_url_select(String car_icon_url_select) {
        this.car_icon_url_select = car_icon_url_select;
    }

    public String getMap_icon_url() {
        return map_icon_url;
    }

    public void setMap_icon_url(String map_icon_url) {
        this.map_icon_url = map_icon_url;
    }

    public String getCar_title() {
        return car_title;
    }

    public void setCar_title(String car_title) {
        this.car_title = car_title;
    }

    public String getCar_full_title() {
        return car_full_title;
    }

    public void setCar_full_title(String car_full_title) {
        this.car_full_title = car_full_title;
    }

    public String getCar_describe() {
        return car_describe;
    }

    public void setCar_describe(String car_describe) {
        this.car_describe = car_describe;
    }

    public String getCar_service_type() {
        return car_service_type;
    }

    public void setCar_service_type(String car_service_type) {
        this.car_service_type = car_service_type;
    }

    public String getUse_car_type() {
        return use_car_type;
    }

    public void setUse_car_type(String use_car_type) {
        this.use_car_type = use_car_type;
    }

    public int getHas_selected() {
        return has_selected;
    }

    public void setHas_selected(int has_selected) {
        this.has_selected = has_selected;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getCar_type_relf_id() {
        return car_type_relf_id;
    }

    public void setCar_type_relf_id(int car_type_relf_id) {
        this.car_type_relf_id = car_type_relf_id;
    }

    /**
     * Returns 0 because the parcel carries only strings and ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings interleaved: car_type_id, require_level and combo_type, then eight
     * strings, then three ints. The constructor must read the same types in the same order, since
     * a parcel holds no field names and a reordered line would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.car_type_id);
        dest.writeString(this.require_level);
        dest.writeInt(this.combo_type);
        dest.writeString(this.car_icon_url);
        dest.writeString(this.car_icon_url_select);
        dest.writeString(this.map_icon_url);
        dest.writeString(this.car_title);
        dest.writeString(this.car_full_title);
        dest.writeString(this.car_describe);
        dest.writeString(this.car_service_type);
        dest.writeString(this.use_car_type);
        dest.writeInt(this.has_selected);
        dest.writeInt(this.product_id);
        dest.writeInt(this.car_type_relf_id);
    }

    public LuxuryCarInfo() {
    }

    /**
     * Mirrors writeToParcel line for line. Adding a field means adding it at the same position in
     * both places, for example after car_type_relf_id in each.
     */
    protected LuxuryCarInfo(Parcel in) {
        this.car_type_id = in.readInt();
        this.require_level = in.readString();
        this.combo_type = in.readInt();
        this.car_icon_url = in.readString();
        this.car_icon_url_select = in.readString();
        this.map_icon_url = in.readString();
        this.car_title = in.readString();
        this.car_full_title = in.readString();
        this.car_describe = in.readString();
        this.car_service_type = in.readString();
        this.use_car_type = in.readString();
        this.has_selected = in.readInt();
        this.product_id = in.readInt();
        this.car_type_relf_id = in.readInt();
    }

    /**
     * LuxuryCarTypeModel's readList finds this CREATOR through the class loader it passes, so
     * renaming or removing it breaks rebuilding the car list.
     */
    public static final Parcelable.Creator<LuxuryCarInfo> CREATOR = new Parcelable.Creator<LuxuryCarInfo>() {
        @Override
        public LuxuryCarInfo createFromParcel(Parcel source) {
            return new LuxuryCarInfo(source);
        }

        @Override
        public LuxuryCarInfo[] newArray(int size) {
            return new LuxuryCarInfo[size];
        }
    };
}
