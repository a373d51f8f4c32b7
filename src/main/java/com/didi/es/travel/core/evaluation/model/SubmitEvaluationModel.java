/*
 * Response model that carries an optional authorization-dialog description under data, at JSON key
 * feedback_grant, along with the dialog's option buttons, and moves it between components as a
 * Parcel. The objects nest: SubmitEvaluationModel writes the BaseResult state and then Data, Data
 * writes its EmpowerDialogModel, and EmpowerDialogModel writes its scalars and then its list of
 * GrantOptionModel. Each Parcel constructor must read fields in exactly the order its
 * writeToParcel wrote them. If one side is reordered alone, every later value is read into the
 * wrong field.
 */
package com.didi.es.travel.core.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubmitEvaluationModel extends BaseResult {

    /**
     * The Android framework calls this to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<SubmitEvaluationModel> CREATOR = new Creator<SubmitEvaluationModel>() {

        @Override
        public SubmitEvaluationModel createFromParcel(Parcel in) {
            return new SubmitEvaluationModel(in);
        }

        @Override
        public SubmitEvaluationModel[] newArray(int size) {
            return new SubmitEvaluationModel[size];
        }
    };

    /**
     * This can be null; writeParcelable then records a null marker, and readParcelable returns
     * null on the receiving side.
     */
    public Data data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseResult state goes first, so that super(in) in the Parcel constructor consumes
        // exactly those values before data is read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected SubmitEvaluationModel(Parcel in) {
        super(in);
        // Data's own class loader is passed so that the nested class can be resolved while
        // unparcelling.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "CarPriceRequestResult{" +
                "data=" + data +
                '}';
    }

    public static class Data implements Parcelable {

        public static final Creator<Data> CREATOR =
                new Parcelable.Creator<Data>() {

                    @Override
                    public Data createFromParcel(Parcel source) {
                        return new Data(source);
                    }

                    @Override
                    public Data[] newArray(int size) {
                        return new Data[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public String toString() {
            return "Data{" +
                    "empowerDialogModel=" + empowerDialogModel +
                    '}';
        }

        /**
         * This is the only field in these classes with an explicit JSON key, and it is the whole
         * parcel content of Data.
         */
        @SerializedName("feedback_grant")
        public EmpowerDialogModel empowerDialogModel;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.empowerDialogModel, flags);
        }

        protected Data(Parcel in) {
            this.empowerDialogModel = in.readParcelable(EmpowerDialogModel.class.getClassLoader());
        }
    }

    public static class EmpowerDialogModel implements Parcelable {

        public static final Parcelable.Creator<EmpowerDialogModel> CREATOR = new Parcelable.Creator<EmpowerDialogModel>() {
            @Override
            public EmpowerDialogModel createFromParcel(Parcel source) {
                return new EmpowerDialogModel(source);
            }

            @Override
            public EmpowerDialogModel[] newArray(int size) {
                return new EmpowerDialogModel[size];
            }
        };
        public int grantDisplay;// 授权提示框是否展示 0:不展示，1:展示默认样式，2:展示勾选样式 默认0
        public String grantTitle;// 授权提示框的标题
        public int grantType;// 授权类型，1: 跟车(默认)， 2: 分享， 3: 跟车+分享
        public String grantSecondTitle;// 授权提示文案
        public List<GrantOptionModel> grantOptionList; // 授权按钮结构集合

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "EmpowerDialogModel{" +
                    "grantDisplay=" + grantDisplay +
                    "grantType=" + grantType +
                    "grantTitle=" + grantTitle +
                    "grantSecondTitle=" + grantSecondTitle +
                    "grantOptionList=" + grantOptionList +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is display, type, title, second title, then the list, so type comes
            // before title, unlike the declaration order; the constructor below reads in the same
            // sequence.
            dest.writeInt(this.grantDisplay);
            dest.writeInt(this.grantType);
            dest.writeString(this.grantTitle);
            dest.writeString(this.grantSecondTitle);
            // writeList stores each GrantOptionModel as a Parcelable value, which the constructor
            // reads back with this class's loader.
            dest.writeList(this.grantOptionList);

        }

        protected EmpowerDialogModel(Parcel in) {
            this.grantDisplay = in.readInt();
            this.grantType = in.readInt();
            this.grantTitle = in.readString();
            this.grantSecondTitle = in.readString();
            // The constructor allocates a fresh ArrayList before readList fills it, so
            // grantOptionList is non-null after unparcelling.
            in.readList(this.grantOptionList = new ArrayList<GrantOptionModel>(), GrantOptionModel.class.getClassLoader());
        }
    }

    /**
     * Describes one dialog button: the state that choosing it selects, plus its label and toast
     * text. It is parcelled as one int followed by two strings.
     */
    public static class GrantOptionModel implements Parcelable {

        public static final Parcelable.Creator<GrantOptionModel> CREATOR = new Parcelable.Creator<GrantOptionModel>() {
            @Override
            public GrantOptionModel createFromParcel(Parcel source) {
                return new GrantOptionModel(source);
            }

            @Override
            public GrantOptionModel[] newArray(int size) {
                return new GrantOptionModel[size];
            }
        };
        public int optionState;// 按钮状态: 0: 不授权 ，1: 授权
        public String optionButtonText;// 按钮文案
        public String optionToastText;// toast提示文案

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "GrantOptionModel{" +
                    "optionState=" + optionState +
                    "optionButtonText=" + optionButtonText +
                    "optionToastText=" + optionToastText +

                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor below reads these same three values in this same order.
            dest.writeInt(this.optionState);
            dest.writeString(this.optionButtonText);
            dest.writeString(this.optionToastText);
        }

        protected GrantOptionModel(Parcel in) {
            this.optionState = in.readInt();
            this.optionButtonText = in.readString();
            this.optionToastText = in.readString();
        }
    }
}
