package com.didi.es.model;

import android.os.Parcel;

/**
 * The parcelable base of the company-car server models; see
 * {@link com.didi.es.psngr.esbase.http.biz.http.model.BaseObject}.
 */
public class BaseObject extends com.didi.es.psngr.esbase.http.biz.http.model.BaseObject {

    public BaseObject() {
    }

    protected BaseObject(Parcel in) {
        super(in);
    }
}
