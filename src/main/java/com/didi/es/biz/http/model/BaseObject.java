package com.didi.es.biz.http.model;

import android.os.Parcel;

/**
 * The base of the server's models in this package: the app's
 * {@link com.didi.es.psngr.esbase.http.biz.http.model.BaseObject}, parcelled first by each
 * subclass.
 */
public class BaseObject extends com.didi.es.psngr.esbase.http.biz.http.model.BaseObject implements Cloneable {

    public BaseObject() {
    }

    protected BaseObject(Parcel in) {
        super(in);
    }
}
