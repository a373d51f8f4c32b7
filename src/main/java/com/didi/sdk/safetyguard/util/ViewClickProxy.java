/*
 * Wraps a click listener and drops clicks that arrive less than interval milliseconds after the
 * last click that got through.
 */
package com.didi.sdk.safetyguard.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.didi.hotpatch.Hack;

public class ViewClickProxy implements OnClickListener {
	private OnClickListener mRealOnclickListener;
	private long lastclick = 0;
	private long interval;

	public ViewClickProxy(OnClickListener mRealOnclickListener, long interval) {
		this.mRealOnclickListener = mRealOnclickListener;
		this.interval = interval;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable ignored) {}
		}
	}

	@Override
	public void onClick(View v) {
		// lastclick starts at 0, so the first click always passes. It is stamped after the real
		// listener returns; with interval 500, a click 300 ms later is dropped.
		if (System.currentTimeMillis() - lastclick >= interval) {
			mRealOnclickListener.onClick(v);
			lastclick = System.currentTimeMillis();
		}
	}
}
