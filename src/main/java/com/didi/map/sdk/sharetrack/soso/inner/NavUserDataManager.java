/*
 * Reports navigation and shared-trip telemetry as events through Omega.trackEvent. Callers reach
 * the four public track methods through the lazily created singleton. Each method drops the call
 * when its enum argument is null, chooses a success flag and timing or fixed defaults, and passes
 * them to sendEvent. sendEvent builds the parameter map and sends it under one of the event-name
 * constants. Exceptions and Errors thrown while building or sending are printed and swallowed, so
 * no tracking failure reaches the caller.
 */
package com.didi.map.sdk.sharetrack.soso.inner;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class NavUserDataManager {

	private NavUserDataManager() {
	}

	/**
	 * Created by the first getInstance call; every later call returns this same object.
	 */
	private static NavUserDataManager instance;

	private static final String REAL_NAVI_DAU_OP = "REAL_NAVI_DAU_OP";

	private static final String ROUTE_SEARCH_OP = "ROUTE_SEARCH_OP";
	private static final String SAMEROUTE_SEARCH_OP = "SAMEROUTE_SEARCH_OP";
	private static final String NAVI_PARAMS_OP = "NAVI_PARAMS_OP";
	private static final String SCTX_DRIVER_PARAMS_OP = "SCTX_DRIVER_PARAMS_OP";
	private static final String SCTX_SEARCH_DRIVER_OP = "SCTX_SEARCH_DRIVER_OP";
	private static final String SCTX_PASSENGER_PARAMS_OP = "SCTX_PASSENGER_PARAMS_OP";

	private static final String MAP_NAME_KEY = "map_name";
	private static final String MAP_DETAIL_KEY = "map_detail";

	/**
	 * Each enum in this class stores its constructor string and returns it from toString; for the
	 * enums passed to the track methods, that string becomes the map_name value.
	 */
	public enum NavParam {
		setMapView("setMapView"), startNavi("startNavi"), stopNavi("stopNavi"), setStartPoint(
				"setStartPoint"), setEndPoint("setEndPoint"), setWayPoints(
						"setWayPoints"), setOrder("setOrder"), setTraverId(
								"setTraverId"),noLoc("noLoc"),noGpsLoc("noGpsLoc");
		private final String type;

		private NavParam(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	public enum SctxDriverParam {

		init("init"), setDriverProperty("setDriverProperty"), setStartEnd(
				"setStartEnd"), start("start"), stop("stop"), pause4Navi(
						"pause4Navi"), resume4Sctx(
								"resume4Sctx"), startSctxNavi("startSctxNavi");
		private final String type;

		private SctxDriverParam(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	public enum SctxPassengerParam {
		init("init"), setOrderProperty("setOrderProperty"), show(
				"show"), hide("hide"), getOrderReq(
						"getOrderReq"), setOrderRes("setOrderRes");
		private final String type;

		private SctxPassengerParam(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	public enum ErrorDetail {
		didi_res_null("didi_res_null"), didi_ret_error(
				"didi_ret_error"), pb_parse_fail("pb_parse_fail");
		private final String type;

		private ErrorDetail(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	public enum RealNaviScence {
		normal("normal"), sctx("sctx"), same(
				"same");
		private final String type;

		private RealNaviScence(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	/**
	 * Only CAR_ONLINE_SEARCH_SUCCESS yields success true in the route search methods; the other
	 * four constants are sent with success false.
	 */
	public enum RouteSearchOp {
		CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"), CAR_ONLINE_SEARCH_DATAFAILED(
				"CAR_ONLINE_SEARCH_DATAFAILED"), CAR_ONLINE_SEARCH_NETFAILED(
						"CAR_ONLINE_SEARCH_NETFAILED"), CAR_ONLINE_SEARCH_NETUNABLE(
								"CAR_ONLINE_SEARCH_NETUNABLE"), CAR_ONLINE_SEARCH_EXCEPTION(
										"CAR_ONLINE_SEARCH_EXCEPTION");
		private final String type;

		private RouteSearchOp(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type;
		}
	}

	public static NavUserDataManager getInstance() {
		if (instance == null) {
			instance = new NavUserDataManager();
		}
		return instance;
	}

	/**
	 * Sent under SCTX_SEARCH_DRIVER_OP with map_iswayout added. success is true only when
	 * opSource's string equals the success constant's string, ignoring case:
	 * CAR_ONLINE_SEARCH_SUCCESS gives true and CAR_ONLINE_SEARCH_NETFAILED gives false.
	 */
	public void trackRouteSearch(RouteSearchOp opSource, String opDetail,
			boolean isWayout, long consumeTime) {
		if (null == opSource) {
			return;
		}
		boolean success = !opSource.toString().equalsIgnoreCase(
				(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS).toString()) ? false
						: true;
		sendEvent(SCTX_SEARCH_DRIVER_OP, opSource.toString(), opDetail, success,
				consumeTime, buildWayOutParams(isWayout));

	}

	/**
	 * Same success rule and way-out parameter as trackRouteSearch, but the event is named
	 * SAMEROUTE_SEARCH_OP.
	 */
	public void trackSameRouteSearch(RouteSearchOp opSource, String opDetail,
			boolean isWayout, long consumeTime) {
		if (null == opSource) {
			return;
		}
		boolean success = !opSource.toString().equalsIgnoreCase(
				(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS).toString()) ? false
						: true;
		sendEvent(SAMEROUTE_SEARCH_OP, opSource.toString(), opDetail, success,
				consumeTime, buildWayOutParams(isWayout));
	}

	/**
	 * Parameter events carry success false and consume_time -1, which sendEvent reports as 0, and
	 * start with no extra parameters.
	 */
	public void trackSctxDriverParam(SctxDriverParam sctxDriverParam,
			String sctxDriverParamDetail) {
		if (null == sctxDriverParam) {
			return;
		}
		sendEvent(SCTX_DRIVER_PARAMS_OP, sctxDriverParam.toString(),
				sctxDriverParamDetail, false, -1, null);
	}

	public void trackSctxPassengerParam(SctxPassengerParam sctxPassengerParam,
			String sctxPassengerParamDetail) {
		if (null == sctxPassengerParam) {
			return;
		}
		sendEvent(SCTX_PASSENGER_PARAMS_OP, sctxPassengerParam.toString(),
				sctxPassengerParamDetail, false, -1, null);
	}

	/**
	 * Returns a one-entry map whose map_iswayout value is "true" or "false". It returns null only
	 * if building the map throws, and sendEvent then starts from a new map.
	 */
	private Map<String, String> buildWayOutParams(boolean isWayout) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("map_iswayout", Boolean.toString(isWayout));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null source drops the event. The given params map is changed in place, and opSource and
	 * opDetail are added only when non-null, so a missing value leaves its key out instead of
	 * storing null.
	 */
	private void sendEvent(String source, String opSource, String opDetail,
			boolean success, long consume_time, Map<String, String> params) {
		if (null == source) {
			return;
		}
		try {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			if (opSource != null) {
				params.put(MAP_NAME_KEY, opSource);
			}
			if (opDetail != null) {
				params.put(MAP_DETAIL_KEY, opDetail);
			}
			// Values outside (0, 300000] are reported as 0
			((Map) params).put("consume_time",
					consume_time <= 300000 && consume_time > 0 ? consume_time
							: 0L);
			params.put("platform", "Android");
			((Map) params).put("success", success);

			// Through the raw Map casts, consume_time is stored as a Long and success as a
			// Boolean, alongside the String values.
			Omega.trackEvent(source, (Map) params);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
