/*
 * Describes one train travel record and makes it and its three nested beans Parcelable. A record
 * holds a validity window, a start city, a list of end cities and a list of per-train seat quotas.
 * Each class writes its base fields via super.writeToParcel and then its own fields. Its Parcel
 * constructor calls super(in) and reads the same fields back in the same order and with matching
 * types. The start city travels as one nested Parcelable and the end cities and quotas as lists of
 * beans, so a whole record is flattened depth-first into a single Parcel.
 */
package com.didi.es.flutter.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class TrainTravelModel extends BaseObject {

    private String allowance;
    /**
     * Kept as a primitive int, so an unset count reads as 0 rather than null, unlike the String
     * fields.
     */
    private int available_count_quota;
    /**
     * Dates are kept as strings and parcelled unchanged; nothing here parses or checks them.
     */
    private String end_date;
    private String end_valid_date;
    private String id;
    private String institution_id;
    private String member_name;
    private StartCityBean start_city;
    private String start_date;
    private String start_valid_date;
    /**
     * Both lists are written with writeList, which tags every element with its class so the reader
     * can rebuild each bean by name.
     */
    private List<EndCityListBean> end_city_list;
    private List<TripQuotaBean> trip_quota;

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public int getAvailable_count_quota() {
        return available_count_quota;
    }

    public void setAvailable_count_quota(int available_count_quota) {
        this.available_count_quota = available_count_quota;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getEnd_valid_date() {
        return end_valid_date;
    }

    public void setEnd_valid_date(String end_valid_date) {
        this.end_valid_date = end_valid_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstitution_id() {
        return institution_id;
    }

    public void setInstitution_id(String institution_id) {
        this.institution_id = institution_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public StartCityBean getStart_city() {
        return start_city;
    }

    public void setStart_city(StartCityBean start_city) {
        this.start_city = start_city;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_valid_date() {
        return start_valid_date;
    }

    public void setStart_valid_date(String start_valid_date) {
        this.start_valid_date = start_valid_date;
    }

    public List<EndCityListBean> getEnd_city_list() {
        return end_city_list;
    }

    public void setEnd_city_list(List<EndCityListBean> end_city_list) {
        this.end_city_list = end_city_list;
    }

    public List<TripQuotaBean> getTrip_quota() {
        return trip_quota;
    }

    public void setTrip_quota(List<TripQuotaBean> trip_quota) {
        this.trip_quota = trip_quota;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, and the Parcel constructor consumes them with super(in) before
        // reading anything below. Adding a field here needs the same addition at the same position
        // in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.allowance);
        dest.writeInt(this.available_count_quota);
        dest.writeString(this.end_date);
        dest.writeString(this.end_valid_date);
        dest.writeString(this.id);
        dest.writeString(this.institution_id);
        dest.writeString(this.member_name);
        // writeParcelable records the StartCityBean class name before its fields. A null start
        // city is written as a null marker and read back as null.
        dest.writeParcelable(this.start_city, flags);
        dest.writeString(this.start_date);
        dest.writeString(this.start_valid_date);
        // writeList writes the size and then, for each element, a type tag, its class name and its
        // fields. For one EndCityListBean that is the size 1 followed by one tagged bean with four
        // fields.
        dest.writeList(this.end_city_list);
        dest.writeList(this.trip_quota);
    }

    public TrainTravelModel() {
    }

    protected TrainTravelModel(Parcel in) {
        super(in);
        this.allowance = in.readString();
        // Reads must follow the write order one for one. Swapping end_date and end_valid_date here
        // would silently exchange their values, since both are strings and nothing marks which is
        // which.
        this.available_count_quota = in.readInt();
        this.end_date = in.readString();
        this.end_valid_date = in.readString();
        this.id = in.readString();
        this.institution_id = in.readString();
        this.member_name = in.readString();
        // The bean's own class loader lets readParcelable resolve the class name written by
        // writeParcelable.
        this.start_city = in.readParcelable(StartCityBean.class.getClassLoader());
        this.start_date = in.readString();
        this.start_valid_date = in.readString();
        // The lists are created before readList fills them, so after unparcelling both are
        // non-null. A list written as null arrives empty.
        this.end_city_list = new ArrayList<EndCityListBean>();
        in.readList(this.end_city_list, EndCityListBean.class.getClassLoader());
        this.trip_quota = new ArrayList<TripQuotaBean>();
        in.readList(this.trip_quota, TripQuotaBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the written contents include no file descriptors.
        return 0;
    }

    /**
     * Used by the enclosing list model's createTypedArrayList to build each record of its typed
     * list.
     */
    public static final Parcelable.Creator<TrainTravelModel> CREATOR = new Parcelable.Creator<TrainTravelModel>() {
        @Override
        public TrainTravelModel createFromParcel(Parcel source) {
            return new TrainTravelModel(source);
        }

        @Override
        public TrainTravelModel[] newArray(int size) {
            return new TrainTravelModel[size];
        }
    };

    /**
     * The start city of a record, holding an integer id, a name and an integer per-day money
     * quota.
     */
    public static class StartCityBean extends BaseObject {

        private int id;
        private String name;
        private int perday_money_quota;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPerday_money_quota() {
            return perday_money_quota;
        }

        public void setPerday_money_quota(int perday_money_quota) {
            this.perday_money_quota = perday_money_quota;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Ints and strings are interleaved, so the constructor below must read int, string,
            // int. A mismatch would shift every later value in the Parcel.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.perday_money_quota);
        }

        public StartCityBean() {
        }

        protected StartCityBean(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.name = in.readString();
            this.perday_money_quota = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reached through readParcelable in the outer record, which locates this field from the
         * class name written before the bean's fields.
         */
        public static final Parcelable.Creator<StartCityBean> CREATOR = new Parcelable.Creator<StartCityBean>() {
            @Override
            public StartCityBean createFromParcel(Parcel source) {
                return new StartCityBean(source);
            }

            @Override
            public StartCityBean[] newArray(int size) {
                return new StartCityBean[size];
            }
        };
    }

    /**
     * An end city differs from the start city only in the extra is_default int. That value is
     * written second, between id and name, and must be read at that same position.
     */
    public static class EndCityListBean extends BaseObject {

        private int id;
        private int is_default;
        private String name;
        private int perday_money_quota;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPerday_money_quota() {
            return perday_money_quota;
        }

        public void setPerday_money_quota(int perday_money_quota) {
            this.perday_money_quota = perday_money_quota;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.id);
            dest.writeInt(this.is_default);
            dest.writeString(this.name);
            dest.writeInt(this.perday_money_quota);
        }

        public EndCityListBean() {
        }

        protected EndCityListBean(Parcel in) {
            super(in);
            this.id = in.readInt();
            this.is_default = in.readInt();
            this.name = in.readString();
            this.perday_money_quota = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EndCityListBean> CREATOR = new Parcelable.Creator<EndCityListBean>() {
            @Override
            public EndCityListBean createFromParcel(Parcel source) {
                return new EndCityListBean(source);
            }

            @Override
            public EndCityListBean[] newArray(int size) {
                return new EndCityListBean[size];
            }
        };
    }

    /**
     * The quota for one train, holding a name and a type plus two string lists of seat names and
     * seat types.
     */
    public static class TripQuotaBean extends BaseObject {

        private String train_name;
        private String train_type;
        private List<String> seat_name;
        private List<String> seat_type;

        public String getTrain_name() {
            return train_name;
        }

        public void setTrain_name(String train_name) {
            this.train_name = train_name;
        }

        public String getTrain_type() {
            return train_type;
        }

        public void setTrain_type(String train_type) {
            this.train_type = train_type;
        }

        public List<String> getSeat_name() {
            return seat_name;
        }

        public void setSeat_name(List<String> seat_name) {
            this.seat_name = seat_name;
        }

        public List<String> getSeat_type() {
            return seat_type;
        }

        public void setSeat_type(List<String> seat_type) {
            this.seat_type = seat_type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.train_name);
            dest.writeString(this.train_type);
            // writeStringList writes the size and then each string; a null list is written with
            // size -1.
            dest.writeStringList(this.seat_name);
            dest.writeStringList(this.seat_type);
        }

        public TripQuotaBean() {
        }

        protected TripQuotaBean(Parcel in) {
            super(in);
            this.train_name = in.readString();
            this.train_type = in.readString();
            // createStringArrayList returns a new list, or null where -1 was written. Unlike the
            // outer record's lists, these can therefore come back null.
            this.seat_name = in.createStringArrayList();
            this.seat_type = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Looked up by name when readList on the outer record rebuilds each quota element from its
         * written class name.
         */
        public static final Parcelable.Creator<TripQuotaBean> CREATOR = new Parcelable.Creator<TripQuotaBean>() {
            @Override
            public TripQuotaBean createFromParcel(Parcel source) {
                return new TripQuotaBean(source);
            }

            @Override
            public TripQuotaBean[] newArray(int size) {
                return new TripQuotaBean[size];
            }
        };
    }
}
