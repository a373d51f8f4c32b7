/*
 * Parcelable response model for menu red dots: a BaseResult holding a list of Data entries, each
 * with an id, a name and an optional nested RedDot that carries a point version, a red type and a
 * text. At each level, writeToParcel writes the parent's fields first through super.writeToParcel
 * and then its own. The Parcel constructor calls super(in) and then reads the fields back in that
 * same order, so adding or reordering a field means changing both sides together. The three
 * CREATOR fields let the outer model, each Data and each RedDot be rebuilt from a Parcel.
 * RedPointManager reads only the id and the RedDot's point version from this model.
 */
package com.didi.es.biz.common.home.redpoint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EMenuRedDotModel extends com.didi.es.psngr.esbase.http.biz.http.model.BaseResult {

    private List<Data> data;

    public EMenuRedDotModel() {
    }

    /**
     * Reads the base fields through super(in) first, then the Data list that writeToParcel wrote
     * with writeTypedList; createTypedArrayList uses Data.CREATOR to build each element.
     */
    public EMenuRedDotModel(Parcel in) {
        super(in);
        data = in.createTypedArrayList(Data.CREATOR);
    }

    public List<Data> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }

    public static class Data extends com.didi.es.psngr.esbase.http.biz.http.model.BaseObject {

        private String id;
        private RedDot redDot;
        private String name;

        public Data() {
        }

        /**
         * The order is id, name, then redDot, matching writeToParcel. A redDot written as null
         * reads back as null, and the RedDot class loader is passed so readParcelable can resolve
         * the nested type.
         */
        public Data(Parcel in) {
            super(in);
            id = in.readString();
            name = in.readString();
            redDot = in.readParcelable(RedDot.class.getClassLoader());
        }

        public String getId() {
            return id;
        }

        public RedDot getRedDot() {
            return redDot;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeParcelable(redDot, flags);
        }

        public static class RedDot extends com.didi.es.psngr.esbase.http.biz.http.model.BaseObject {

            private int pointVersion;

            private int redType;

            private String text;

            /**
             * Reads pointVersion, redType and text in the same order that writeToParcel writes
             * them, after the base fields.
             */
            public RedDot(Parcel in) {
                super(in);
                pointVersion = in.readInt();
                redType = in.readInt();
                text = in.readString();
            }

            public RedDot() {
            }

            public int getPointVersion() {
                return pointVersion;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeInt(pointVersion);
                dest.writeInt(redType);
                dest.writeString(text);
            }

            public static final Parcelable.Creator<RedDot> CREATOR = new Creator<RedDot>() {
                @Override
                public RedDot createFromParcel(Parcel source) {
                    return new RedDot(source);
                }

                @Override
                public RedDot[] newArray(int size) {
                    return new RedDot[size];
                }
            };
        }

        public static final Parcelable.Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    public static final Parcelable.Creator<EMenuRedDotModel> CREATOR = new Creator<EMenuRedDotModel>() {
        @Override
        public EMenuRedDotModel createFromParcel(Parcel source) {
            return new EMenuRedDotModel(source);
        }

        @Override
        public EMenuRedDotModel[] newArray(int size) {
            return new EMenuRedDotModel[size];
        }
    };
}
