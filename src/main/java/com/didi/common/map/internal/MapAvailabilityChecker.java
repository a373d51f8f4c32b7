/*
 * getAvailability returns an int code for a context; the getErrorDialog overloads build a Dialog
 * for such a code on a host Activity, and one of them also takes a cancel listener.
 */
package com.didi.common.map.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 地图服务商提供的可用性检查（如谷歌地图依赖的服务是否可用），由 ApiAvailabilityLoader 按服务商加载。
 */
public interface MapAvailabilityChecker {

    int getAvailability(Context context);

    Dialog getErrorDialog(Activity host, int errorCode, int requestCode);

    Dialog getErrorDialog(Activity host, int errorCode, int requestCode, DialogInterface.OnCancelListener listener);
}
