/*
 * Generic response envelope holding an error number, an error message and a payload whose type
 * each subclass fixes through T.
 */
package com.didi.sdk.safetyguard.net.respone;

import com.didi.hotpatch.Hack;

import java.io.Serializable;

public abstract class BaseResponse<T> implements Serializable {
    public int errno;

    public String errmsg;

    // 具体返回的Object类型
    public T data;

    public BaseResponse() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
