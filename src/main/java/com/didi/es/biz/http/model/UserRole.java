/*
 * Holds one role entry, made of an id, an alias and a name, as a Parcelable; UserInfo keeps a list
 * of these and rebuilds them through CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRole extends BaseResult{

    private String id;
    private String alias;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UserRole{" +
                "id='" + id + '\'' +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseResult's part is written first, then the three strings, matching the read order in
        // the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.alias);
        dest.writeString(this.name);
    }

    public UserRole() {
    }

    /**
     * A new field must be added at the same position here and in writeToParcel, or later strings
     * read the wrong values.
     */
    protected UserRole(Parcel in) {
        super(in);
        this.id = in.readString();
        this.alias = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by UserInfo's createTypedArrayList to rebuild each role.
     */
    public static final Parcelable.Creator<UserRole> CREATOR = new Parcelable.Creator<UserRole>() {
        @Override
        public UserRole createFromParcel(Parcel source) {
            return new UserRole(source);
        }

        @Override
        public UserRole[] newArray(int size) {
            return new UserRole[size];
        }
    };
}
