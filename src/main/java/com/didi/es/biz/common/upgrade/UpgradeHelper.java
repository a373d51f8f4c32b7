/*
 * Sets up the upgrade engine returned by d.a(). It passes a server address, callbacks that read
 * the phone number and user id from AppPreferences, and a callback that supplies the download text
 * and the launcher icon. Then, only for a live Activity, it calls one of two d.a().a overloads
 * chosen by isForce.
 */
package com.didi.es.biz.common.upgrade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.psngr.es.biz.common.R;
import com.didichuxing.upgrade.a.c;
import com.didichuxing.upgrade.e.b_2;
import com.didichuxing.upgrade.e.d;

/**
 * 升级帮助类
 *
 */

public class UpgradeHelper {

	public static void showUpgradeDialog(Context context, boolean isForce, String statusDesc) {
		d upgradeEngine = d.a();
		upgradeEngine.b("https://apm.example");
		upgradeEngine.a(new b_2.i() {
			@Override
			public String a() {
				return AppPreferences.getInstance().getPhone();
			}
		});
		upgradeEngine.a(new b_2.j() {
			@Override
			public String a() {
				return Long.toString(AppPreferences.getInstance().getUserId());
			}
		});

		upgradeEngine.a(new b_2.h() {
			@Override
			public String b() {
				return "下载更新";
			}

			@Override
			public int a() {
				return R.drawable.ic_launcher;
			}

			@Override
			public String c() {
				return "";
			}

			@Override
			public String d() {
				return "";
			}
		});
		// The engine is configured before this check, so its callbacks are set even when a null,
		// non-Activity or finishing context makes the method return early.
		if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		if (isForce) {
			d.a().a(context, true);
		} else {
			d.a().a(context, 5000l);
		}
	}

	/**
	 * Requires info.i to be true, at least one of n or q to be non-empty, and l, j, k and o all to
	 * be non-empty. A null info gives false.
	 */
	private static boolean isUpgradeInfoValid(c info) {
		return null != info && info.i
				&& (!TextUtils.isEmpty(info.n) || !TextUtils.isEmpty(info.q))
				&& !TextUtils.isEmpty(info.l)
				&& !TextUtils.isEmpty(info.j)
				&& !TextUtils.isEmpty(info.k)
				&& !TextUtils.isEmpty(info.o);
	}
}
