/*
 * Protocol-buffer enum of eleven filter states, each carrying the explicit number that Wire writes
 * and reads through getValue.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

public enum DriverOrderFilterType  implements ProtoEnum{

	DriverOrderNormal(0),
	DriverOrderFilterType_OnCalling(1),
	DriverOrderFilterType_OnOrderShowing(2),
	DriverOrderFilterType_OnSettingMode(3),
	DriverOrderFilterType_ModeConflict(4),
	DriverOrderFilterType_Offline(5),
	DriverOrderFilterType_ViewCanNotShowOrder(6),
	DriverOrderFilterType_AssignOtherStrived(7),
	DriverOrderFilterType_IsServerCanNotShowOrder(8),
	DriverOrderFilterType_NewOrder(9),
	DriverOrderFilterType_NewOrderBroadcast(10),

	;

	/**
	 * The encoded number equals the ordinal here, but encoding goes through getValue, so
	 * reordering constants keeps the wire format only if each number stays with its constant.
	 */
	private final int value;

	private DriverOrderFilterType(int value)
	{
		this.value = value;
		// Never runs; only keeps a reference to the hotpatch class
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	@Override
	public int getValue()
	{
		return this.value;
	}
}
