/*
 * Reacts to network-change broadcasts by calling LogUploader.upload once Wi-Fi is present, or a
 * mobile network when NetworkConfig allows it. Handling is limited to one broadcast per minute
 * through lastCheckTime. Before Lollipop it checks the Wi-Fi and mobile connection states; from
 * Lollipop on it goes through every network ConnectivityManager reports.
 */
package com.didi.hawaii.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.didi.hawaii.log.LogUploader;
import com.didi.hotpatch.Hack;

public class NetWorkStateReceiver extends BroadcastReceiver {

  /**
   * Zero means no broadcast has been handled yet, so the first one always passes.
   */
  private long lastCheckTime = 0;

  public NetWorkStateReceiver() {
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Handle at most one broadcast per minute
    if (lastCheckTime != 0
            && System.currentTimeMillis() - lastCheckTime <= 60000L) {
      return;
    }

    // Set before the null check, so a broadcast with a null context still starts a new one-minute
    // window.
    lastCheckTime = System.currentTimeMillis();

    if (context == null) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      ConnectivityManager cm = (ConnectivityManager)
              context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi connected goes straight to upload; otherwise a mobile connection is needed and
        // mobile must be allowed.
        if (wifiInfo == null || !wifiInfo.isConnected()) {
          if (!NetworkConfig.allowMobileNetwork()) {
            return;
          }
          NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          if (mobileInfo == null || !mobileInfo.isConnected()) {
            return;
          }
        }
        LogUploader.upload();
      }
    } else {
      ConnectivityManager cm = (ConnectivityManager)
              context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
        // Uploads once per matching network, so Wi-Fi plus an allowed mobile network can trigger
        // two uploads in one broadcast.
        for (Network network : cm.getAllNetworks()) {
          NetworkInfo info = cm.getNetworkInfo(network);
          if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI ||
                    (info.getType() == ConnectivityManager.TYPE_MOBILE && NetworkConfig.allowMobileNetwork())) {
              LogUploader.upload();
            }
          }
        }
      }
    }

  }
}
