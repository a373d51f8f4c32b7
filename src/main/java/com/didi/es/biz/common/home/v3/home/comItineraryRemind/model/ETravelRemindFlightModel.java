/*
 * Holds the data for one flight reminder. Gson fills the public fields from JSON, and the class
 * implements Parcelable so an instance can be flattened into a Parcel and rebuilt from it.
 * writeToParcel, readFromParcel and the Parcel constructor share one fixed field sequence, which
 * ends with the passenger name array and the nested ETravelRemindModel.ChangeInfo, so the three
 * must always be edited together. CREATOR rebuilds a new instance through the protected Parcel
 * constructor, while readFromParcel refills an object that already exists.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ETravelRemindFlightModel implements Parcelable {

    public String orderId;
    public int status;
    public String statusValue;
    @SerializedName("status_color")
    public String statusColor;
    public String showTime;
    public String showTitle;
    public String departureDate;
    public String departureWeekday;
    public String airlineSimpleName;
    public String flightNumber;
    public String departureTime;
    public String arrivalTime;
    /**
     * Arrives as a JSON array of strings and stays null when the key is absent. A null array still
     * round-trips as null, because writeStringArray records it and createStringArray returns null
     * for it.
     */
    @SerializedName("passenger_name_list")
    public String[] passengerNameList;
    public String departureAirportSimpleName;
    public String departureTerminal;
    public String arrivalAirportSimpleName;
    public String arrivalAirportCode;
    public String departureAirportCode;
    public String arrivalTerminal;
    @SerializedName("booking_type")
    public int bookingType;
    @SerializedName("flight_change_info")
    public ETravelRemindModel.ChangeInfo flightChangeInfo;
    @SerializedName("show_sub_title")
    public String showSubTitle;
    public String travelId;
    public int costDays;
    public int isIntl;

    @Override
    public String toString() {
        // Leaves out passengerNameList and flightChangeInfo, so a logged dump does not show them
        // even though both are parceled.
        return "ETravelRemindFlightModel{" +
                "orderId='" + orderId + '\'' +
                ", status=" + status +
                ", statusValue='" + statusValue + '\'' +
                ", statusColor='" + statusColor + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", departureWeekday='" + departureWeekday + '\'' +
                ", airlineSimpleName='" + airlineSimpleName + '\'' +
                ", flightNumber='" + flightNumber + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", costDays=" + costDays +
                ", departureAirportSimpleName='" + departureAirportSimpleName + '\'' +
                ", departureTerminal='" + departureTerminal + '\'' +
                ", arrivalAirportSimpleName='" + arrivalAirportSimpleName + '\'' +
                ", arrivalTerminal='" + arrivalTerminal + '\'' +
                ", isIntl=" + isIntl +
                ", arrivalAirportCode='" + arrivalAirportCode + '\'' +
                ", departureAirportCode='" + departureAirportCode + '\'' +
                ", bookingType=" + bookingType +
                ", showSubTitle='" + showSubTitle + '\'' +
                ", travelId='" + travelId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Write order here follows toString, not declaration order, with the passenger names and the
     * flight change info last. It must match readFromParcel and the Parcel constructor exactly. A
     * Parcel stores no field names, so two swapped strings land silently in each other's fields,
     * and a string read where an int was written shifts every later field. A field crosses a
     * parcel only if it is written here and read back at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(orderId);
        parcel.writeInt(status);
        parcel.writeString(statusValue);
        parcel.writeString(statusColor);
        parcel.writeString(showTime);
        parcel.writeString(showTitle);
        parcel.writeString(departureTime);
        parcel.writeString(departureDate);
        parcel.writeString(departureWeekday);
        parcel.writeString(airlineSimpleName);
        parcel.writeString(flightNumber);
        parcel.writeString(arrivalTime);
        parcel.writeInt(costDays);
        parcel.writeString(departureAirportSimpleName);
        parcel.writeString(departureTerminal);
        parcel.writeString(arrivalAirportSimpleName);
        parcel.writeString(arrivalTerminal);
        // Written as an int between two strings, so reading it at any other position would
        // misalign every later value.
        parcel.writeInt(isIntl);
        parcel.writeString(arrivalAirportCode);
        parcel.writeString(departureAirportCode);
        parcel.writeInt(bookingType);
        parcel.writeString(showSubTitle);
        parcel.writeString(travelId);
        parcel.writeStringArray(passengerNameList);
        parcel.writeParcelable(flightChangeInfo, flag);
    }

    /**
     * Overwrites all 25 fields of an existing instance in the same order as the constructor below,
     * so nothing set before the call survives it.
     */
    public void readFromParcel(Parcel parcel) {
        orderId = parcel.readString();
        status = parcel.readInt();
        statusValue = parcel.readString();
        statusColor = parcel.readString();
        showTime = parcel.readString();
        showTitle = parcel.readString();
        departureTime = parcel.readString();
        departureDate = parcel.readString();
        departureWeekday = parcel.readString();
        airlineSimpleName = parcel.readString();
        flightNumber = parcel.readString();
        arrivalTime = parcel.readString();
        costDays = parcel.readInt();
        departureAirportSimpleName = parcel.readString();
        departureTerminal = parcel.readString();
        arrivalAirportSimpleName = parcel.readString();
        arrivalTerminal = parcel.readString();
        isIntl = parcel.readInt();
        arrivalAirportCode = parcel.readString();
        departureAirportCode = parcel.readString();
        bookingType = parcel.readInt();
        showSubTitle = parcel.readString();
        travelId = parcel.readString();
        passengerNameList = parcel.createStringArray();
        // The class loader passed here is the one used to load the class name that writeParcelable
        // stored, and through it ChangeInfo's CREATOR.
        flightChangeInfo = parcel.readParcelable(ETravelRemindModel.ChangeInfo.class.getClassLoader());
    }

    /**
     * Lets code build the model by hand and gives Gson a no-argument constructor to call before it
     * assigns fields.
     */
    public ETravelRemindFlightModel() {
    }

    /**
     * Protected, so code outside the package and its subclasses goes through CREATOR. It reads
     * status, costDays, isIntl and bookingType as ints at the positions where writeToParcel wrote
     * ints.
     */
    protected ETravelRemindFlightModel(Parcel in) {
        orderId = in.readString();
        status = in.readInt();
        statusValue = in.readString();
        statusColor = in.readString();
        showTime = in.readString();
        showTitle = in.readString();
        departureTime = in.readString();
        departureDate = in.readString();
        departureWeekday = in.readString();
        airlineSimpleName = in.readString();
        flightNumber = in.readString();
        arrivalTime = in.readString();
        costDays = in.readInt();
        departureAirportSimpleName = in.readString();
        departureTerminal = in.readString();
        arrivalAirportSimpleName = in.readString();
        arrivalTerminal = in.readString();
        isIntl = in.readInt();
        arrivalAirportCode = in.readString();
        departureAirportCode = in.readString();
        bookingType = in.readInt();
        showSubTitle = in.readString();
        travelId = in.readString();
        passengerNameList = in.createStringArray();
        flightChangeInfo = in.readParcelable(ETravelRemindModel.ChangeInfo.class.getClassLoader());
    }

    /**
     * Raw Creator: createFromParcel and newArray return Object, and the typed work is done in
     * newModel and newModelArray. newArray only allocates an array of the requested size filled
     * with nulls.
     */
    public static final Creator<ETravelRemindFlightModel> CREATOR = new Creator() {
        public ETravelRemindFlightModel newModel(Parcel in) {
            return new ETravelRemindFlightModel(in);
        }

        public ETravelRemindFlightModel[] newModelArray(int size) {
            return new ETravelRemindFlightModel[size];
        }

        public Object createFromParcel(Parcel in) {
            return newModel(in);
        }

        public Object[] newArray(int size) {
            return newModelArray(size);
        }
    };
}
