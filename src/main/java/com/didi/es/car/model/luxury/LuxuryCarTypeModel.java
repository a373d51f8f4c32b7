/*
 * Response model for a list of car types: an empty-list hint, city id, version and cur_version
 * strings, a data_entrype value and the LuxuryCarInfo list. It extends BaseResult. Parceling first
 * hands the parcel to the base class and then adds its own fields, so the base data always comes
 * first on both the write side and the read side.
 */
package com.didi.es.car.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class LuxuryCarTypeModel extends BaseResult {
    private String car_type_list_empty_hint;

    private String city_id;

    private String version;

    private String data_entrype;

    private String cur_version;

    private List<LuxuryCarInfo> car_list;

    public String getCar_type_list_empty_hint() {
        return car_type_list_empty_hint;
    }

    public void setCar_type_list_empty_hint(String car_type_list_empty_hint) {
        this.car_type_list_empty_hint = car_type_list_empty_hint;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData_entrype() {
        return data_entrype;
    }

    public void setData_entrype(String data_entrype) {
        this.data_entrype = data_entrype;
    }

    public String getCur_version() {
        return cur_version;
    }

    public void setCur_version(String cur_version) {
        this.cur_version = cur_version;
    }

    public List<LuxuryCarInfo> getCar_list() {
        return car_list;
    }

    public void setCar_list(List<LuxuryCarInfo> car_list) {
        this.car_list = car_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first because the Parcel constructor calls super(in) before its
        // own reads. The two sides must stay in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.car_type_list_empty_hint);
        dest.writeString(this.city_id);
        dest.writeString(this.version);
        dest.writeString(this.data_entrype);
        dest.writeString(this.cur_version);
        // writeList records the list size and then writes each element as a value, so each
        // LuxuryCarInfo is written through its own writeToParcel.
        dest.writeList(this.car_list);
    }

    public LuxuryCarTypeModel() {
    }

    protected LuxuryCarTypeModel(Parcel in) {
        super(in);
        this.car_type_list_empty_hint = in.readString();
        this.city_id = in.readString();
        this.version = in.readString();
        this.data_entrype = in.readString();
        this.cur_version = in.readString();
        // The list is created here before readList fills it, so car_list is never null after
        // unparcelling, even though a newly constructed object starts with null.
        this.car_list = new ArrayList<LuxuryCarInfo>();
        // LuxuryCarInfo's class loader is passed so readList can find the element class when it
        // rebuilds each entry.
        in.readList(this.car_list, LuxuryCarInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild the model from a parcel. newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<LuxuryCarTypeModel> CREATOR = new Parcelable.Creator<LuxuryCarTypeModel>() {
        @Override
        public LuxuryCarTypeModel createFromParcel(Parcel source) {
            return new LuxuryCarTypeModel(source);
        }

        @Override
        public LuxuryCarTypeModel[] newArray(int size) {
            return new LuxuryCarTypeModel[size];
        }
    };
}
