/*
 * Holds one address (id, names, city, coordinates and three enum classifiers) plus the user's
 * phone, and moves it to and from JSON and Parcel. parse fills it from a JSON object, while
 * writeToParcel and the Parcel constructor pack and unpack the same eleven fields in one fixed
 * order. equals and hashCode use all eleven fields. Each of the three enums maps a numeric mId to
 * a constant through a from method that falls back to None for ids it does not know.
 */
package com.didi.biz.addr.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.biz.net.model.BaseModel;
import com.didi.es.psngr.R;

import org.json.JSONObject;

/**
 * 地址信息
 */
public class Address extends BaseModel implements Parcelable{
    /**
     * 地址表示类型:[起点:终点]
     */
    public static enum AddressType{
        None(0),FromPos(1),ToPos(2);

        public int mId = 0;
        AddressType(int id){
            mId = id;
        }

        /**
         * Scans the constants linearly, so an id without a match, such as 5, returns None.
         */
        public static AddressType from(int id){
            AddressType ret = None;
            for(AddressType at : AddressType.values()){
                if(at.mId == id){
                    ret = at;
                    break;
                }
            }
            return ret;
        }
    }
    /**
     * 地址标签的类型:无标签,家,公司,常用地址
     */
    public static enum AddressTag{
        None(0),Home(1),Company(2),Favorite(3);

        public int mId = 0;
        AddressTag(int id){
            mId = id;
        }

        /**
         * Only Home, Company and Favorite have resource names; None gives an empty string.
         */
        public String getName(Context context){
            String ret = "";
            switch (mId){
                case 1:ret = context.getString(R.string.address_home);break;
                case 2:ret = context.getString(R.string.address_company);break;
                case 3:ret = context.getString(R.string.address_common);break;
            }
            return ret;
        }

        /**
         * Unknown ids return None. For example, from(4) gives None, because the largest id is 3.
         */
        public static AddressTag from(int id){
            AddressTag ret = None;
            for(AddressTag at : AddressTag.values()){
                if(at.mId == id){
                    ret = at;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * 地址来源
     */
    public static enum AddressSource{
        /**
         * none For default
         */
        None(0),
        /**
         * 搜索添加
         */
        FromSearch(1),
        /**
         * 用户输入打开地址输入界面
         */
        OpenInput(2),
        /**
         * 系统推荐
         */
        Recommend(3),
        /**
         * 本地历史
         */
        LocalHistory(4),
        /**
         * 反地理编码
         */
        ReverseGeo(5),
        /**
         * 标记家
         */
        Home(7),
        /**
         * 标记公司
         */
        Company(8),

        /**
         * 标记常用地址
         */
        Favorite(11);
        public int mId = 0;
        AddressSource(int id){
            mId = id;
        }

        /**
         * The ids have gaps, so 6, 9 and 10 map to None, while from(11) gives Favorite.
         */
        public static AddressSource from(int id){
            AddressSource ret = None;
            for(AddressSource as : AddressSource.values()){
                if(as.mId == id){
                    ret = as;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * 地址ID
     */
    public String mAddrId   = "";
    /**
     * 地址显示名称
     */
    public String mDisplayName   = "";
    /**
     * 地址名称
     */
    public String mAddress = "";
    /**
     * 城市名称
     */
    public String mCityName = "";
    /**
     * 城市id
     */
    public String mCityId   = "";

    /**
     * 纬度
     */
    public double mLat = 0;
    /**
     * 经度
     */
    public double mLng = 0;

    /**
     * 地址来源
     */
    public AddressSource mAddSource = AddressSource.None;
    /**
     * 地址标签
     */
    public AddressTag mAddTag = AddressTag.None;
    /**
     * 地址是终点还是起点
     */
    public AddressType mAddType = AddressType.None;

    /**
     * 用户手机号
     */
    public String userPhone;

    public Address(){
    }
    /**
     * Fields must be read in exactly the order writeToParcel writes them. userPhone is read last.
     */
    protected Address(Parcel in){
        mAddrId     = in.readString();
        mDisplayName= in.readString();
        mAddress    = in.readString();
        mCityName   = in.readString();
        mCityId     = in.readString();
        mLat        = in.readDouble();
        mLng        = in.readDouble();
        // Enums travel as ordinals, not mId, and -1 stands for null. AddressSource.Favorite has
        // mId 11 but is carried as ordinal 8, so reordering constants changes what a parcel
        // decodes to.
        int ordinal = in.readInt();
        mAddSource  = -1== ordinal ? null: AddressSource.values()[ordinal] ;
        ordinal     = in.readInt();
        mAddTag       = -1== ordinal ? null: AddressTag.values()[ordinal] ;
        ordinal      = in.readInt();
        mAddType    = -1== ordinal ? null: AddressType.values()[ordinal];
        userPhone   = in.readString();
    }

    public boolean isFavorite(){
        return AddressTag.Favorite == mAddTag;
    }

    public boolean isAvailable(){
        // Needs both coordinates non-zero and a non-empty display name.
        return  mLat != 0 && mLng !=0 && !TextUtils.isEmpty(mDisplayName);
    }
    /**
     * 解析数据
     */
    @Override
    public void parse(JSONObject json) {
       // A null object leaves every field unchanged.
       if(null != json){
           mAddrId   = json.optString("addr_id","");
           mAddress  = json.optString("address","");
           mCityId   = json.optString("city_id","");
           mCityName = json.optString("city_name","");
           mDisplayName = json.optString("displayname","");
           // A missing or non-numeric lat or lng falls back to 0, which counts as not set.
           mLat = json.optDouble("lat", 0);
           mLng = json.optDouble("lng", 0);
           // optInt gives 0 for a missing key, which maps to None. mAddType and userPhone are not
           // read here and keep their current values.
           mAddTag = AddressTag.from(json.optInt("tag"));
           mAddSource = AddressSource.from(json.optInt("source"));
       }

    }

    @Override
    public String toString() {
        // userPhone is left out of this text, unlike equals and hashCode.
        return "Address{" +
                "mAddrId='" + mAddrId + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mCityName='" + mCityName + '\'' +
                ", mCityId='" + mCityId + '\'' +
                ", mLat=" + mLat +
                ", mLng=" + mLng +
                ", mAddSource=" + mAddSource +
                ", mAddTag=" + mAddTag +
                ", mAddType=" + mAddType +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddrId);
        dest.writeString(mDisplayName);
        dest.writeString(mAddress);
        dest.writeString(mCityName);
        dest.writeString(mCityId);
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
        // Written in the same order the Parcel constructor reads, with -1 marking a null enum.
        dest.writeInt(null == mAddSource ? -1 : mAddSource.ordinal());
        dest.writeInt(null == mAddTag ? -1 : mAddTag.ordinal());
        dest.writeInt(null == mAddType ? -1 : mAddType.ordinal());
        dest.writeString(userPhone);
    }

    /**
     * Parcelable requires this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<Address> CREATOR
            = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Address address = (Address) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(address.mLat, mLat) != 0) return false;
        if (Double.compare(address.mLng, mLng) != 0) return false;
        if (mAddrId != null ? !mAddrId.equals(address.mAddrId) : address.mAddrId != null)
            return false;
        if (mDisplayName != null ? !mDisplayName.equals(address.mDisplayName) : address.mDisplayName != null)
            return false;
        if (mAddress != null ? !mAddress.equals(address.mAddress) : address.mAddress != null)
            return false;
        if (mCityName != null ? !mCityName.equals(address.mCityName) : address.mCityName != null)
            return false;
        if (mCityId != null ? !mCityId.equals(address.mCityId) : address.mCityId != null)
            return false;
        if (mAddSource != address.mAddSource) return false;
        if (mAddTag != address.mAddTag) return false;
        if (mAddType != address.mAddType) return false;
        // userPhone takes part in equality.
        return userPhone != null ? userPhone.equals(address.userPhone) : address.userPhone == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hashes the same eleven fields as equals, so equal addresses give equal hashes.
        result = mAddrId != null ? mAddrId.hashCode() : 0;
        result = 31 * result + (mDisplayName != null ? mDisplayName.hashCode() : 0);
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (mCityName != null ? mCityName.hashCode() : 0);
        result = 31 * result + (mCityId != null ? mCityId.hashCode() : 0);
        temp = Double.doubleToLongBits(mLat);
        // Folds the 64-bit pattern of the double into 32 bits by XOR-ing its high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mAddSource != null ? mAddSource.hashCode() : 0);
        result = 31 * result + (mAddTag != null ? mAddTag.hashCode() : 0);
        result = 31 * result + (mAddType != null ? mAddType.hashCode() : 0);
        result = 31 * result + (userPhone != null ? userPhone.hashCode() : 0);
        return result;
    }
}
