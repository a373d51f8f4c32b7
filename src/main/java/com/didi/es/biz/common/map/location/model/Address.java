/*
 * Models one map address or point of interest, filled from a JSON object, from request parameters,
 * from a Parcel or through setters, and turned into an RpcPoi for the POI library. Three nested
 * enums give names to the small integer ids kept in the tag, type and source fields. getRpcPoi
 * builds an RpcPoi from the current fields on first use and caches it, and getRgeoPoi falls back
 * to that same cached object. The parcel write, the readFromParcel method and the Parcel
 * constructor must handle the same fields in the same order, and fields outside that sequence are
 * not carried across a Parcel.
 */
package com.didi.es.biz.common.map.location.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import org.json.JSONObject;

public class Address extends BaseObject {

    /**
     * Names the int stored in the tag field; isHome, isCompany and isFavorite compare the raw tag
     * with these ids.
     */
    public enum AddressTag {
        None(0),//noTag
        Home(1), //home
        Company(2),//company
        Favorite(3);//other

        public int mId = 0;

        private AddressTag(int id) {
            mId = id;
        }

        /**
         * Resolves a localized label through ResourceUtil for ids 1 to 3; None (id 0) matches no
         * case and returns an empty string.
         */
        public String getName() {
            String name = "";
            switch (mId) {
                case 1:
                    name = ResourceUtil.getString(R.string.address_home);
                    break;
                case 2:
                    name = ResourceUtil.getString(R.string.address_company);
                    break;
                case 3:
                    name = ResourceUtil.getString(R.string.address_common);
                    break;
            }
            return name;
        }

        /**
         * Scans values() in declaration order and returns the first match; an unknown id such as 9
         * falls through to None, so this never returns null.
         */
        public static AddressTag from(int id) {
            AddressTag result = None;
            for (AddressTag t : AddressTag.values()) {
                if (t.mId == id) {
                    result = t;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Names the int stored in the type field: FromPos is a start point and ToPos an end point.
     */
    public enum AddressType {
        None(0),
        FromPos(1),//起点
        ToPos(2),//终点
        ;
        public int mId = 0;

        AddressType(int id) {
            mId = id;
        }

        /**
         * Same lookup as AddressTag.from: an unknown id yields None.
         */
        public static AddressType from(int id) {
            AddressType result = None;
            for (AddressType t : AddressType.values()) {
                if (t.mId == id) {
                    result = t;
                    break;
                }
            }
            return result;
        }
    }


    /**
     * Names the int stored in the source field; the ids are not contiguous, so from(6), from(9) or
     * from(10) return None.
     */
    public enum AddressSource {
        None(0),
        FromSearch(1),//search
        OpenInput(2),//input
        Recommend(3),//recommend
        LocalHistory(4),//history
        ReverseGeo(5), //from geo
        Home(7),//home
        Company(8),//company
        Favorite(11),//favorite
        ;

        public int mId = 0;

        AddressSource(int id) {
            mId = id;
        }

        public static AddressSource from(int id) {
            AddressSource result = None;
            for (AddressSource t : AddressSource.values()) {
                if (t.mId == id) {
                    result = t;
                    break;
                }
            }
            return result;
        }
    }

    private boolean isHitFenceNotify;

    public String operation;

    public boolean isHitFenceNotify() {
        return isHitFenceNotify;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setHitFenceNotify(boolean hitFenceNotify) {
        isHitFenceNotify = hitFenceNotify;
    }

    public Address() {

    }

    private String poiId;
    private String poiType;
    private String addrId;
    private String displayname;
    private String cityName;
    private String address;
    private String addressAll;
    private String cityId;
    private double lat;
    private double lng;
    private int tag;
    private int source;
    private int type;
    private boolean isRecommendPoi;
    private int stationType;
    private String departureName;
    private String searchId;

    private String srctag;

    private int isRecommendAbsorb;
    private double weight;
    private String poiTag;
    private String recommendSceneId;//推荐poi的场景id
    /**
     * RpcPoi cached by getRpcPoi; once built, later setter calls on this Address are not copied
     * into it unless it is replaced through setRpcPoi.
     */
    private RpcPoi mRpcPoi;

    /**
     * Reverse-geocoded POI; when unset, getRgeoPoi returns the cached mRpcPoi itself, so both
     * getters share one object.
     */
    private RpcPoi mRgeoPoi;

    /**
     * Builds the RpcPoi only while mRpcPoi is null, copying the fields as they are at that moment;
     * every later call returns the same instance.
     */
    public RpcPoi getRpcPoi() {
        if (mRpcPoi == null) {
            mRpcPoi = new RpcPoi();
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();

            // An empty or null poiId is sent as "0".
            baseInfo.poi_id = TextUtils.isEmpty(this.poiId) ? "0" : this.poiId;
            try {
                // An empty poiType becomes 0; a non-numeric value such as "abc" throws, is
                // printed, and leaves poiType at whatever the new RpcPoiBaseInfo already held.
                baseInfo.poiType = TextUtils.isEmpty(this.poiType) ? 0 : Integer.parseInt(this.poiType);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            baseInfo.address = this.address;
            baseInfo.lat = this.lat;
            baseInfo.lng = this.lng;
            try {
                // An empty cityId becomes 1; a non-numeric value is handled as for poiType.
                baseInfo.city_id = TextUtils.isEmpty(this.cityId) ? 1 : Integer.parseInt(this.cityId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Uses the same "news_local" default as getSrctag, but without writing it back into
            // srctag.
            baseInfo.srctag = TextUtils.isEmpty(this.srctag) ? "news_local"
                    : this.srctag;
            baseInfo.displayname = this.displayname;
            // Both the display name and the main POI display name take displayname.
            baseInfo.mainPoiDisplayName = this.displayname;
            baseInfo.city_name = this.cityName;
            baseInfo.addressAll = this.address;
            mRpcPoi.base_info = baseInfo;

            // Goes through the getter, so the current stationType is copied.
            mRpcPoi.station_type = getStationType();
        }
        return mRpcPoi;
    }

    public void setRpcPoi(RpcPoi rpcPoi) {
        this.mRpcPoi = rpcPoi;
    }

    /**
     * Caches the result of getRpcPoi, which may build the RpcPoi as a side effect.
     */
    public RpcPoi getRgeoPoi() {
        if (mRgeoPoi == null) {
            mRgeoPoi = getRpcPoi();
        }
        return mRgeoPoi;
    }

    public void setRgeoPoi(RpcPoi mRgeoPoi) {
        this.mRgeoPoi = mRgeoPoi;
    }

    private StartBottomSideDesc startBottomSideDesc;

    public StartBottomSideDesc getStartBottomSideDesc() {
        return startBottomSideDesc;
    }

    public void setStartBottomSideDesc(StartBottomSideDesc startBottomSideDesc) {
        this.startBottomSideDesc = startBottomSideDesc;
    }

    /**
     * 上车点停车点属性。
     */
    private String startParkingProperty;

    public String getStartParkingProperty() {
        return startParkingProperty;
    }

    public void setStartParkingProperty(String startParkingProperty) {
        this.startParkingProperty = startParkingProperty;
    }

    public int getIsRecommendAbsorb() {
        return isRecommendAbsorb;
    }

    public void setIsRecommendAbsorb(int isRecommendAbsorb) {
        this.isRecommendAbsorb = isRecommendAbsorb;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getPoiTag() {
        return poiTag;
    }

    public void setPoiTag(String poiTag) {
        this.poiTag = poiTag;
    }

    public int getStationType() {
        return stationType;
    }

    /**
     * Stores the "news_local" default into the field the first time it is read while empty, so
     * toString and toJson show it afterwards.
     */
    public String getSrctag() {
        if (TextUtils.isEmpty(srctag)) {
            srctag = "news_local";
        }
        return srctag;
    }

    public void setSrctag(String srctag) {
        this.srctag = srctag;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public String getDepartureName() {
        return departureName;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public String getAddressAll() {
        return addressAll;
    }

    public void setAddressAll(String addressAll) {
        this.addressAll = addressAll;
    }

    /**
     * Compares the raw tag with the enum id, so any tag other than 1 is not home.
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

    /**
     * 从请求参数中读取终点信息，坐标为空时保留原值
     */
    public Address parseFromParam(RequestParams params) {
        // A null params object leaves every field unchanged and still returns this, so calls can
        // be chained.
        if (params == null) {
            return this;
        }
        // poiId and poiType are overwritten only when their keys are present; otherwise the
        // earlier values stay.
        poiId = params.get("to_poi_id") == null ? poiId : (String) params.get("to_poi_id");
        poiType = params.get("to_poi_type") == null ? poiType : (String) params.get("to_poi_type");
        // Unlike poiId, these three fields are always overwritten, becoming null when the key is
        // absent.
        address = (String) params.get("poi_to_addr");
        displayname = (String) params.get("poi_to_name");
        cityId = (String) params.get("to_city_id");
        // The value is read through toString, so both a Number and a String work; an empty string
        // keeps the old lat, "31.2" sets 31.2, and a non-numeric string throws, is printed and
        // also keeps the old value.
        Object o = params.get("lat_to");
        if (o != null) {
            try {
                lat = StringUtils2.isEmpty(o.toString()) ? lat : Double.parseDouble(o.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Same handling as lat: empty or non-numeric input keeps the old lng.
        o = params.get("lng_to");
        if (o != null) {
            try {
                lng = StringUtils2.isEmpty(o.toString()) ? lng : Double.parseDouble(o.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Every address parsed this way is marked as coming from local history (id 4), whatever
        // its source was before.
        source = AddressSource.LocalHistory.mId;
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

    /**
     * Falls back to displayname when address is null or empty, so the result can still be null if
     * both are missing.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            return displayname;
        }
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
        return this.isRecommendPoi;
    }

    public void setRecommendPoi(boolean recommendPoi) {
        isRecommendPoi = recommendPoi;
    }

    /**
     * Treats a zero on either axis as having no coordinate; a point with lat 0.0 and lng 116.4
     * returns false.
     */
    public boolean hasCoordinate() {
        return 0 != lat && 0 != lng;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getRecommendSceneId() {
        return recommendSceneId;
    }

    public void setRecommendSceneId(String recommendSceneId) {
        this.recommendSceneId = recommendSceneId;
    }

    /**
     * A null object leaves the fields unchanged; otherwise it replaces only the listed fields.
     */
    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        // String keys that are missing become empty strings rather than null.
        addrId = data.optString("addr_id", "");
        address = data.optString("address", "");
        cityId = data.optString("city_id", "");
        cityName = data.optString("city_name", "");
        displayname = data.optString("displayname", "");
        // org.json optDouble gives NaN for a missing lat or lng, and optInt gives 0 for a missing
        // tag or source, which maps to None.
        lat = data.optDouble("lat");
        lng = data.optDouble("lng");
        tag = data.optInt("tag");
        source = data.optInt("source");
        poiId = data.optString("poi_id", "");
        poiType = data.optString("poi_type", "");
    }

    /**
     * Serializes this object with GsonUtils, passing Address.class as the type.
     */
    public String toJson() {
        GsonUtils<Address> gsonUtils = new GsonUtils<Address>();
        return gsonUtils.toJson(this, Address.class);
    }

    @Override
    public String toString() {
        return "Address{" +
                "poiId='" + poiId + '\'' +
                ", poiType='" + poiType + '\'' +
                ", addrId='" + addrId + '\'' +
                ", displayname='" + displayname + '\'' +
                ", cityName='" + cityName + '\'' +
                ", address='" + address + '\'' +
                ", addressAll='" + addressAll + '\'' +
                ", cityId='" + cityId + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", tag=" + tag +
                ", source=" + source +
                ", type=" + type +
                ", isRecommendPoi=" + isRecommendPoi +
                ", stationType=" + stationType +
                ", departureName='" + departureName + '\'' +
                ", searchId='" + searchId + '\'' +
                ", srctag='" + srctag + '\'' +
                ", isRecommendAbsorb=" + isRecommendAbsorb +
                ", weight=" + weight +
                ", poiTag='" + poiTag + '\'' +
                ", startParkingProperty='" + startParkingProperty + '\'' +
                ", startBottomSideDesc=" + startBottomSideDesc +
                ", mRpcPoi=" + mRpcPoi +
                ", isHitFenceNotify=" + isHitFenceNotify +
                ", operation='" + operation + '\'' +
                '}';
    }

    /**
     * Writes the parent's fields first, then a fixed field sequence that readFromParcel and the
     * Parcel constructor read back in the same order; adding, removing or reordering a field here
     * without changing both readers corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.poiId);
        dest.writeString(this.poiType);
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
        // The boolean is stored as one byte, 1 or 0, and read back as byte != 0.
        dest.writeByte(this.isRecommendPoi ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stationType);
        dest.writeString(this.departureName);
        dest.writeString(this.searchId);
        // Parcel.writeParcelable accepts null and writes a marker that readParcelable turns back
        // into null.
        dest.writeParcelable(this.startBottomSideDesc, flags);
        // The cached RpcPoi goes through Java serialization; mRgeoPoi is not written at all.
        dest.writeSerializable(mRpcPoi);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel; fields outside the parcel
     * sequence keep their current values here, whereas the Parcel constructor leaves them at
     * defaults.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.poiId = source.readString();
        this.poiType = source.readString();
        this.addrId = source.readString();
        this.displayname = source.readString();
        this.cityName = source.readString();
        this.address = source.readString();
        this.cityId = source.readString();
        this.lat = source.readDouble();
        this.lng = source.readDouble();
        this.tag = source.readInt();
        this.source = source.readInt();
        this.type = source.readInt();
        this.isRecommendPoi = source.readByte() != 0;
        this.stationType = source.readInt();
        this.departureName = source.readString();
        this.searchId = source.readString();
        // Uses the nested class's loader so the Parcel can find StartBottomSideDesc.
        this.startBottomSideDesc = source.readParcelable(StartBottomSideDesc.class.getClassLoader());
        this.mRpcPoi = (RpcPoi) source.readSerializable();
    }

    /**
     * Used by CREATOR; it must stay in step with writeToParcel, just as readFromParcel must.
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
        this.stationType = in.readInt();
        this.departureName = in.readString();
        this.searchId = in.readString();
        this.startBottomSideDesc = in.readParcelable(StartBottomSideDesc.class.getClassLoader());
        this.mRpcPoi = (RpcPoi) in.readSerializable();
    }

    /**
     * Rebuilds an Address from a Parcel through the protected constructor; Android finds this
     * field by name when unparceling.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 起点底部说明文案及颜色
     */
    public static class StartBottomSideDesc implements Parcelable {

        /**
         * Text shown under the start point; contentColor and backgroundColor are stored as plain
         * strings.
         */
        public String content;
        public String contentColor;
        public String backgroundColor;

        public StartBottomSideDesc(String content, String contentColor, String backgroundColor) {
            this.content = content;
            this.contentColor = contentColor;
            this.backgroundColor = backgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.contentColor);
            dest.writeString(this.backgroundColor);
        }

        public void readFromParcel(Parcel source) {
            this.content = source.readString();
            this.contentColor = source.readString();
            this.backgroundColor = source.readString();
        }

        protected StartBottomSideDesc(Parcel in) {
            this.content = in.readString();
            this.contentColor = in.readString();
            this.backgroundColor = in.readString();
        }

        public static final Creator<StartBottomSideDesc> CREATOR = new Creator<StartBottomSideDesc>() {
            @Override
            public StartBottomSideDesc createFromParcel(Parcel source) {
                return new StartBottomSideDesc(source);
            }

            @Override
            public StartBottomSideDesc[] newArray(int size) {
                return new StartBottomSideDesc[size];
            }
        };
    }
}
