/*
 * Carries a show-more flag and two lists, approval powers and their messages, and moves them
 * across Android parcels. The fields have getters only. In the code here they are filled by the
 * Parcel constructor, which reads them in the order writeToParcel writes them: showMore, then
 * list, then message.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.preapproval.model.ApprovalPower;
import com.didi.es.biz.preapproval.model.ApprovalPowerMsg;
import com.didi.hotpatch.Hack;

import java.util.List;

public class ApplylistData implements Parcelable {
    /**
     * Stays 0 when the object is built with the no-argument constructor.
     */
    private int showMore = 0;
    private List<ApprovalPower> list;
    private List<ApprovalPowerMsg> message;

    public ApplylistData() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    protected ApplylistData(Parcel in) {
        this.showMore = in.readInt();
        list = in.createTypedArrayList(ApprovalPower.CREATOR);
        message = in.createTypedArrayList(ApprovalPowerMsg.CREATOR);
    }

    public List<ApprovalPowerMsg> getMessage() {
        return message;
    }

    public int getShowMore() {
        return showMore;
    }

    public List<ApprovalPower> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "ApplylistData{" + "showMore=" + showMore + ", list=" + list + ", message="
                + message + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Swapping the two typed lists here or in the constructor would rebuild each list with the
     * wrong CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showMore);
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.message);
    }

    public static final Creator<ApplylistData> CREATOR = new Creator<ApplylistData>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public ApplylistData createFromParcel(Parcel source) {
            return new ApplylistData(source);
        }

        @Override
        public ApplylistData[] newArray(int size) {
            return new ApplylistData[size];
        }
    };
}
