/*
 * Gathers nearby drivers from a JSON "annotation" array into a map keyed by driver id, along with
 * an arrival-time string. parse adds to the existing map, so repeated calls accumulate drivers.
 * The Parcel form holds the scalar fields, then a count followed by key/driver pairs, then the
 * arrival time, and the constructor reads them back in that order. The productId, eat,
 * eatDistance, eatStr, redirect and orderState fields are carried only through the Parcel; parse
 * does not set them.
 */
package com.didi.biz.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.model.CarDriver;
import com.didi.biz.net.model.PBaseObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearByDriver extends PBaseObject {

    /**
     * parse fills a LinkedHashMap, which keeps the array order; the Parcel constructor builds a
     * plain HashMap, so that order is not kept after unparceling.
     */
    public Map<String, CarDriver> carDrivers;
    public String                 arrivalTime;
    public String                 eatStr;
    public int    productId     = 0;
    public int    eat;
    public int    eatDistance   = 0;
    public int    redirect      = 0;
    public int    orderState    = 0;
    public NearByDriver() {
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        // The map is created only once. Later parse calls keep the earlier entries, and a driver
        // whose id repeats replaces the earlier entry.
        if (carDrivers == null) {
            carDrivers = new LinkedHashMap<String, CarDriver>();
        }

        if (jsonObject.has("annotation")) {
            try {
                JSONArray array = jsonObject.optJSONArray("annotation");
                if (array != null) {
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws when an element is not an object; the catch then
                        // ends the loop, and the drivers already added are kept.
                        JSONObject object = array.getJSONObject(i);
                        CarDriver driver = new CarDriver();
                        driver.parse(object);
                        carDrivers.put(driver.driverId, driver);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // arrivalTime changes only when the key is present; otherwise it keeps its previous value.
        if (jsonObject.has("arrive_time")) {
            arrivalTime = jsonObject.optString("arrive_time");
        }
    }

    protected NearByDriver(Parcel in) {
        super(in);
        productId = in.readInt();
        eat = in.readInt();
        eatDistance = in.readInt();
        eatStr = in.readString();
        redirect = in.readInt();
        orderState = in.readInt();
        // The count that writeToParcel writes before the pairs sizes the map and sets how many
        // pairs are read.
        int len = in.readInt();
        carDrivers = new HashMap<String, CarDriver>(len);
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            CarDriver value = (CarDriver) in.readParcelable(CarDriver.class.getClassLoader());
            carDrivers.put(key, value);
        }
        arrivalTime = in.readString();
    }

    @Override
    public String toString() {
        return "NearByDriver{" +
                "carDrivers=" + carDrivers +
                ", arrivalTime='" + arrivalTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(productId);
        dest.writeInt(eat);
        dest.writeInt(eatDistance);
        dest.writeString(eatStr);
        dest.writeInt(redirect);
        dest.writeInt(orderState);
        // carDrivers must be non-null here. It is set by parse or the Parcel constructor, but not
        // by the no-argument constructor.
        dest.writeInt(carDrivers.size());
        for (Map.Entry<String, CarDriver> entry : carDrivers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(),flags);
        }
        dest.writeString(arrivalTime);
    }

    public static final Parcelable.Creator<NearByDriver> CREATOR = new Parcelable.Creator<NearByDriver>() {
        @Override
        public NearByDriver createFromParcel(Parcel in) {
            return new NearByDriver(in);
        }

        @Override
        public NearByDriver[] newArray(int size) {
            return new NearByDriver[size];
        }
    };

}
