/*
 * Carries the response of a flight-ticket request whose data holds entry parameters such as user,
 * employee, token, signature, page and callback values. Gson maps snake_case JSON keys to these
 * fields through SerializedName, and fields without that annotation are matched by their own
 * names. Both classes extend BaseResult and parcel the superclass state first, then their own
 * fields. Each writeToParcel must stay in step with the matching Parcel constructor.
 */
package com.didi.es.biz.travel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

public class FlightTicketResponse extends BaseResult {
    /**
     * May be null when the response had no data; writeParcelable and readParcelable both carry a
     * null through the parcel.
     */
    private FlightTicketModel data;

    /**
     * Extends BaseResult, so each instance also parcels BaseResult's state ahead of its own
     * fields.
     */
    public static class FlightTicketModel extends BaseResult {

        @SerializedName("access_user_id")
        private String accessUserId;
        @SerializedName("employee_id")
        private String employeeId;
        /**
         * The JSON key air_token is stored here under the name token, which is the name the getter
         * and setter use.
         */
        @SerializedName("air_token")
        private String token;
        /**
         * Has no SerializedName, so Gson matches it by the field name; signature, callback, appid
         * and trace all follow this rule.
         */
        private String signature;
        @SerializedName("corp_pay_type")
        private String corpPayType;
        @SerializedName("init_page")
        private String initPage;
        private String callback;
        @SerializedName("on_error")
        private String onError;
        private String appid;
        @SerializedName("action_url")
        private String actionUrl;
        private String trace;

        public String getAccessUserId() {
            return accessUserId;
        }

        public void setAccessUserId(String accessUserId) {
            this.accessUserId = accessUserId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String airToken) {
            this.token = airToken;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getCorpPayType() {
            return corpPayType;
        }

        public void setCorpPayType(String corpPayType) {
            this.corpPayType = corpPayType;
        }

        public String getInitPage() {
            return initPage;
        }

        public void setInitPage(String initPage) {
            this.initPage = initPage;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public String getOnError() {
            return onError;
        }

        public void setOnError(String onError) {
            this.onError = onError;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        /**
         * appid is written fourth, after token and not in declaration order; the Parcel
         * constructor reads it in that same position, so the two methods must change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.accessUserId);
            dest.writeString(this.employeeId);
            dest.writeString(this.token);
            dest.writeString(this.appid);
            dest.writeString(this.signature);
            dest.writeString(this.corpPayType);
            dest.writeString(this.initPage);
            dest.writeString(this.callback);
            dest.writeString(this.onError);
            dest.writeString(this.actionUrl);
            dest.writeString(this.trace);
        }

        public FlightTicketModel() {
        }

        /**
         * Reads the eleven strings in the exact order writeToParcel wrote them, after the
         * superclass has consumed its own part.
         */
        protected FlightTicketModel(Parcel in) {
            super(in);
            this.accessUserId = in.readString();
            this.employeeId = in.readString();
            this.token = in.readString();
            this.appid = in.readString();
            this.signature = in.readString();
            this.corpPayType = in.readString();
            this.initPage = in.readString();
            this.callback = in.readString();
            this.onError = in.readString();
            this.actionUrl = in.readString();
            this.trace = in.readString();
        }

        /**
         * Used by readParcelable on the outer response to rebuild data.
         */
        public static final Parcelable.Creator<FlightTicketModel> CREATOR = new Parcelable.Creator<FlightTicketModel>() {
            @Override
            public FlightTicketModel createFromParcel(Parcel source) {
                return new FlightTicketModel(source);
            }

            @Override
            public FlightTicketModel[] newArray(int size) {
                return new FlightTicketModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public FlightTicketModel getData() {
        return data;
    }

    public void setData(FlightTicketModel data) {
        this.data = data;
    }

    /**
     * Writes the superclass state, then data with its class name, passing the caller's flags
     * through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public FlightTicketResponse() {
    }

    protected FlightTicketResponse(Parcel in) {
        super(in);
        // Uses the model's class loader so readParcelable can find FlightTicketModel.CREATOR for
        // the stored class name.
        this.data = in.readParcelable(FlightTicketModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<FlightTicketResponse> CREATOR = new Parcelable.Creator<FlightTicketResponse>() {
        @Override
        public FlightTicketResponse createFromParcel(Parcel source) {
            return new FlightTicketResponse(source);
        }

        @Override
        public FlightTicketResponse[] newArray(int size) {
            return new FlightTicketResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
