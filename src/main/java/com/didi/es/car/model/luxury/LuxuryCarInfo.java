/*
 * Describes one car type option: type, product and relf ids, a level name, combo type, three icon
 * URLs, titles, descriptions and a selected flag. It is Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor move all fourteen fields in one
 * shared order. CREATOR is the hook Android uses to rebuild instances, including the elements of
 * LuxuryCarTypeModel's car_list.
 */
package com.didi.es.car.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class LuxuryCarInfo extends BaseObject {
    /***
     * 车型id
     */
    private int car_type_id;
    /***
     * 车型等级名称
     */

    private String require_level;
    /***
     * 产品id
     */
    private int product_id;
    /***
     * 车型relf id
     */
    private int car_type_relf_id;
    private int combo_type;
    /***
     * 车型图标
     */
    private String car_icon_url;
    /***
     * 车型图标选中
     */
    private String car_icon_url_select;
    /***
     * 底部图标
     */
    private String map_icon_url;
    /***
     * 标题
     */
    private String car_title;
    /***
     * 车型全称
     */
    private String car_full_title;
    /***
     * 车型简单描述
     */
    private String car_describe;
    /***
     * 车型服务类型描述
     */
    private String car_service_type;
    private String use_car_type;
    /***
     * 是否选中
     */
    private int has_selected;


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
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * product_id and car_type_relf_id come last even though they are declared earlier. Any new
     * field must go at the same position in both methods, or every later read picks up the wrong
     * value.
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

    /**
     * Leaves every field at its Java default, 0 or null, for callers that fill the object through
     * setters.
     */
    public LuxuryCarInfo() {
    }

    /**
     * Must mirror writeToParcel exactly: int, then nine strings, then three ints. Reading a string
     * where an int was written would shift every value after it.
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
     * Android reads this static field by name to turn a parcel back into an object. newArray only
     * allocates an array of nulls of the given size.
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
