/*
 * Holds one order's data, deserialized from JSON by Gson (keys follow field names or
 * SerializedName), and moves it between Android components as a Parcelable. The top-level object
 * gathers nested Parcelable parts for the order detail, driver, passenger, comment, cheat flag,
 * note and share info. It also keeps a raw commonMsg JSON string that is parsed on demand into a
 * transient EOrderInfoCommonMsg cache. Query helpers answer questions from the detail's integer
 * status, call type and coordinates. Converter methods turn the detail into Address, AirPortModel
 * and FlightInfoModel objects, resolving city names through CityDao. Every writeToParcel writes
 * its fields in the exact order its Parcel constructor reads them, so each pair must be changed
 * together.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.db.CityDao;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.order.CallType;
import com.didi.biz.order.ServiceType;
import com.didi.es.analytics.DebugLog;
import com.didi.es.util.JsonParser;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.main.ActivityStack;
import com.didi.es.pay.model.Settlement;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.protobuf.ESDriverInfo;
import com.garvidor.didi.protobuf.ESLocationDetail;

import java.util.ArrayList;
import java.util.List;

public class EOrderInfoModel extends BaseResult{

    /**
     * Payment-state codes, one distinct int each from 1 to 4; OrderDetail keeps its payStatus as
     * the same plain int type.
     */
    public static final int PAY_STATUS_WAIT_PAY = 1;
    public static final int PAY_STATUS_PAY_SUCCESS = 2;
    public static final int PAY_STATUS_PAY_FAILURE = 3;
    public static final int PAY_STATUS_PAY_PROCESS = 4;

    private int notifyCount;
    /**
     * May be null; most getters below check it and fall back to "" or -1, while getOrderDetail
     * replaces a null with an empty OrderDetail.
     */
    private OrderDetail orderDetail;
    private Cheat cheat;
    private Note note;
    /**
     * After a parcel round trip this is always the ArrayList built in the Parcel constructor,
     * whatever list type was set before.
     */
    private List<Integer> paymentModes;

    /**
     * A pair of strings with null-safe getters, parcelled as two strings in field order.
     */
    public static class Note implements Parcelable {
        private String noteName;
        private String noteDesc;

        public Note(String noteName, String noteDesc) {
            this.noteName = noteName;
            this.noteDesc = noteDesc;
        }

        // getter方法，安全处理null
        public String getNoteName() {
            // The fallback to "" lets callers display or concatenate without their own check;
            // toString still prints the raw fields, so an unset name shows there as null.
            return noteName != null ? noteName : "";
        }

        public String getNoteDesc() {
            return noteDesc != null ? noteDesc : "";
        }

        // setter方法
        public void setNoteName(String noteName) {
            this.noteName = noteName;
        }

        public void setNoteDesc(String noteDesc) {
            this.noteDesc = noteDesc;
        }

        // 无参构造函数
        public Note() {
        }

        @Override
        public String toString() {
            return "Note{" +
                    "noteName='" + noteName + '\'' +
                    ", noteDesc='" + noteDesc + '\'' +
                    '}';
        }

        /**
         * Zero means the parcel holds no file descriptors; the other nested types return the same
         * value for the same reason.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order noteName then noteDesc must match the reads in Note(Parcel); swapping one
            // side would swap the two values after a round trip.
            dest.writeString(this.noteName);
            dest.writeString(this.noteDesc);
        }

        protected Note(Parcel in) {
            this.noteName = in.readString();
            this.noteDesc = in.readString();
        }

        /**
         * readParcelable in the outer Parcel constructor uses this to rebuild the note; newArray
         * only allocates a typed array and fills nothing.
         */
        public static final Creator<Note> CREATOR = new Creator<Note>() {
            @Override
            public Note createFromParcel(Parcel source) {
                return new Note(source);
            }

            @Override
            public Note[] newArray(int size) {
                return new Note[size];
            }
        };
    }

    private String arriveTime;
    private String waitTime;
    /**
     * Raw JSON text that is the only source for commonMsgObj and the only form of it that crosses
     * a parcel.
     */
    private String commonMsg;
    /**
     * transient makes Gson skip this field on both reading and writing, so a freshly deserialized
     * model starts with a null cache until one of the getters parses commonMsg.
     */
    private transient EOrderInfoCommonMsg commonMsgObj;
    /**
     * Gson reads and writes this field under the JSON key im_secret rather than imSecret.
     */
    @SerializedName("im_secret")
    private String imSecret;
    private PassengerInfo passengerInfo; // 乘客信息

    public OrderDetail getOrderDetail() {

        // Never returns null: a missing detail is replaced by an empty OrderDetail that stays in
        // the field. After this call orderDetailAvaliable() turns true and getStatus() reports 0
        // instead of -1, which changes what beforServing and isOrderFinish see.
        if(orderDetail == null){
            orderDetail = new OrderDetail();
        }

        return orderDetail;
    }
    private ShareInfo shareInfo;

    public String getMsgBanner(){
        // Returns "" only when there is no detail; a detail whose msgBanner was never set still
        // yields null.
        return orderDetail != null ? orderDetail.getMsgBanner() : "";
    }
    public boolean orderDetailAvaliable(){
         // Reads the field directly and, unlike getOrderDetail, never creates a detail.
         return (orderDetail != null);
    }
    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
    public String getRuleId(){
        // As with getMsgBanner, "" covers only the missing-detail case; an unset ruleId comes back
        // as null.
        return orderDetail == null ? "" : orderDetail.getRuleId();
    }
    public String getImSecret(){
        return imSecret;
    }
    public EOrderInfoCommonMsg.PayConfirm getPayConfirm(){
        // initCommonMsgObj runs on every call here, so a non-empty commonMsg is parsed again each
        // time and the cache replaced. Null comes back when no object could be built.
        initCommonMsgObj();
        return commonMsgObj == null ? null : commonMsgObj.getPayConfirm();
    }


    @Override
    public String toString() {
        // commonMsgObj is printed as currently cached, so it shows null until some getter has
        // parsed commonMsg.
        return "EOrderInfoModel{" +
                "notifyCount=" + notifyCount +
                ", orderDetail=" + orderDetail +
                ", cheat=" + cheat +
                ", note=" + note +
                ", paymentModes=" + paymentModes +
                ", waitTime='" + waitTime + '\'' +
                ", commonMsg='" + commonMsg + '\'' +
                ", arriveTime='" + arriveTime + '\'' +
                ", imSecret='" + imSecret + '\'' +
                ", passengerInfo=" + passengerInfo +
                ", comment=" + comment +
                ", driverInfo=" + driverInfo +
                ", shareInfo=" + shareInfo +
                ", commonMsgObj=" + commonMsgObj +
                '}';
    }

    public Cheat getCheat() {
        return cheat;
    }

    public void setCheat(Cheat cheat) {
        this.cheat = cheat;
    }

    /**
     * The SerializedName keys equal the field names. mayCheat arrives from JSON as an int whose
     * values this class does not interpret.
     */
    public static class Cheat implements Parcelable {
        @SerializedName("mayCheat")
        private int mayCheat;


        @SerializedName("cheatAlert")
        private String cheatAlert;

        public int getMayCheat() {
            return mayCheat;
        }

        public String getCheatAlert() {
            return cheatAlert;
        }

        public void setMayCheat(int mayCheat) {
            this.mayCheat = mayCheat;
        }

        public void setCheatAlert(String cheatAlert) {
            this.cheatAlert = cheatAlert;
        }

        @Override
        public String toString() {
            return "Cheat{" +
                    "mayCheat=" + mayCheat +
                    ", cheatAlert='" + cheatAlert + '\'' +
                    '}';
        }

        public Cheat(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Int first, then string; Cheat(Parcel) reads in the same order, and a mismatch would
            // misread the string as part of the int.
            dest.writeInt(this.mayCheat);
            dest.writeString(this.cheatAlert);
        }

        protected Cheat(Parcel in) {
            this.mayCheat = in.readInt();
            this.cheatAlert = in.readString();
        }

        public static final Creator<Cheat> CREATOR = new Creator<Cheat>() {
            @Override
            public Cheat createFromParcel(Parcel source) {
                return new Cheat(source);
            }

            @Override
            public Cheat[] newArray(int size) {
                return new Cheat[size];
            }
        };
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public List<Integer> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<Integer> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public PassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    /**
     * Null until JSON fills it or setDescribe/setStarLevel create it; notComment counts a null
     * comment as no evaluation.
     */
    private Comment comment; // 评价信息

    /**
     * Can exist with only a position, created by setDriverCurPos, in which case every other driver
     * field keeps its default.
     */
    private DriverInfo driverInfo;
    public DriverInfo getDriverInfo(){
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo info){
        driverInfo = info;
    }
    /**
     * A text and a float star level, parcelled as string then float, in the order Comment(Parcel)
     * reads them back.
     */
    public static class Comment implements Parcelable {
        private String describe;
        private float starLevel;

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public float getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(float starLevel) {
            this.starLevel = starLevel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.describe);
            dest.writeFloat(this.starLevel);
        }

        public Comment() {}

        protected Comment(Parcel in) {
            this.describe = in.readString();
            this.starLevel = in.readFloat();
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        @Override
        public String toString() {
            return "Comment{" +
                    "describe='" + describe + '\'' +
                    ", starLevel=" + starLevel +
                    '}';
        }
    }

    public int getStatus(){
        // -1 stands for "no detail". That value is in neither the set tested by beforServing nor
        // the one tested by isOrderFinish, so both report false for a model without a detail.
        return orderDetail == null ? -1 : orderDetail.status;
    }

    public void setDescribe(String describe){
        // The comment is created on first write, so rating and text can be set in either order and
        // still land in one object.
        if(comment == null){
            comment = new Comment();
        }
        comment.setDescribe(describe);
    }

    public void setStarLevel(float starLevel){
        if(comment == null){
            comment = new Comment();
        }
        comment.setStarLevel(starLevel);
    }


    public boolean notComment(){
        // True when there is no comment, or when both parts are blank: starLevel at or below zero
        // and describe null or empty per TextUtils.isEmpty. Example: starLevel 0 with describe ""
        // gives true; starLevel 0 with describe "ok" gives false; starLevel 4.5 with describe null
        // gives false.
        return (comment == null || ((comment.starLevel <= 0.0 && TextUtils.isEmpty(comment.describe))));
    }

    public String getMsgPTip(){
        // Same "" fallback as getMsgBanner; the detail's own msgPTip may still be null.
        return orderDetail == null ? "" : orderDetail.getMsgPTip();
    }


    public boolean driverPosAvaliable(){
        // A position counts only when both coordinates are strictly positive, so the unset default
        // 0.0 reads as unavailable, and so does any negative latitude or longitude.
        return (driverInfo != null
                && driverInfo.getLat() > 0.0
                && driverInfo.getLng() > 0.0);
    }

    public void setDriverCurPos(double lat, double lng){
        // Creates a DriverInfo holding nothing but the position; parseFromPb or JSON data supply
        // the rest.
        if(driverInfo == null){
            driverInfo = new DriverInfo();
        }

        driverInfo.setLat(lat);
        driverInfo.setLng(lng);
    }

    public boolean toAddrAvaliable(){
        // Same strictly-positive rule as driverPosAvaliable, applied to the destination
        // coordinates of the detail.
        return (orderDetail != null && orderDetail.latTo > 0.0
                && orderDetail.lngTo > 0.0);
    }
    public boolean fromAddrAvaliable(){
        // Same rule on the origin coordinates; parseFromAddr depends on this check before it reads
        // the detail.
        return (orderDetail != null && orderDetail.latFrom > 0.0
        && orderDetail.lngFrom > 0.0);
    }

    /**判断自己的订单*/
    public boolean isForSelf() {
        // Starts false and is set true only on matching branches, so a missing detail or a
        // userFunc that is neither ForSelf nor ForOthers yields false.
        boolean result = false;
        if (orderDetail != null){
            // Non-realtime service: an order placed for others still counts as one's own when the
            // passenger phone equals the phone held by ConfigManager. Example: userFunc ForOthers
            // with a matching passenger phone gives true; the same order with passengerInfo null
            // gives false.
            if (orderDetail.serviceType != ServiceType.Realtime.mId ) {
                if (orderDetail.userFunc == CallType.ForOthers.mID) {
                    if (passengerInfo != null && ConfigManager.getInstance().getPhone()
                            .equals(passengerInfo.phone)) {
                        result = true;
                    }

                } else if (orderDetail.userFunc == CallType.ForSelf.mID) {
                    result = true;
                }
            }else{
                // Realtime service: only ForSelf counts, so a ForOthers order is never one's own
                // here, whatever the passenger phone is.
                if(orderDetail.userFunc == CallType.ForSelf.mID){
                    result = true;
                }
            }
        }
        return result;
    }



    public Comment getComment() {
        return comment;
    }

    public void setCommonMsg(String commonMsg, String order_id) {
        // Stores the text and parses it at once, so the cache follows the new text whenever that
        // text is non-empty and parses without error.
        this.commonMsg = commonMsg;
        initCommonMsgObj();
    }

    private void initCommonMsgObj() {
        // Empty text skips parsing and leaves commonMsgObj as it was. A parse exception is caught
        // and printed, again leaving the previous value, so every caller must be ready for null.
        if(!StringUtils.isEmpty(commonMsg)){
            try {
                commonMsgObj= new JsonParser<EOrderInfoCommonMsg>().fromJson(commonMsg,EOrderInfoCommonMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPersonalPayMsg(){
        // A cached object is returned as is, even if its message is null; "" is only the fallback
        // when no object can be built from commonMsg.
        if(commonMsgObj != null){
            return commonMsgObj.getPersonalPayMsg();
        }else{
            initCommonMsgObj();
            return (commonMsgObj != null ? commonMsgObj.getPersonalPayMsg() : "");
        }
    }

    public String getCarRuleMsg(){
        // Same cache-then-parse pattern as getPersonalPayMsg, with "" only when nothing could be
        // parsed.
        if(commonMsgObj != null){
            return commonMsgObj.getCarRuleMsg();
        }else{
            initCommonMsgObj();
            return (commonMsgObj != null ? commonMsgObj.getCarRuleMsg() : "");
        }

    }

    public EOrderInfoCommonMsg getCommonMsgObj(){
        // Parses only when nothing is cached yet and then reuses the cache, so the result can
        // still be null for empty or unparseable text.
        if(commonMsgObj == null){
            initCommonMsgObj();
        }
        return commonMsgObj;
    }

    /**
     * Driver profile plus live position, filled from JSON, from ESDriverInfo and ESLocationDetail
     * messages through parseFromPb, or partly by setDriverCurPos.
     */
    public static class DriverInfo extends BaseObject{
        private long driverId;
        private String avatarUrl;
        private String carVersion;
        private String carColor;
        private String carLicense;
        private String nickname;
        private float starLevel;
        private String phone;
        private double lat;
        private double lng;
        private String cntOrder;
        private String distance;
        private String carTypeTitle;

        public long getDriverId() {
            return driverId;
        }

        public float getStarLevel() {
            return starLevel;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCarVersion() {
            return carVersion;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getCarLicense() {
            return carLicense;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getCntOrder() {
            return cntOrder;
        }

        @Override
        public String toString() {
            return "DriverInfo{" +
                    "driverId=" + driverId +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", carVersion='" + carVersion + '\'' +
                    ", carColor='" + carColor + '\'' +
                    ", carLicense='" + carLicense + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", starLevel=" + starLevel +
                    ", phone='" + phone + '\'' +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", cntOrder='" + cntOrder + '\'' +
                    ", distance='" + distance + '\'' +
                    ", carTypeTitle='" + carTypeTitle + '\'' +
                    '}';
        }

        public DriverInfo(){

        }
        public void parseFromPb(ESDriverInfo info, ESLocationDetail location){
            // Copies nothing unless both messages are present, so a driver message without a
            // location leaves the object untouched. driverId, carColor, cntOrder and distance are
            // not copied and keep their earlier values.
            if(info != null && location != null ){

                this.carTypeTitle= info.car_type_title;
                this.carLicense =  info.car_license;
                this.nickname =    info.nickname;
                this.phone =    info.phone;
                this.avatarUrl = info.avatar_url;
                this.starLevel =       info.star_level;
                this.carVersion  =       info.car_version;

                // The position comes from the location message, not from the driver message.
                this.lat =    location.lat;
                this.lng  =  location.lng;

            }
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base-class fields go first, and DriverInfo(Parcel) calls super(in) first to match.
            // Both sides then handle driverId through carTypeTitle in one fixed order, so a new
            // field must be added at the same spot on both.
            super.writeToParcel(dest, flags);
            dest.writeLong(this.driverId);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.carVersion);
            dest.writeString(this.carColor);
            dest.writeString(this.carLicense);
            dest.writeString(this.nickname);
            dest.writeFloat(this.starLevel);
            dest.writeString(this.phone);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            dest.writeString(this.cntOrder);
            dest.writeString(this.distance);
            dest.writeString(this.carTypeTitle);
        }



        protected DriverInfo(Parcel in) {
            super(in);
            this.driverId = in.readLong();
            this.avatarUrl = in.readString();
            this.carVersion = in.readString();
            this.carColor = in.readString();
            this.carLicense = in.readString();
            this.nickname = in.readString();
            this.starLevel = in.readFloat();
            this.phone = in.readString();
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            this.cntOrder = in.readString();
            this.distance = in.readString();
            this.carTypeTitle = in.readString();
        }

        /**
         * Called by readParcelable in the outer Parcel constructor to rebuild the driver from its
         * stream position.
         */
        public static final Creator<DriverInfo> CREATOR = new Creator<DriverInfo>() {
            @Override
            public DriverInfo createFromParcel(Parcel source) {
                return new DriverInfo(source);
            }

            @Override
            public DriverInfo[] newArray(int size) {
                return new DriverInfo[size];
            }
        };
    }



    public EOrderInfoModel() {
    }

    public Address parseFromAddr(){
        // Returns null when the origin coordinates are not both positive, or when CityDao finds no
        // city for fromCityId. Otherwise it returns an Address whose display name and address are
        // both addrFrom, with the city name taken from the lookup.
        if(fromAddrAvaliable()){
            Address model = new Address();
            int cityId = orderDetail.getFromCityId();
            // CityDao is keyed by the decimal string of the id, built here by concatenation:
            // fromCityId 12 is looked up as "12", and an unset id as "0".
            City city = CityDao.getCity(""+cityId);
            if( city!= null){
                Logger.log("reassignment parseFromAddr cityId="+cityId+",city="+city);
                DebugLog.log(ActivityStack.getInstance().getTopActivity(), "common","reassignment parseFromAddr cityId="+cityId+",city="+city);

                model.setDisplayname(orderDetail.getAddrFrom());
                model.setCityId(""+cityId);
                model.setCityName(city.getCityName());
                model.setAddress(orderDetail.getAddrFrom());
                model.setCityId(""+cityId);
                model.setLat(orderDetail.getLatFrom());
                model.setLng(orderDetail.getLngFrom());
            }else{
                model =null;
            }
            return model;
        }else{
            return null;
        }
    }

    public AirPortModel parsePickupAirportModel(City cityCurrent){

        if(!orderDetailAvaliable()){
            return null;
        }else{
            AirPortModel airportModel = new AirPortModel();
            airportModel.setAirportName(orderDetail.getAddrFrom());
            airportModel.setLat(""+orderDetail.getLatFrom());
            airportModel.setLng(""+orderDetail.getLngFrom());
            airportModel.setAddress(orderDetail.getAddrFrom());
            airportModel.setCode(orderDetail.airCodeArrived);
            airportModel.setTerminal("");

            // A city passed in by the caller wins. Only when it is null is fromCityId looked up;
            // if that lookup fails too, the city fields are left unset while the model is still
            // returned.
            City city =cityCurrent;
            if(city == null){
                int cityId = orderDetail.getFromCityId();
                city = CityDao.getCity(""+cityId);
            }

            if(city != null){
                airportModel.setCityId(""+city.getCityId());
                airportModel.setCityName(city.getCityName());
            }
            return airportModel;
        }

    }

    public AirPortModel parseSendAirportModel(City cityCurrent){
        // Mirror of parsePickupAirportModel for the destination side: addrTo, latTo/lngTo,
        // airCodeStart, and toCityId for the fallback city lookup. The finished model is also
        // written to the log.
        if(!orderDetailAvaliable()){
            return null;
        }else{
            AirPortModel airportModel = new AirPortModel();
            airportModel.setAirportName(orderDetail.getAddrTo());
            airportModel.setLat(""+orderDetail.getLatTo());
            airportModel.setLng(""+orderDetail.getLngTo());
            airportModel.setAddress(orderDetail.getAddrTo());
            airportModel.setCode(orderDetail.getAirCodeStart());
            airportModel.setTerminal("");

            City city =cityCurrent;
            if(city == null){
                int cityId = orderDetail.getToCityId();
                city = CityDao.getCity(""+cityId);
            }
            if(city != null){
                airportModel.setCityId(""+city.getCityId());
                airportModel.setCityName(city.getCityName());

            }
            Logger.log("Reassignment doFill RC_IT_TO_ADDR_SEND_TO_AIRPORT parseSendAirportModel="+airportModel);
            return airportModel;
        }

    }


    public Address parseToAddr(){
        // Precondition: orderDetail must be non-null when this is called. Unlike parseFromAddr,
        // the coordinates are not tested; the only null result comes from a failed city lookup for
        // toCityId, and the model built up to that point is then dropped.
        Address model = new Address();
        model.setDisplayname(orderDetail.getAddrTo());

        int cityId = orderDetail.getToCityId();
        City city = CityDao.getCity(""+cityId);
        if( city== null){
            return null;
        }else{
            model.setCityId(""+cityId);
            model.setCityName(city.getCityName());
            model.setAddress(orderDetail.getAddrTo());
            model.setLat(orderDetail.getLatTo());
            model.setLng(orderDetail.getLngTo());
        }

        return model;
    }

    // 服务开始之前的订单状态
    public static boolean beforServing(int status){
        // True only for status codes 3, 10, 11, 12 and 17. Being static, it can test a raw status
        // without building a model.
        return status == 3 ||
                status == 11 ||
                status == 17 ||
                status == 10 ||
                status == 12;
    }

    /**当前订单是否尚未开始服务*/
    public boolean beforServing(){
        // A model with no detail reports -1 from getStatus, which is outside the set, so the
        // answer is false.
        int orderStatus = getStatus();
        return EOrderInfoModel.beforServing(orderStatus);
    }

    /**
     * Returns null when there is no detail or when the start city lookup yields null.
     */
    public FlightInfoModel parseFlight(){
        // The flight's arrival-side fields come from the order's origin side: airportArrivedAddr
        // from addrFrom, toLat/toLng from latFrom/lngFrom as strings, and toCity from the
        // looked-up city name. Without a detail the model stays null; a failed lookup returns null
        // before any field is set.
        FlightInfoModel model = null;
        if(this.orderDetailAvaliable()){
            model = new FlightInfoModel();
            int cityId = orderDetail.getFromCityId();
            City city = CityDao.getCity(""+cityId);
            if( city== null){
                return null;
            }

           model.setFlightNo(orderDetail.getFlightNo());
            model.setAirportArrivedAddr(orderDetail.getAddrFrom());
            model.setToLat(""+orderDetail.getLatFrom());
            model.setToLng(""+orderDetail.getLngFrom());
            model.setToCity(city.getCityName());
            model.setCityId(""+cityId);

        }
        return model;
    }

    public boolean isOrderFinish(){
        int status = getStatus();

        // True for 2, 6, 7, 8, 15, 16 and 18. None of these overlap beforServing's set, and a
        // status outside both sets, such as -1 or 0, is neither finished nor before serving.
        return (status == 6
                || status == 7
                || status == 8
                || status == 2
                || status == 16
                || status == 18
                || status == 15);
    }

    /**
     * Only getters are offered; the fields are filled by JSON or by PassengerInfo(Parcel).
     * isForSelf compares phone against the phone held by ConfigManager.
     */
    public static class PassengerInfo implements Parcelable {
        private String nickname; // 乘客昵称
        private String phone; // 乘客电话

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        @Override
        public String toString() {
            return "PassengerInfo{" +
                    "nickname='" + nickname + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }

        public PassengerInfo(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nickname);
            dest.writeString(this.phone);
        }

        protected PassengerInfo(Parcel in) {
            this.nickname = in.readString();
            this.phone = in.readString();
        }

        public static final Creator<PassengerInfo> CREATOR = new Creator<PassengerInfo>() {
            @Override
            public PassengerInfo createFromParcel(Parcel source) {
                return new PassengerInfo(source);
            }

            @Override
            public PassengerInfo[] newArray(int size) {
                return new PassengerInfo[size];
            }
        };
    }
    /**
     * Its stream holds only these five strings, in declaration order, with nothing written by the
     * base class; keep writeToParcel and ShareInfo(Parcel) aligned when adding a field.
     */
    public static class ShareInfo extends BaseObject {
        private String title;    // 分享标题
        private String content;    // 分享内容
        private String smsContent;    // 短信分享内容
        private String picurl;    // 图片地址
        private String jumpurl;//点击短信中的链接，跳转的地址


        @Override
        public String toString() {
            return "ShareInfo{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", smsContent='" + smsContent + '\'' +
                    ", picurl='" + picurl + '\'' +
                    ", jumpurl='" + jumpurl + '\'' +
                    '}';
        }

        public ShareInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.smsContent);
            dest.writeString(this.picurl);
            dest.writeString(this.jumpurl);
        }

        protected ShareInfo(Parcel in) {
            this.title = in.readString();
            this.content = in.readString();
            this.smsContent = in.readString();
            this.picurl = in.readString();
            this.jumpurl = in.readString();
        }

        public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
            @Override
            public ShareInfo createFromParcel(Parcel source) {
                return new ShareInfo(source);
            }

            @Override
            public ShareInfo[] newArray(int size) {
                return new ShareInfo[size];
            }
        };
    }

    /**
     * Flat order record: ids, status codes, addresses and coordinates for both ends, times,
     * prices, payment and balance messages, and flight codes. The enclosing class reads several
     * private fields directly (status, latTo, userFunc, airCodeArrived), which Java allows between
     * nested and enclosing classes, so renaming them affects that code too.
     */
    public static class OrderDetail extends BaseObject {
        private String orderId;
        /**
         * Integer code tested by beforServing and isOrderFinish; the outer getStatus returns -1 in
         * its place when no detail exists.
         */
        private int status;
        private int payStatus;
        private String msgHoldpayFail;
        private String addrFrom;
        private String addrTo;
        private int realtime;
        private int fromCityId;
        private int toCityId;
        private double latFrom;
        private double latTo;
        private double lngFrom;
        private double lngTo;
        /**
         * Compared with CallType.ForSelf.mID and CallType.ForOthers.mID in isForSelf.
         */
        private int userFunc;
        /**
         * Compared with ServiceType.Realtime.mId in isForSelf and mapped to a name by
         * getServiceTypeName.
         */
        private int serviceType;
        private long departTime; // 预约出发时间
        private long createTime;//下单时间
        private int carTypeId;
        private String carTitle;
        private String bubbleDesc;
        /**
         * Turned into a Settlement through Settlement.getInstance each time getSettlement is
         * called; no Settlement object is stored.
         */
        private int settlementType;
        private String rechangePriceTip;//未支付充值提示语（待支付时提示）
        private String rechangePersonalPrice;//未支付充值余额（待支付时提示）
        private String msgBanner;
        private String msgPTip;
        private long beginServiceTime;
        private double totalPrice;
        private String totalDuration;
        private double totalDistance;
        private String rentDuration;
        private String airCodeArrived;//	到达地
        private String airCodeStart;//	始发地
        private String flightNo;//航班号

        private String payType;

        private int balanceStatus;
        private String balanceTip;
        private String rechangeFinishPriceTip;
        private int finish;
        private String personal_pay_msg;
        private int carTypeRelfId;

        private int productId;

        public String getRuleId() {
            return ruleId;
        }

        private String ruleId;

        @Override
        public String toString() {
            return "OrderDetail{" +
                    "orderId='" + orderId + '\'' +
                    ", status=" + status +
                    ", payStatus=" + payStatus +
                    ", msgHoldpayFail='" + msgHoldpayFail + '\'' +
                    ", addrFrom='" + addrFrom + '\'' +
                    ", addrTo='" + addrTo + '\'' +
                    ", realtime=" + realtime +
                    ", fromCityId=" + fromCityId +
                    ", toCityId=" + toCityId +
                    ", latFrom=" + latFrom +
                    ", latTo=" + latTo +
                    ", lngFrom=" + lngFrom +
                    ", lngTo=" + lngTo +
                    ", userFunc=" + userFunc +
                    ", serviceType=" + serviceType +
                    ", departTime=" + departTime +
                    ", createTime=" + createTime +
                    ", carTypeId=" + carTypeId +
                    ", carTitle='" + carTitle + '\'' +
                    ", bubbleDesc='" + bubbleDesc + '\'' +
                    ", settlementType=" + settlementType +
                    ", rechangePriceTip='" + rechangePriceTip + '\'' +
                    ", rechangePersonalPrice='" + rechangePersonalPrice + '\'' +
                    ", msgBanner='" + msgBanner + '\'' +
                    ", msgPTip='" + msgPTip + '\'' +
                    ", beginServiceTime=" + beginServiceTime +
                    ", totalPrice=" + totalPrice +
                    ", totalDuration='" + totalDuration + '\'' +
                    ", totalDistance=" + totalDistance +
                    ", rentDuration='" + rentDuration + '\'' +
                    ", airCodeArrived='" + airCodeArrived + '\'' +
                    ", airCodeStart='" + airCodeStart + '\'' +
                    ", flightNo='" + flightNo + '\'' +
                    ", payType='" + payType + '\'' +
                    ", balanceStatus=" + balanceStatus +
                    ", balanceTip='" + balanceTip + '\'' +
                    ", rechangeFinishPriceTip='" + rechangeFinishPriceTip + '\'' +
                    ", finish=" + finish +
                    ", personal_pay_msg='" + personal_pay_msg + '\'' +
                    ", carTypeRelfId=" + carTypeRelfId +
                    ", productId=" + productId +
                    ", mapIconUrl='" + mapIconUrl + '\'' +
                    ", ruleId='" + ruleId + '\'' +
                    '}';
        }

        public String getRechangeFinishPriceTip() {
            return rechangeFinishPriceTip;
        }

        public void setRechangeFinishPriceTip(String rechangeFinishPriceTip) {
            this.rechangeFinishPriceTip = rechangeFinishPriceTip;
        }

        public int getBalanceStatus() {
            return balanceStatus;
        }

        public void setBalanceStatus(int balanceStatus) {
            this.balanceStatus = balanceStatus;
        }

        public String getBalanceTip() {
            return balanceTip;
        }

        public void setBalanceTip(String balanceTip) {
            this.balanceTip = balanceTip;
        }

        public static Creator<OrderDetail> getCREATOR() {
            // Returns the same static CREATOR instance that is declared at the end of this class.
            return CREATOR;
        }

        public OrderDetail(){}
        public int getFromCityId() {
            return fromCityId;
        }

        public int getToCityId() {
            return toCityId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMsgBanner() {
            return msgBanner;
        }

        public void setMsgBanner(String msgBanner) {
            this.msgBanner = msgBanner;
        }

        public int getCarTypeId() {
            return carTypeId;
        }



        public String getAddrFrom() {
            return addrFrom;
        }

        public double getLatFrom() {
            return latFrom;
        }

        public double getLngFrom() {
            return lngFrom;
        }

        public void setLatTo(double latTo) {
            this.latTo = latTo;
        }

        public void setLngTo(double lngTo) {
            this.lngTo = lngTo;
        }

        public String getAddrTo() {
            return addrTo;
        }

        public double getLatTo() {
            return latTo;
        }

        public double getLngTo() {
            return lngTo;
        }

        public int getUserFunc() {
            return userFunc;
        }

        public int getServiceType() {
            return serviceType;
        }

        public String getServiceTypeName(){
            // The name is whatever toString gives on the result of ServiceType.from for the stored
            // code.
            return ServiceType.from(serviceType).toString();
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getRentDuration() {
            return rentDuration;
        }

        public String getTotalDuration() {
            return totalDuration;
        }

        public void setTotalDuration(String totalDuration) {
            this.totalDuration = totalDuration;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(double totalDistance) {
            this.totalDistance = totalDistance;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getBubbleDesc() {
            return bubbleDesc;
        }

        public int getSettlementType() {
            return settlementType;
        }

        public Settlement getSettlement(){
            return Settlement.getInstance(settlementType);
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getMsgPTip() {
            return msgPTip;
        }

        public void setMsgPTip(String msgPTip) {
            this.msgPTip = msgPTip;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getMsgHoldpayFail() {
            return msgHoldpayFail;
        }

        public int getRealtime() {
            return realtime;
        }

        public void setRealtime(int realtime) {
            this.realtime = realtime;
        }

        public long getDepartTime() {
            return departTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAirCodeStart() {
            return airCodeStart;
        }

        public String getRechangePriceTip() {
            return rechangePriceTip;
        }

        public void setRechangePriceTip(String rechangePriceTip) {
            this.rechangePriceTip = rechangePriceTip;
        }

        public String getRechangePersonalPrice() {
            return rechangePersonalPrice;
        }

        public void setRechangePersonalPrice(String rechangePersonalPrice) {
            this.rechangePersonalPrice = rechangePersonalPrice;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public String getPersonal_pay_msg() {
            return personal_pay_msg;
        }

        public void setPersonal_pay_msg(String personal_pay_msg) {
            this.personal_pay_msg = personal_pay_msg;
        }

        public void setProductId(int id){
            this.productId = id;
        }
        public int getProductId(){
            return productId;
        }

        public void setCarTypeRelfId(int type) {
            carTypeRelfId = type;
        }

        public int getCarTypeRelfId() {
            return carTypeRelfId;
        }

        public void setMapIconUrl(String url){
            mapIconUrl = url;
        }
        public String getMapIconUrl(){
            return mapIconUrl;
        }
        /**
         * Declared after its accessors, but written and read between productId and ruleId in the
         * parcel order.
         */
        private String mapIconUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // super first, then every field in one fixed sequence; OrderDetail(Parcel) must read
            // the same types in the same order. To add a field, append it at the same position on
            // both sides, for example after ruleId.
            super.writeToParcel(dest, flags);
            dest.writeString(this.orderId);
            dest.writeInt(this.status);
            dest.writeInt(this.payStatus);
            dest.writeString(this.msgHoldpayFail);
            dest.writeString(this.addrFrom);
            dest.writeString(this.addrTo);
            dest.writeInt(this.realtime);
            dest.writeInt(this.fromCityId);
            dest.writeInt(this.toCityId);
            dest.writeDouble(this.latFrom);
            dest.writeDouble(this.latTo);
            dest.writeDouble(this.lngFrom);
            dest.writeDouble(this.lngTo);
            dest.writeInt(this.userFunc);
            dest.writeInt(this.serviceType);
            dest.writeLong(this.departTime);
            dest.writeLong(this.createTime);
            dest.writeInt(this.carTypeId);
            dest.writeString(this.carTitle);
            dest.writeString(this.bubbleDesc);
            dest.writeInt(this.settlementType);
            dest.writeString(this.rechangePriceTip);
            dest.writeString(this.rechangePersonalPrice);
            dest.writeString(this.msgBanner);
            dest.writeString(this.msgPTip);
            dest.writeLong(this.beginServiceTime);
            dest.writeDouble(this.totalPrice);
            dest.writeString(this.totalDuration);
            dest.writeDouble(this.totalDistance);
            dest.writeString(this.rentDuration);
            dest.writeString(this.airCodeArrived);
            dest.writeString(this.airCodeStart);
            dest.writeString(this.flightNo);
            dest.writeString(this.payType);
            dest.writeInt(this.balanceStatus);
            dest.writeString(this.balanceTip);
            dest.writeString(this.rechangeFinishPriceTip);
            dest.writeInt(this.finish);
            dest.writeString(this.personal_pay_msg);

            dest.writeInt(this.carTypeRelfId);
            dest.writeInt(this.productId);
            dest.writeString(this.mapIconUrl);
            dest.writeString(this.ruleId);
        }

        protected OrderDetail(Parcel in) {
            // Mirror of writeToParcel: readInt wherever writeInt was used, readDouble for each
            // writeDouble, and so on. A single type or order mismatch shifts every later field.
            super(in);
            this.orderId = in.readString();
            this.status = in.readInt();
            this.payStatus = in.readInt();
            this.msgHoldpayFail = in.readString();
            this.addrFrom = in.readString();
            this.addrTo = in.readString();
            this.realtime = in.readInt();
            this.fromCityId = in.readInt();
            this.toCityId = in.readInt();
            this.latFrom = in.readDouble();
            this.latTo = in.readDouble();
            this.lngFrom = in.readDouble();
            this.lngTo = in.readDouble();
            this.userFunc = in.readInt();
            this.serviceType = in.readInt();
            this.departTime = in.readLong();
            this.createTime = in.readLong();
            this.carTypeId = in.readInt();
            this.carTitle = in.readString();
            this.bubbleDesc = in.readString();
            this.settlementType = in.readInt();
            this.rechangePriceTip = in.readString();
            this.rechangePersonalPrice = in.readString();
            this.msgBanner = in.readString();
            this.msgPTip = in.readString();
            this.beginServiceTime = in.readLong();
            this.totalPrice = in.readDouble();
            this.totalDuration = in.readString();
            this.totalDistance = in.readDouble();
            this.rentDuration = in.readString();
            this.airCodeArrived = in.readString();
            this.airCodeStart = in.readString();
            this.flightNo = in.readString();
            this.payType = in.readString();
            this.balanceStatus = in.readInt();
            this.balanceTip = in.readString();
            this.rechangeFinishPriceTip = in.readString();
            this.finish = in.readInt();
            this.personal_pay_msg = in.readString();
            this.carTypeRelfId = in.readInt();
            this.productId = in.readInt();
            this.mapIconUrl = in.readString();
            this.ruleId = in.readString();
        }

        public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel source) {
                return new OrderDetail(source);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };
    }


    /**
     * Entry point for rebuilding a whole model from a Parcel; it hands the work to the protected
     * Parcel constructor.
     */
    public static final Creator<EOrderInfoModel> CREATOR = new Creator<EOrderInfoModel>() {
        @Override
        public EOrderInfoModel createFromParcel(Parcel source) {
            return new EOrderInfoModel(source);
        }

        @Override
        public EOrderInfoModel[] newArray(int size) {
            return new EOrderInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then the model's own fields. Nested parts go through writeParcelable,
        // which records each object's class name so the reader can find its CREATOR, and a null
        // part is written as a null marker that reads back as null.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.notifyCount);
        dest.writeParcelable(this.orderDetail, flags);
        dest.writeParcelable(this.cheat, flags);
        dest.writeParcelable(this.note, flags);
        // Written as a generic list whose Integer entries are read back with the Integer class
        // loader.
        dest.writeList(this.paymentModes);
        dest.writeString(this.waitTime);
        // Only the raw commonMsg JSON is written. commonMsgObj is not part of the parcel.
        dest.writeString(this.commonMsg);
        dest.writeString(this.arriveTime);
        dest.writeString(this.imSecret);
        dest.writeParcelable(this.passengerInfo, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.driverInfo, flags);
        dest.writeParcelable(this.shareInfo,flags);
    }

    protected EOrderInfoModel(Parcel in) {
        // Reads in exactly the write order. Each readParcelable gets the nested class's loader so
        // the recorded class name can be resolved, and returns null wherever null was written.
        super(in);
        this.notifyCount = in.readInt();
        this.orderDetail = in.readParcelable(OrderDetail.class.getClassLoader());
        this.cheat = in.readParcelable(Cheat.class.getClassLoader());
        this.note = in.readParcelable(Note.class.getClassLoader());
        // A fresh ArrayList receives the Integer entries read from the stream.
        this.paymentModes = new ArrayList<Integer>();
        in.readList(this.paymentModes, Integer.class.getClassLoader());
        this.waitTime = in.readString();
        // Only the raw JSON comes back, so commonMsgObj stays null until a getter parses commonMsg
        // again.
        this.commonMsg = in.readString();
        this.arriveTime = in.readString();
        this.imSecret = in.readString();
        this.passengerInfo = in.readParcelable(PassengerInfo.class.getClassLoader());
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.driverInfo = in.readParcelable(DriverInfo.class.getClassLoader());
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

}
