/*
 * Holds a list of Rule objects on top of BaseResult's own fields and carries both through a
 * Parcel. writeToParcel writes the base fields and then the typed list, and the Parcel constructor
 * reads them back in the same order through Rule.CREATOR.
 */
package com.didi.es.biz.ordercreator.creator.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;

/**
 * 规则列表数据
 */

public class ERuleListModel extends BaseResult {


    private ArrayList<Rule> data;

    public ArrayList<Rule> getData() {
        return data;
    }

    public void setData(ArrayList<Rule> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList marks a null list, and createTypedArrayList then gives back null, so an
        // unset data stays null after the trip.
        dest.writeTypedList(this.data);
    }

    public ERuleListModel() {
    }

    protected ERuleListModel(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(Rule.CREATOR);
    }

    public static final Parcelable.Creator<ERuleListModel> CREATOR = new Parcelable.Creator<ERuleListModel>() {
        @Override
        public ERuleListModel createFromParcel(Parcel source) {
            return new ERuleListModel(source);
        }

        @Override
        public ERuleListModel[] newArray(int size) {
            return new ERuleListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
