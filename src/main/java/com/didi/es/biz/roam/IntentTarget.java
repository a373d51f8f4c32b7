/*
 * Maps the integer carried under the "target" intent extra to a launch target; from() scans the
 * values and falls back to ACTIVITY_NORMAL when nothing matches, e.g. from(30002) gives
 * ACTIVITY_MAIN and from(5) gives ACTIVITY_NORMAL.
 */
package com.didi.es.biz.roam;

public enum IntentTarget {
	ACTIVITY_NORMAL(30001),
	ACTIVITY_MAIN(30002),
	ACTIVITY_CUSTOME(30003);

	public static String intentKey = "target";//启动page的key值

	public final int value;

	private IntentTarget(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	public static IntentTarget from(int v) {
		IntentTarget ret = ACTIVITY_NORMAL;
		for(IntentTarget target : IntentTarget.values()) {
			if (v == target.value) {
				ret = target;
				break;
			}
		}
		return ret;
	}
}
