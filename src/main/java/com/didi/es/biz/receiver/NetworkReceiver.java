/*
 * Reacts to connectivity-change broadcasts: each one reads the active network and the network type
 * string, traces the change against the type seen before, and, once a network is connected, may
 * request a pending count and restart the push connection. The static reconnectScheduled flag
 * allows only one push reconnect while the type stays 2G; any non-2G broadcast clears it, so the
 * next switch to 2G reconnects again. The reconnect runs on a new thread, so disconnect and
 * connect happen outside onReceive.
 */
package com.didi.es.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

/**
 * 网络类型变化监听
 */
public class NetworkReceiver extends BroadcastReceiver {

	private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Static, so it is shared by every instance of this receiver; set when a 2G reconnect thread
	 * is started.
	 */
	private static boolean reconnectScheduled;
	/**
	 * Per instance, used only in the trace message, so it holds just the type from this instance's
	 * previous broadcast.
	 */
	private String lastNetType;// 上一次网络类型

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		AppLogger.info("NetworkReceiver== action=" + action);
		if (action.equals(CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			String netType = AppInfoUtil.getNetworkType(ActivityTracker.getInstance().getApplication());
			// Case-insensitive, so "2g" counts too.
			boolean is2G = netType.equalsIgnoreCase("2G");
			// 非2G网络才重置状态
			if (!is2G) {
				reconnectScheduled = false;
			}

			TraceLogger.trace("NetworkReceiver", "network", "", "network change to netType=" + netType + ",last netType=" + lastNetType);
			lastNetType = netType;

			AppLogger.info("NetworkReceiver== networkInfo=" + networkInfo + ",is2G=" + is2G);

			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
				checkPendingCount();

				// Connected on 2G with no reconnect pending: e.g. wifi to 2G clears the flag on
				// the wifi broadcast, then the 2G broadcast starts one reconnect, and repeated 2G
				// broadcasts start none.
				if (is2G && !reconnectScheduled) {
					reconnectScheduled = true;

					new Thread(new Runnable() {
						@Override
						public void run() {
							AppLogger.info("NetworkReceiver== change to 2G network ,and reconnect push");
							PushConnectionManager.disconnect();
							PushConnectionManager.connect();
						}
					}).start();
				}
			}
		}
	}

	private void checkPendingCount() {
		// The banner pending-count request is sent only while the stored version is negative.
		if (CarPreferences.getInstance().getVersion() < 0) {
			BannerService service = new BannerService();
			service.pendingCountRequest(new int[0]).execute(null);
		}
	}
}
