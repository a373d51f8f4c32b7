/*
 * A plain request holder with public fields and no logic besides toString. Callers fill in the
 * start, end and car positions, the order and driver details, route and map settings, and the
 * lists of driver ids and ETA points before passing the object on.
 */
package com.didi.es.car.model;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class SctxReqModel {
	public LatLng startLatLng;//起点
	public LatLng endLatLng;//终点
	public LatLng carLatLng;
	public String passengerPhone;
	public String orderId;
	public String token;
	public int    orderStatus;//订单状态
	public int    bizType;//业务码
	public long    driverId;//司机ID
	public String sid;
	public List<Long> driversId;
	public String imei;
	public boolean needTraj;
	public long    curRouteId;//当前路书ID
	public String sdkMapType;//  地图sdk类型
	public int carLevelType;//车辆级别
	public int channel;
	public String extraPassengerDriver;
	public List<LatLng> etaList;
	public String version;
	public int passengerType;// 乘客类型


	/**
	 * Fields are concatenated directly, so unset strings and lists print as "null" and unset
	 * numbers print as 0.
	 */
	@Override
	public String toString() {
		return "SctxReqModel{" +
				"startLatLng=" + startLatLng +
				", endLatLng=" + endLatLng +
				", carLatLng=" + carLatLng +
				", passengerPhone='" + passengerPhone + '\'' +
				", orderId='" + orderId + '\'' +
				", token='" + token + '\'' +
				", orderStatus=" + orderStatus +
				", bizType=" + bizType +
				", driverId=" + driverId +
				", sid='" + sid + '\'' +
				", driversId=" + driversId +
				", imei='" + imei + '\'' +
				", isNeedTraj=" + needTraj +
				", curRouteId=" + curRouteId +
				", sdkmaptype='" + sdkMapType + '\'' +
				", carLevelType=" + carLevelType +
				", channel=" + channel +
				", extraPassengerDriver='" + extraPassengerDriver + '\'' +
				", etaList=" + etaList +
				", version='" + version + '\'' +
				'}';
	}


}
