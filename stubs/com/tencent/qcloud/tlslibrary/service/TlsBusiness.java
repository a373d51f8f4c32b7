// Stand-in for the Tencent sign-in (TLS) set-up; the stand-in service needs none.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {

    public static void init(Context context) {
        TLSService.getInstance();
    }
}
