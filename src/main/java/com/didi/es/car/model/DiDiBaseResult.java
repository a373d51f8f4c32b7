/*
 * Response model that decides success from its own errno field and carries a list of
 * EmergencyContacts. Both values travel through an Android Parcel after the base result state.
 */
package com.didi.es.car.model;

import com.didi.es.biz.http.model.EmergencyContacts;
import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.List;

public class DiDiBaseResult extends BaseResult {
    /**
     * {"errno":0,"result":[{},{}]}
     */
    private int errno = -1;
    private List<EmergencyContacts> result;

    public List<EmergencyContacts> getResult() {
        return result;
    }

    @Override
    public boolean isSuccess(){
        // True only for errno 0. A value such as 1, or the default -1, counts as failure whatever
        // the base class holds.
        return errno == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The write order must match the Parcel constructor: base state first, then errno, then
        // the list. A null list is written as a marker and read back as null, not as an empty
        // list.
        dest.writeInt(this.errno);
        dest.writeTypedList(this.result);
    }

    public DiDiBaseResult() {
        super();
    }

    protected DiDiBaseResult(Parcel in) {
        super(in);
        this.errno = in.readInt();
        this.result = in.createTypedArrayList(EmergencyContacts.CREATOR);
    }

    public static final Creator<DiDiBaseResult> CREATOR = new Creator<DiDiBaseResult>() {
        @Override
        public DiDiBaseResult createFromParcel(Parcel source) {
            return new DiDiBaseResult(source);
        }

        @Override
        public DiDiBaseResult[] newArray(int size) {
            return new DiDiBaseResult[size];
        }
    };
}
