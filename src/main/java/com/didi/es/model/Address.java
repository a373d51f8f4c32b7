/*
 * Holds one place (id, names, city, coordinates, tag, source, type) and moves it between forms.
 * parse reads a JSON object and toJson writes one back. parseFromParam fills destination fields
 * from request params, and writeToParcel with the Parcel constructor carries the place across
 * Android parcels. The three nested enums map stored ints to named values, and each from method
 * falls back to None for an unknown id. The tag int drives isHome, isCompany and isFavorite.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.utils.ResourceUtils;
import com.didi.es.utils.StringUtils;
import com.didi.es.psngr.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Address extends BaseObject {

    public enum AddressSource {
        None(0), FromSearch(1), OpenInput(2), Recommend(3), LocalHistory(4), ReverseGeo(5), Home(7), Company(8),
        Favorite(11);

        public int mId = 0;

        AddressSource(int id) {
            mId = id;
        }

        /**
         * Scans values in order; an id with no match, such as 6, returns None rather than null.
         */
        public static AddressSource from(int id) {
            AddressSource addressType = None;
            for (AddressSource type : values()) {
                if (type.mId == id) {
                    addressType = type;
                    break;
                }
            }
            return addressType;
        }
    }

    /**
     * 地址tag类型
     */
    public enum AddressTag {
        None(0), Home(1), Company(2), Favorite(3);
        public int mId = 0;

        AddressTag(int id) {
            mId = id;
        }

        /**
         * Returns a localized label from resources for Home, Company and Favorite; None gives an
         * empty string.
         */
        public String getName() {
            switch (mId) {
                case 1:
                    return ResourceUtils.getString(R.string.address_home);
                case 2:
                    return ResourceUtils.getString(R.string.address_company);
                case 3:
                    return ResourceUtils.getString(R.string.address_common);
                default:
                    return "";
            }
        }

        public static AddressTag from(int id) {
            AddressTag addressType = None;
            for (AddressTag type : values()) {
                if (type.mId == id) {
                    addressType = type;
                    break;
                }
            }
            return addressType;
        }
    }

    /**
     * 地址的type
     */
    public enum AddressType {
        /**
         * Ids 1 and 2 map to FromPos and ToPos, and from falls back to None the same way as the
         * other enums.
         */
        None(0), FromPos(1), ToPos(2);
        public int mId = 0;

        AddressType(int id) {
            mId = id;
        }

        public static AddressType from(int id) {
            AddressType addressType = None;
            for (AddressType type : values()) {
                if (type.mId == id) {
                    addressType = type;
                    break;
                }
            }
            return addressType;
        }
    }

    /**
     * 地址的id
     */
    private String addrId;

    /**
     * 地址的名称
     */
    private String displayname;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 地址
     */
    private String address;

    /**
     * 城市id
     */
    private String cityId;

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;

    /**
     * 地址的tag
     *
     * @value 1 : 家 2 : 公司 3 : 常用地址
     */
    private int tag;

    /**
     * 来源, 取值见 {@link AddressSource}
     */
    private int source;

    /**
     * Holds an AddressType id. parse and toJson leave it out, so only the parcel and setType carry
     * it.
     */
    private int type;

    /**
     * Compares the raw tag with an enum id, so tag 1 is home, 2 is company and 3 is favorite; any
     * other value makes all three checks false.
     */
    public boolean isHome() {
        return AddressTag.Home.mId == getTag();
    }

    public boolean isCompany() {
        return AddressTag.Company.mId == getTag();
    }

    public boolean isFavorite() {
        return AddressTag.Favorite.mId == getTag();
    }

    /**
     * Fills the destination fields from request params and returns this for chaining. Null params
     * leave the object unchanged, including its source.
     */
    public Address parseFromParam(RequestParams params) {
        if (params != null) {
            // Values under these three keys are cast to String, so they must be Strings or null.
            setAddress((String) params.get("poi_to_addr"));
            setDisplayname((String) params.get("poi_to_name"));
            setCityId((String) params.get("to_city_id"));
            Object latObj = params.get("lat_to");
            if (latObj != null) {
                try {
                    // The value's toString is parsed, so a Double or a numeric string both work.
                    // An empty string is skipped, and a bad number such as "abc" is caught, which
                    // leaves lat unchanged.
                    if (!StringUtils.isEmpty(latObj.toString())) {
                        setLat(Double.parseDouble(latObj.toString()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Object lngObj = params.get("lng_to");
            if (lngObj != null) {
                try {
                    if (!StringUtils.isEmpty(lngObj.toString())) {
                        setLng(Double.parseDouble(lngObj.toString()));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Every address filled this way is marked LocalHistory (4), whatever the params held.
            setSource(AddressSource.LocalHistory.mId);
        }
        return this;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Address() {
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Missing string keys become empty strings, not null.
            addrId = jsonObject.optString("addr_id", "");
            address = jsonObject.optString("address", "");
            cityId = jsonObject.optString("city_id", "");
            cityName = jsonObject.optString("city_name", "");
            displayname = jsonObject.optString("displayname", "");
            // optDouble gives NaN when a key is missing or not numeric, and optInt gives 0; type
            // is not read here.
            lat = jsonObject.optDouble("lat");
            lng = jsonObject.optDouble("lng");
            tag = jsonObject.optInt("tag");
            source = jsonObject.optInt("source");
        }
    }

    /**
     * Writes the same keys that parse reads, with null strings written as empty strings; type is
     * not written.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addr_id", addrId == null ? "" : addrId);
            jsonObject.put("address", address == null ? "" : address);
            jsonObject.put("city_id", cityId == null ? "" : cityId);
            jsonObject.put("city_name", cityName == null ? "" : cityName);
            jsonObject.put("displayname", displayname == null ? "" : displayname);
            // org.json rejects NaN and infinite doubles with a JSONException. A NaN lat left by
            // parse therefore stops the puts here, and the catch returns only the keys added so
            // far.
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("tag", tag);
            jsonObject.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, starting with the
        // superclass fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.addrId);
        dest.writeString(this.displayname);
        dest.writeString(this.cityName);
        dest.writeString(this.address);
        dest.writeString(this.cityId);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeInt(this.tag);
        dest.writeInt(this.source);
        dest.writeInt(this.type);
    }

    /**
     * Reads in the order writeToParcel wrote; reordering either side shifts every later value.
     */
    protected Address(Parcel in) {
        super(in);
        this.addrId = in.readString();
        this.displayname = in.readString();
        this.cityName = in.readString();
        this.address = in.readString();
        this.cityId = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.tag = in.readInt();
        this.source = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public String toString() {
        return "Address{" + "addrId='" + addrId + '\'' + ", displayname='" + displayname + '\''
                + ", cityName='" + cityName + '\'' + ", address='" + address + '\'' + ", cityId='" + cityId + '\''
                + ", lat=" + lat + ", lng=" + lng + ", tag=" + tag + ", source=" + source + ", type=" + type + '}';
    }
}
