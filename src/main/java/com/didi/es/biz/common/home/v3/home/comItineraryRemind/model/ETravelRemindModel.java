/*
 * Models one pre-trip reminder item: a module name, an entrance with text, a schema and a reminder
 * count, a detail block, and an ordering value taken from the JSON key idx. GuideDetailModel
 * carries one slot each for call-car, hotel, train and flight guide models, plus an int
 * serviceCategory. ChangeInfo holds flight change text and a start and end color string, which
 * getColors turns into color ints. The outer models write nested objects with writeParcelable and
 * read them back with each nested class's loader, so the nested CREATOR is found from the stored
 * class name.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Describe: 行前准备实体类
 */
public class ETravelRemindModel implements Parcelable {

    public String moduleName;
    public GuideEntranceModel guideEntrance;
    public GuideDetailModel guideDetail;
    /**
     * Gson fills priority from the JSON key idx. It is written to the Parcel first even though it
     * is declared last.
     */
    @SerializedName("idx")
    public int priority;

    @Override
    public String toString() {
        return "TodoListItem{" +
                "priority='" + priority + '\'' +
                "moduleName='" + moduleName + '\'' +
                ", guideEntrance='" + guideEntrance + '\'' +
                ", guideDetail='" + guideDetail + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order priority, moduleName, entrance, detail must match the constructor. Each nested
        // object is written with its class name, so an empty slot comes back null.
        dest.writeInt(this.priority);
        dest.writeString(this.moduleName);
        dest.writeParcelable(this.guideEntrance, flags);
        dest.writeParcelable(this.guideDetail, flags);
    }

    /**
     * The only constructor, so instances come from CREATOR or from a deserializer. It reads the
     * four values in the order writeToParcel wrote them.
     */
    protected ETravelRemindModel(Parcel in) {
        this.priority = in.readInt();
        this.moduleName = in.readString();
        // The nested class's loader resolves the class name stored by writeParcelable to that
        // class's CREATOR.
        this.guideEntrance = in.readParcelable(GuideEntranceModel.class.getClassLoader());
        this.guideDetail = in.readParcelable(GuideDetailModel.class.getClassLoader());
    }

    public static final Creator<ETravelRemindModel> CREATOR = new Creator<ETravelRemindModel>() {
        @Override
        public ETravelRemindModel createFromParcel(Parcel source) {
            return new ETravelRemindModel(source);
        }

        @Override
        public ETravelRemindModel[] newArray(int size) {
            return new ETravelRemindModel[size];
        }
    };

    /**
     * Entrance of a guide, with content text, a schema string and a remindNum count, parceled in
     * the order string, string, int.
     */
    public static class GuideEntranceModel implements Parcelable {

        public String content;
        public String schema;
        public int remindNum;

        @Override
        public String toString() {
            return "GuideEntranceModel{" +
                    "content='" + content + '\'' +
                    ", schema='" + schema + '\'' +
                    ", remindNum=" + remindNum +
                    '}';
        }

        public GuideEntranceModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(content);
            parcel.writeString(schema);
            parcel.writeInt(remindNum);
        }

        /**
         * Refills an existing instance in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel parcel) {
            content = parcel.readString();
            schema = parcel.readString();
            remindNum = parcel.readInt();
        }

        protected GuideEntranceModel(Parcel in) {
            content = in.readString();
            schema = in.readString();
            remindNum = in.readInt();
        }

        /**
         * Raw Creator whose createFromParcel returns Object through the typed newModel.
         */
        public static final Creator<GuideEntranceModel> CREATOR = new Creator() {
            public GuideEntranceModel newModel(Parcel in) {
                return new GuideEntranceModel(in);
            }

            public GuideEntranceModel[] newModelArray(int size) {
                return new GuideEntranceModel[size];
            }

            public Object createFromParcel(Parcel in) {
                return newModel(in);
            }

            public Object[] newArray(int size) {
                return newModelArray(size);
            }
        };


    }

    /**
     * Groups four typed guide slots and serviceCategory. Each slot is parceled on its own, so any
     * of them can be null and comes back null.
     */
    public static class GuideDetailModel implements Parcelable {

        @SerializedName("call_car_guide")
        public ETravelRemindCallcarModel callCarGuideModel;
        @SerializedName("hotel_guide")
        public ETravelRemindHotelGuideModel hotelGuideModel;
        @SerializedName("train_guide")
        public ETravelRemindTrainModel trainGuideModel;
        @SerializedName("flight_guide")
        public ETravelRemindFlightModel flightGuideModel;
        public int serviceCategory;


        @Override
        public String toString() {
            return "GuideDetailModel{" +
                    "serviceCategory='" + serviceCategory + '\'' +
                    "callCarGuideModel='" + callCarGuideModel + '\'' +
                    "hotelGuideModel='" + hotelGuideModel + '\'' +
                    "trainGuideModel='" + trainGuideModel + '\'' +
                    "flightGuideModel='" + flightGuideModel + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes serviceCategory first, then the call-car, hotel, train and flight slots. The
            // constructor reads them in that same order, so reordering in only one place hands one
            // slot's bytes to another type.
            dest.writeInt(this.serviceCategory);
            dest.writeParcelable(this.callCarGuideModel, flags);
            dest.writeParcelable(this.hotelGuideModel, flags);
            dest.writeParcelable(this.trainGuideModel, flags);
            dest.writeParcelable(this.flightGuideModel, flags);
        }

        protected GuideDetailModel(Parcel in) {
            this.serviceCategory = in.readInt();
            // Each read passes the loader of the class it expects, which lets readParcelable
            // resolve that class's CREATOR.
            this.callCarGuideModel = in.readParcelable(ETravelRemindCallcarModel.class.getClassLoader());
            this.hotelGuideModel = in.readParcelable(ETravelRemindHotelGuideModel.class.getClassLoader());
            this.trainGuideModel = in.readParcelable(ETravelRemindTrainModel.class.getClassLoader());
            this.flightGuideModel = in.readParcelable(ETravelRemindFlightModel.class.getClassLoader());
        }

        public static final Creator<GuideDetailModel> CREATOR = new Creator<GuideDetailModel>() {
            @Override
            public GuideDetailModel createFromParcel(Parcel source) {
                return new GuideDetailModel(source);
            }

            @Override
            public GuideDetailModel[] newArray(int size) {
                return new GuideDetailModel[size];
            }
        };
    }

    /**
     * Flight change details, nested in ETravelRemindFlightModel.flightChangeInfo. The fields are
     * private, filled by Gson from the snake_case keys, and reached through getters and setters.
     */
    public static class ChangeInfo implements Parcelable {

        @SerializedName("title")
        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("color_start")
        private String colorStart;
        @SerializedName("color_end")
        private String colorEnd;

        @SerializedName("flight_number")
        private String flightNumber;
        @SerializedName("departure_time")
        private String departureTime;
        @SerializedName("arrival_time")
        private String arrivalTime;
        /**
         * Read from the cost_days key and parceled as the final int after seven strings.
         */
        @SerializedName("cost_days")
        private int costDays;

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public int getCostDays() {
            return costDays;
        }

        public void setCostDays(int costDays) {
            this.costDays = costDays;
        }

        public String getTitle() {
            return title;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public void setFlightNumber(String flightNumber) {
            this.flightNumber = flightNumber;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getColorStart() {
            return colorStart;
        }

        public void setColorStart(String colorStart) {
            this.colorStart = colorStart;
        }

        public String getColorEnd() {
            return colorEnd;
        }

        /**
         * Always returns a two-element array of {start, end}. It returns {0, 0} when either string
         * is null or empty, or when parsing fails; 0 is a fully transparent color. For example,
         * "#FF0000" and "#0000FF" give {0xFFFF0000, 0xFF0000FF}, while "#FF0000" and "" give {0,
         * 0}.
         */
        public int[] getColors() {
            if (TextUtils.isEmpty(getColorStart())
                    || TextUtils.isEmpty(getColorEnd())) {
                return new int[]{0, 0};
            }
            try {
                // Color.parseColor accepts #RRGGBB and #AARRGGBB; the six-digit form gets alpha
                // 0xFF. It throws IllegalArgumentException for text it cannot parse.
                int start = Color.parseColor(getColorStart());
                int end = Color.parseColor(getColorEnd());
                return new int[]{start, end};
            } catch (Exception e) {
                // A bad value from either end clears both colors, so the caller never receives one
                // parsed color paired with a fallback.
                e.printStackTrace();

                return new int[]{0, 0};
            }
        }

        public void setColorEnd(String colorEnd) {
            this.colorEnd = colorEnd;
        }

        /**
         * No-argument constructor that Gson and hand-built callers use before the private fields
         * are set.
         */
        public ChangeInfo() {
        }

        @Override
        public String toString() {
            return "ChangeInfo{" +
                    "title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", colorStart='" + colorStart + '\'' +
                    ", colorEnd='" + colorEnd + '\'' +
                    ", flightNumber='" + flightNumber + '\'' +
                    ", departureTime='" + departureTime + '\'' +
                    ", arrivalTime='" + arrivalTime + '\'' +
                    ", costDays='" + costDays + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order title, subTitle, colorStart, colorEnd, flightNumber, departureTime,
         * arrivalTime, costDays must match readFromParcel and the constructor exactly.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(subTitle);
            parcel.writeString(colorStart);
            parcel.writeString(colorEnd);
            parcel.writeString(flightNumber);
            parcel.writeString(departureTime);
            parcel.writeString(arrivalTime);
            parcel.writeInt(costDays);
        }

        public void readFromParcel(Parcel in) {
            title = in.readString();
            subTitle = in.readString();
            colorStart = in.readString();
            colorEnd = in.readString();
            flightNumber = in.readString();
            departureTime = in.readString();
            arrivalTime = in.readString();
            costDays = in.readInt();
        }

        protected ChangeInfo(Parcel in) {
            title = in.readString();
            subTitle = in.readString();
            colorStart = in.readString();
            colorEnd = in.readString();
            flightNumber = in.readString();
            departureTime = in.readString();
            arrivalTime = in.readString();
            costDays = in.readInt();
        }

        /**
         * Raw Creator that delegates to newModel and newModelArray. The flight model's
         * readParcelable call reaches it through the class name stored ahead of the fields.
         */
        public static final Creator<ChangeInfo> CREATOR = new Creator() {
            public ChangeInfo newModel(Parcel in) {
                return new ChangeInfo(in);
            }

            public ChangeInfo[] newModelArray(int size) {
                return new ChangeInfo[size];
            }

            public Object createFromParcel(Parcel in) {
                return newModel(in);
            }

            public Object[] newArray(int size) {
                return newModelArray(size);
            }
        };


    }
}
