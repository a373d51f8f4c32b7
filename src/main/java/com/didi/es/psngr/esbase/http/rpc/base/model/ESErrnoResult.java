package com.didi.es.psngr.esbase.http.rpc.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server answer that reports its outcome as errno (0: success) and errmsg, with the payload
 * under "data".
 */
public class ESErrnoResult<T> extends ESResult<T> {

    @SerializedName("errno")
    private int errno;

    public ESErrnoResult() {
        super();
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    @Override
    public int getErrcode() {
        return errno;
    }

    @Override
    public void setErrcode(int errcode) {
        errno = errcode;
    }

    @Override
    public boolean isSuccess() {
        return errno == 0;
    }
}
