/*
 * Response body for the perceive request, built on RpcBaseResult. Gson fills the perceptionList,
 * status and message fields. The Parcel form carries only status and message, so perceptionList is
 * null after a round trip.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPerceiveModel extends RpcBaseResult implements Parcelable {
    /**
     * Each element is an EPerceiveItemModel mapped from the response.
     */
    @SerializedName("perceptionList")
    public List<EPerceiveItemModel> perceptionList;
    public int status;
    public String message;

    @Override
    public String toString() {
        // Prints status and message only, leaving out the list.
        return "EAdminNewGuidanceModel{" +
                ", status=" + status +
                ", message=" + message +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes status, then message, matching the read order in the Parcel constructor.
        dest.writeInt(this.status);
        dest.writeString(this.message);
    }

    public EPerceiveModel() {
    }

    protected EPerceiveModel(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<EPerceiveModel> CREATOR = new Creator<EPerceiveModel>() {
        @Override
        public EPerceiveModel createFromParcel(Parcel source) {
            return new EPerceiveModel(source);
        }

        @Override
        public EPerceiveModel[] newArray(int size) {
            return new EPerceiveModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
