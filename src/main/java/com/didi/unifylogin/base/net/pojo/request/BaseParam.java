package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every request of the login module carries: the scene it is made in and the app version.
 */
public class BaseParam implements Serializable {

    @SerializedName("scene")
    private int scene;

    @SerializedName("app_version")
    private String appVersion;

    public BaseParam(Context context, int scene) {
        this.scene = scene;
        this.appVersion = context == null ? null : AppInfoUtil.getVersionName(context);
    }

    public int getScene() {
        return scene;
    }
}
