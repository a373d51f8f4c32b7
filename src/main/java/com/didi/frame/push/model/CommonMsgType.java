/*
 * Integer codes for the kinds of common push message the passenger app receives, each documented
 * beside its constant. The values are not continuous (1, 2, 4, 5, 6, 8, 9, 10, 12, 14, 17, 18, 19,
 * 21), so code that handles these messages must match on the constants rather than on a range.
 */
package com.didi.frame.push.model;

/**
 * Holds only constants and is never instantiated in the code shown, so new codes need a value that
 * is not yet used here.
 */
public class CommonMsgType {
	/**
	 * 快到点提示
	 */
	public static final int CMT1_HALF_HOUR = 1;
	/**
	 * 司机拒单，大师修改
	 */
	public static final int CMT2_CHANGE_DRIVER = 2;

	/**
	 * 司机已经就绪
	 */
	public static final int CMT4_DRIVER_PREPARED = 4;
	/**
	 * 司机即将迟到
	 */
	public static final int CMT5_DRIVER_LATE = 5;
	/**
	 * 司机已经上车，并点击开始计费
	 */
	public static final int CMT6_START_BILLING = 6;
	/**
	 * 改价工单处理结果 （无效工单）
	 */
	public static final int CMT8_PRICE_INVALID = 8;
	/**
	 * 代招乘客电话1小时无操作，系统通知坐席取消，然后通知乘客端刷新页面
	 */
	public static final int CMT9_CUNSULT_CANCELLED = 9;
	/**
	 * 司机迟迟未计费，乘客确认费用
	 */
	public static final int CMT10_LATE_BILLING = 10;
	/**
	 * 大师修改处理结果，2分钟时提示用户
	 */
	public static final int CMT12_CHANGE_DRIVER_RESULT = 12;
	/**
	 * 服务端主动取消
	 */
	public static final int CMT14_CANCEL_FROM_SERVER = 14;
	/**
	 * 乘客端代招选车确认倒计时5还没有操作时，超人端需要提醒并关闭流程
	 */
	public static final int CMT17_CUNSULT_TIMEDOWN = 17;

	/**
	 * 订单被后台关闭，乘客需要转入订单详情页
	 */
	public static final int CMT18_ORDER_CLOSEED_BY_MIS = 18;

	/**
	 * 服务端出错信息，客户端不需要重置任何页面只需要展示信息就可以
	 */
	public static final int CMT19_ERROR_FROM_SERVER = 19;

	/**
	 * 乘客第一次抢单，提示
	 */
	public static final int CMT21_FIRST_GRAB_TIP = 21;
}
