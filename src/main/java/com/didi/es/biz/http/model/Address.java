/*
 * Holds one location record (ids, names, city, coordinates, tag, source, type and a recommendation
 * flag) and moves it between forms: parse fills it from a JSON object, parseFromParam fills the
 * destination fields from request parameters, toJson serializes it, and writeToParcel with the
 * Parcel constructor and CREATOR carry it across Android parcels. The int fields tag, type and
 * source hold the ids of the nested enums. Each enum's from method turns an id back into a
 * constant and falls back to None. isHome, isCompany and isFavorite test tag against those ids.
 * Both fill methods overwrite fields on the same instance, so whichever runs last wins for the
 * fields it writes.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.JsonConverter;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

import org.json.JSONObject;

public class Address extends BaseObject {

    private String poiId;
    private String poiType;
    private String addrId;
    private String displayname;
    private String cityName;
    private String address;
    private String cityId;
    private double lat;
    private double lng;
    /**
     * Tag id from AddressTag: 0 none, 1 home, 2 company, 3 favorite; isHome, isCompany and
     * isFavorite compare against these.
     */
    private int tag;
    /**
     * Source id from AddressSource; parseFromParam sets it to 4, the LocalHistory id.
     */
    private int source;
    /**
     * Type id from AddressType; neither parse method writes it, so it changes only through setType
     * or the Parcel constructor.
     */
    private int type;

    /**
     * Not read by parse or parseFromParam; only setRecommendPoi and the Parcel constructor change
     * it.
     */
    private boolean isRecommendPoi;

    public enum AddressTag {
        None(0), Home(1), Company(2), Favorite(3);
        public int mId = 0;

        AddressTag(int id) {
            mId = id;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Returns the localized label for home, company or favorite tags, and an empty string for
         * None.
         */
        public String getName() {
            switch (mId) {
                case 1:
                    return ResUtils.getString(R.string.address_home);
                case 2:
                    return ResUtils.getString(R.string.address_company);
                case 3:
                    return ResUtils.getString(R.string.address_common);
                default:
                    return "";
            }
        }

        /**
         * Linear search over values() by id; an unknown id such as 9 returns None rather than
         * null, so callers get a constant in every case.
         */
        public static AddressTag from(int id) {
            AddressTag type = None;
            for (AddressTag item : values()) {
                if (item.mId == id) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }

    public enum AddressType {
        None(0), FromPos(1), ToPos(2);
        public int mId = 0;

        AddressType(int id) {
            mId = id;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Same lookup as AddressTag.from: any id other than 0, 1 and 2 maps to None.
         */
        public static AddressType from(int id) {
            AddressType type = None;
            for (AddressType item : values()) {
                if (item.mId == id) {
                    type = item;
                    break;
                }
            }
            return type;
        }
    }

    public enum AddressSource {
        /**
         * Ids are not contiguous: 6, 9 and 10 have no constant, so from(6) returns None.
         */
        None(0), FromSearch(1), OpenInput(2), Recommend(3), LocalHistory(4), ReverseGeo(5),
        Home(7), Company(8), Favorite(11);
        public int mId = 0;

        AddressSource(int id) {
            mId = id;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public static AddressSource from(int id) {
            AddressSource type = None;
            for (AddressSource item : values()) {
                if (item.mId == id) {
                    type = item;
                    break;
                }
            }
            return type;
        }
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

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public void setRecommendPoi(boolean recommendPoi) {
        isRecommendPoi = recommendPoi;
    }

    /**
     * Compares the raw tag field, so a tag holding an id with no enum constant makes all three
     * checks false.
     */
    public boolean isHome() {
        return AddressTag.Home.mId == tag;
    }

    public boolean isCompany() {
        return AddressTag.Company.mId == tag;
    }

    public boolean isFavorite() {
        return AddressTag.Favorite.mId == tag;
    }

    public Address() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Missing string keys become an empty string, missing lat or lng become NaN through optDouble,
     * and missing tag or source become 0. A null object returns early and leaves every field
     * unchanged. type and isRecommendPoi are not touched.
     */
    public void parse(JSONObject addrInfo) {
        if (addrInfo == null) return;

        addrId = addrInfo.optString("addr_id", "");
        address = addrInfo.optString("address", "");
        cityId = addrInfo.optString("city_id", "");
        cityName = addrInfo.optString("city_name", "");
        displayname = addrInfo.optString("displayname", "");
        lat = addrInfo.optDouble("lat");
        lng = addrInfo.optDouble("lng");
        tag = addrInfo.optInt("tag");
        source = addrInfo.optInt("source");
        poiId = addrInfo.optString("poi_id", "");
        poiType = addrInfo.optString("poi_type", "");
    }

    //该方法解析请求参数中的终点信息
    public Address parseFromParam(RequestParams params) {
        // With no params the instance is returned unchanged, so callers can still chain on the
        // result.
        if (params == null) {
            return this;
        }

        // poiId and poiType keep their current value when their key is absent, while address,
        // displayname and cityId are overwritten with whatever get returns, null included. A
        // non-String value under any of these five keys throws ClassCastException.
        poiId = params.get("to_poi_id") == null ? poiId : (String) params.get("to_poi_id");
        poiType = params.get("to_poi_type") == null ? poiType : (String) params.get("to_poi_type");
        address = (String) params.get("poi_to_addr");
        displayname = (String) params.get("poi_to_name");
        cityId = (String) params.get("to_city_id");
        //设置经纬度
        Object lat_to = params.get("lat_to");
        if (lat_to != null) {
            try {
                if (!StringUtils.isEmpty(lat_to.toString())) {
                    lat = Double.parseDouble(lat_to.toString());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Same handling as lat_to: "116.4" sets lng to 116.4, while empty or malformed input keeps
        // the old value.
        Object lng_to = params.get("lng_to");
        if (lng_to != null) {
            try {

                if (!StringUtils.isEmpty(lng_to.toString())) {
                    lng = Double.parseDouble(lng_to.toString());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Set whatever the params contain, marking the address as coming from local history.
        source = AddressSource.LocalHistory.mId;

        return this;
    }

    /**
     * Serialization is delegated to JsonConverter with Address as the target class.
     */
    public String toJson() {
        JsonConverter<Address> converter = new JsonConverter<>();
        return converter.serialize(this, Address.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(poiId);
        dest.writeString(poiType);
        dest.writeString(addrId);
        dest.writeString(displayname);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(cityId);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(tag);
        dest.writeInt(source);
        dest.writeInt(type);
        dest.writeByte(this.isRecommendPoi ? (byte)1 : (byte)0);
    }

    /**
     * Reads in the same order writeToParcel writes; any nonzero byte counts as true.
     */
    protected Address(Parcel in) {
        super(in);
        this.poiId = in.readString();
        this.poiType = in.readString();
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
        this.isRecommendPoi = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a parcel through the protected constructor and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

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
        // Lists every field, including type and isRecommendPoi, for logging.
        return "Address{" + "poiId='" + poiId + '\'' + ", poiType='" + poiType + '\''
                + ", addrId='"
                + addrId + '\'' + ", displayname='" + displayname + '\'' + ", cityName='" + cityName
                + '\'' + ", address='" + address + '\'' + ", cityId='" + cityId + '\'' + ", lat="
                + lat + ", lng=" + lng + ", tag=" + tag + ", source=" + source + ", type=" + type
                + ", isRecommendPoi=" + isRecommendPoi + '}';
    }
}
