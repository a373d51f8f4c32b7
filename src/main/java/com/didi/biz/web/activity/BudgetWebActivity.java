/*
 * Shows a budget web page for an order that was filled in elsewhere, and places the order when the
 * page submits. onCreate first reads the order parameter map and trip fields from the intent. It
 * then puts a no-cache web view model into the intent before the parent onCreate runs, and
 * registers the page's submit handler after it. A submit adjusts the depart time, merges the
 * budget fields into the shared orderParams map and sends one order request. The two retry paths
 * (dynamic price under request 7019, payment choice under 7020) edit that same map and send it
 * again. On success the wait-for-response screen opens and this screen closes.
 */
package com.didi.biz.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.error.OrderErrorHandler;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.creator.DynamicAdjustPriceActivity;
import com.didi.biz.order.creator.MakeOrderPreConfirm;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.models.BudgetInfo;
import com.didi.biz.web.models.WebViewModel;
import com.didi.biz.web.widget.JavascriptBridge;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.model.Address;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.PayRemind;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.util.DateUtil;
import com.didi.es.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class BudgetWebActivity extends WebActivity {

	private static final String TAG = BudgetWebActivity.class.getSimpleName();
	private String url;
	private JavascriptBridge bridge;
	/**
	 * Order request parameters from the launching intent. Every request this screen sends uses
	 * this map, and the time adjustment, budget, dynamic price and payment steps all change it in
	 * place, so later retries keep earlier edits.
	 */
	private Map<String, Object> orderParams;
	private String departTime;
	private Address fromAddress;
	private Address toAddress;
	private int serviceType;
	/**
	 * Use time as received in the "time" extra. It may contain the localized "now" text, and it is
	 * replaced by "now HH:mm" when the order is treated as realtime.
	 */
	private String time;
	private String settlementType;

	/**
	 * Passed through unchanged to the wait-for-response screen.
	 */
	private String isEqual;
	/**
	 * Price model from the "pm" extra, needed to open the dynamic price screen; it stays null when
	 * the shorter startMe launched this screen.
	 */
	private CarPayPriceModel priceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before initWebViewModel, which reads url and orderParams. Both run before
		// super.onCreate so the data_model extra is already in the intent.
		notifyEnterForeground();
		initWebViewModel();
		super.onCreate(savedInstanceState);
		// The bridge is fetched only after the parent onCreate, so the handler registration has to
		// follow it.
		bridge = getJavascriptBridge();
		initViews();

	}

	/**
	 * 注册 web 的提交回调
	 */
	private void initViews() {
		// 点击确认
		bridge.registerHandler("on_submit_callback",
				new JavascriptBridge.Callback() {
					@Override
					public String onCallback(JSONObject arg0) {
						// The page's JSON payload is parsed into budget fields and submitted; the
						// empty string is the value handed back to the page.
						BudgetInfo info = new BudgetInfo();
						info.parse(arg0);
						onBudgetSubmit(info);
						return "";
					}
				});
	}

	/**
	 * 提交按钮的点击事件响应
	 */
	private void onBudgetSubmit(BudgetInfo info) {
		// 获取时间
		if (serviceType == ServiceType.Realtime.value()) {
			// Realtime orders always get "now HH:mm" as the shown time.
			departTime = appendUserAgent();// 拼装好的时间
		} else {
			// Any other service type goes through showLoginFailed, which may switch the order to
			// realtime and also sets departTime.
			showLoginFailed();
		}

		// 提交订单
		submitOrder(info,false);

	}

	/**
	 * 提交订单，isNewPrice 为 true 时使用当前参数重新下单，否则带上预算信息
	 */
	private void submitOrder(BudgetInfo budgetInfo,boolean isNewPrice) {
		RequestParams reqParams = null;
		// A retry (true) resends orderParams as it stands, because the dynamic price or payment
		// fields were already written into it. The first submit (false) adds the budget fields
		// instead.
		if(isNewPrice){
			reqParams = registerJsHandlers();
		}else{
			reqParams = buildBudgetParams(budgetInfo);
		}
		OrderRequestHelper requestHelper = new OrderRequestHelper();
		requestHelper.sendRequest(reqParams,
				new ResponseListener() {

					@Override
					public void onFailure(Object model) {
						onOrderError((EMakeOrderModel) model);
					}

					@Override
					public void onSuccess(Object model) {
						onOrderSuccess((EMakeOrderModel) model);
					}

					/**
					 * 下单成功， 开始等待等待响应
					 * 
					 * @param model
					 */
					public void onOrderSuccess(EMakeOrderModel model) {
						onNewOrderSuccess(model.getOrderId());
					}

					/**
					 * 下单出错，先统一处理 再根据实际情况进一步处理
					 * 
					 * @param model
					 */
					public void onOrderError(EMakeOrderModel model) {
						// Lets the base listener's onFailure run before the code-specific handling
						// below.
						super.onFailure(model);
						switch (model.getErrcode()) {
						// 1704 opens the pre-confirm screen with mixed pay allowed; its result
						// returns to onActivityResult as request 7020.
						case 1704:
							handlePayRemind(model.getPayRemind(), true);
							break;
						// 10015 opens the dynamic price screen, whose result returns as request
						// 7019.
						case 10015:
							/*
							 * 发起动态调价
							 */
							registerPushListener();
							break;
						case 1669:
						case 1685:
						case 1686:
						case 1691:
						case 1692:
						case 1693:
							// For these codes, an order already marked "1" (set by showError) goes
							// to the pre-confirm screen without mixed pay; otherwise the server
							// message is shown in a dialog.
							if(model.getOrderMark() != null &&
							   model.getOrderMark().equals("1")){
								handlePayRemind(model.getPayRemind(), false);
							}else{
								DialogHelper
										.showAlertDialog(
												ResourceUtils
														.getString(R.string.make_order_err_title),
												model.getErrmsg(), null,
												ResourceUtils
														.getString(R.string.dialog_btn_i_know),
												false, null);
							}
							break;
						case 1703:
							ToastHelper.showInfo(model.getErrmsg());
							break;
						// Every code not listed above goes to the shared OrderErrorHandler.
						default:
							OrderErrorHandler.handle(
									BudgetWebActivity.this, model);
							break;
						}
					}
				});
	}

	/**
	 * Passes type 1 when mixed pay is allowed and 0 otherwise, under request code 7020 so that
	 * showError resubmits with the chosen payment.
	 */
	private void handlePayRemind(PayRemind payRemind, boolean willMixPay) {
		MakeOrderPreConfirm.startForActivityResult(this, payRemind,
				willMixPay ? 1 : 0, 7020);
	}

	/**
	 * 根据用车时间调整出发时间参数
	 */
	private void showLoginFailed() {

		boolean needChange = false;
		// For Booking, the order is switched to realtime when DateUtil.isWithin(parsed time, 0)
		// reports true. For other types it is switched when the time text contains the localized
		// "now" text or is within range, and realtime is set to 0 in orderParams.
		if (serviceType == ServiceType.Booking.value()) {
			// 开始的时间和当前的时间小于一定时间,还是认为是实时用车
			long time_long = DateUtil.parseTime(time);
			boolean withIn = DateUtil.isWithin(time_long, 0);
			if (withIn) {
				needChange = true;
			} else {
				needChange = false;
			}
		} else {
			// 预约用车 改为实时用车
			if ((!time.contains(getString(R.string.date_time_now)) && DateUtil
					.isWithin(DateUtil.parseTime(time), 0))
					|| time.contains(getString(R.string.date_time_now))) {
				needChange = true;
				/*
				 * & realtime ＝ ０
				 */
				orderParams.put("realtime", 0);
			} else {
				needChange = false;
			}
		}

		// When switched, time becomes "now HH:mm" and depart_time is rewritten from it with
		// DateUtil.formatDepartTime.
		if (needChange) {
			// 需要把参数里面的用车时间 改为 实时用车
			// 获取时间
			time = appendUserAgent();
			orderParams.put("depart_time", DateUtil.formatDepartTime(time));
		}
		// departTime ends up as the depart_time value in orderParams, or empty when that key is
		// absent, whether or not a switch happened.
		departTime = orderParams.get("depart_time") == null ? "" : orderParams
				.get("depart_time").toString();
	}

	/**
	 * 获取"现在"  时间日期
	 * @return
	 */
	private String appendUserAgent(){
		//实时用车显示“今天” + 当前时间
		String hhStr = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(hhStr, Locale.CHINA);
		// Subtracts the server offset from the device clock. For example, a device clock at 10:05
		// with an offset of 300000 ms yields the localized now text followed by " 10:00".
		long millisTime = System.currentTimeMillis() - ConfigUtils.getServerOffset();
		Date date = new Date(millisTime);

		return getString(R.string.date_time_now) + " " + sdf.format(date);
	}
	/**
	 * 下单成功回调
	 * 
	 * @param orderId
	 */
	public void onNewOrderSuccess(String orderId) {

		Object obj = orderParams.get("car_selection");
		// car_selection defaults to 600 when the key is missing, and also when its value is not an
		// integer, in which case the parse error is only printed.
		int car_selection = 600;// 默认值
		if (obj != null) {
			try {
				car_selection = Integer.parseInt(obj.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// realtime and rent_duration become empty text when the key is absent.
		String realtime_str = "";
		if (orderParams.get("realtime") == null) {
			realtime_str = "";
		} else {
			realtime_str = orderParams.get("realtime").toString();
		}

		String rent_duration = "";
		if (orderParams.get("rent_duration") == null) {
			rent_duration = "";
		} else {
			rent_duration = orderParams.get("rent_duration").toString();
		}
		// Passes empty text for a missing phone or nickname. An empty realtime_str maps to 0; any
		// other value is parsed as an integer.
		WaitForCarResponseActivity.start(this, orderId,
				orderParams.get("user_phone") == null ? "" : orderParams.get(
						"user_phone").toString(),
				orderParams.get("user_nickname") == null ? "" : orderParams
						.get("user_nickname").toString(), departTime,
				fromAddress, toAddress, rent_duration, serviceType,
				car_selection, TextUtils.isEmpty(realtime_str) ? 0
						: Integer.parseInt(realtime_str),isEqual);
		// Closes this screen once the waiting screen has been started.
		finish();
	}

	/**
	 * 重新下单的请求参数
	 */
	private RequestParams registerJsHandlers() {

		// Removes "sig" from the shared map, then builds an eMakeOrder request of type 2 from
		// orderParams as it stands, without touching the budget keys.
		orderParams.remove("sig");
		RequestParams params = new RequestParams();
		params.setMethod("eMakeOrder");
		params.setType(2);
		params.setParams(orderParams);
		return params;
	}

	/**
	 * 预算参数
	 * @return
	 */
	private RequestParams buildBudgetParams(BudgetInfo budgetInfo) {
		orderParams.remove("sig");
		// With null input only "sig" is removed. Otherwise the five budget values are copied in
		// and budget_upload is set to 1, and they stay in the map for any later retry.
		if(budgetInfo != null){
			orderParams.put("budget_item_id",budgetInfo.budgetItemId);
			orderParams.put("budget_project_id",budgetInfo.budgetProjectId);
			orderParams.put("budget_center_id", budgetInfo.budgetCenterId);
			orderParams.put("budget_project_explain_id", budgetInfo.budgetProjectExplainId);
			orderParams.put("budget_project_other", budgetInfo.budgetProjectOther);
			orderParams.put("budget_upload", 1);
		}
		RequestParams params = new RequestParams();
		params.setMethod("eMakeOrder");
		params.setType(2);
		params.setParams(orderParams);
		return params;
	}

	/**
	 * 发起动态调价
	 */
	private void registerPushListener() {		
		// Without a usable price model the dynamic price screen cannot be opened, so a
		// server-error toast is shown and the screen closes.
		if(priceModel == null || !priceModel.priceModeAvaliable()){
			DebugLog.logError("BudgetWebActivity","data is null", "requestDynamicPrice", "priceReqModel is null=" + (priceModel == null));
				ToastHelper.showLongInfoRes(R.string.http_errmsg_server_err);
				finish();
			return;
		}
		/*
		 * 需要换成最新的departtime
		 */
		if(serviceType == ServiceType.Booking.value()) {
			String time_now = getString(R.string.date_time_now);
			if(priceModel != null && !TextUtils.isEmpty(time) && time.contains(time_now)) {
				long departTimeLong = DateUtil.parseTime(time_now);
				if(departTimeLong > 0) {
					priceModel.departTimeLong = "" + departTimeLong/1000;
				}
			}
		}	
		// Request code 7019 routes the result to onDynamicPriceResult.
		DynamicAdjustPriceActivity.startFromActivity(this,null, priceModel,7019);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or missing data is ignored, so no resubmission happens.
		if(resultCode != Activity.RESULT_OK || data == null){
			return;
		}
		switch (requestCode) {
		case 7019:
			// The dynamic price screen returns the confirmed price and its md5 as strings.
			String md5 = data.getStringExtra("p_md5");
			String price = data.getStringExtra("p_price");
			onDynamicPriceResult(md5, price);
			break;
		case 7020:
			// The payment type from the pre-confirm screen; it stays -1 when the result has no
			// extras.
			int type = -1;
			if(data != null && data.getExtras() != null){
				type = data.getIntExtra("type", -1);
			}
			showError(type);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 动态调价回来
	 */
	protected void onDynamicPriceResult(String md5, String price) {
		// The new price and md5 are written into orderParams and the order is resubmitted as a
		// retry, so budget fields merged by the first submit are still sent.
		if(orderParams != null){
			orderParams.put("pre_calc_price", price);
			orderParams.put("dynamic_price_md5", md5);
		}
		submitOrder(null,true);
	}

	/**
	 * 根据支付方式调整参数后重新下单
	 */
	private void showError(int payType){
		// Types -1 and 0 both set order_mark "1" with personal pay, and type 1 switches to mixed
		// pay only. Any other type resubmits with orderParams unchanged.
		if(payType == -1){
			if(orderParams != null){
				orderParams.put("order_mark", "1");
				orderParams.put("settlement_type", Settlement.PERSIONAL_PAY.value() + "");
			}
		}else if(payType == 0){
			if(orderParams != null){
				orderParams.put("order_mark", "1");
				orderParams.put("settlement_type", Settlement.PERSIONAL_PAY.value() + "");
			}
		} else if(payType == 1){
			if(orderParams != null){
				orderParams.put("settlement_type", Settlement.MIX_PAY.value() + "");
			}
		}
		submitOrder(null,true);
	}
	
	/*--------------------------------------------------------------------------------------------*/

	/**
	 * 获取参数列表
	 */
	private void notifyEnterForeground() {
		try {
			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			// createIntent wrapped the map in a list inside a list, so element 0 of each is
			// unwrapped here.
			ArrayList<Parcelable> ps = intent.getExtras()
					.getParcelableArrayList("mark_order_params");
			orderParams = (Map<String, Object>) ((ArrayList) ps.get(0)).get(0);
			if (orderParams == null) {
				onBackPressed();
			}
			departTime = intent.getStringExtra("time");
			time = departTime;
			// Defaults to -1 when the extra is absent, which matches neither the Realtime nor the
			// Booking checks.
			serviceType = intent.getIntExtra("service_type", -1);
			fromAddress = intent.getParcelableExtra("from_addr");
			toAddress = intent.getParcelableExtra("to_addr");
			settlementType = intent.getStringExtra("settlement_type");
			isEqual = intent.getStringExtra("isequal");

			// Absent when the shorter startMe was used.
			priceModel = intent.getParcelableExtra("pm");
		} catch (Exception e) {
		}
	}

	/**
	 * web初始化
	 */
	private void initWebViewModel() {
		// The url comes from the "url" extra read earlier; user_func from orderParams is passed on
		// as an extra parameter.
		WebViewModel viewModel = new WebViewModel();
		viewModel.url = getUrl();
		viewModel.isSupportCache = false;
		getIntent().putExtra("data_model", viewModel);
		addExtraParams(buildUserFuncParams());
	}

	private HashMap<String, Object> buildUserFuncParams(){
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		// When orderParams exists, user_func is always put, even with a null value; otherwise the
		// map is empty.
		if (orderParams != null) {
			resultMap.put("user_func", orderParams.get("user_func"));
		}
		return resultMap;
	}

	/**
	 * 返回 url
	 * 
	 * @return
	 */
	private String getUrl() {
		return url;
	}

	/**
	 * Shorter launcher without isequal or pm, so priceModel stays null and a 10015 error closes
	 * the screen with a toast.
	 */
	public static void startMe(Activity activity, String url,
			HashMap<String, Object> map, String time, Address fromAddress,
			Address toAddress, int serviceType, String settlementType,
			String order_mark) {
		Intent intent = createIntent(activity, url, map, time, fromAddress,
				toAddress, serviceType, settlementType, order_mark);
		activity.startActivity(intent);

	}
	/**
	 * Same as the shorter launcher, plus the isequal text and, when non-null, the price model.
	 */
	public static void startMe(Activity activity, String url,
							   HashMap<String, Object> map, String time, Address fromAddress,
							   Address toAddress, int serviceType, String settlementType,
							   String order_mark,String isEqual,CarPayPriceModel pm) {
		Intent intent = createIntent(activity, url, map, time, fromAddress,
				toAddress, serviceType, settlementType, order_mark);
		intent.putExtra("isequal", isEqual);
		if(pm != null){
			intent.putExtra("pm", pm);
		}
		activity.startActivity(intent);

	}
	private static Intent createIntent(Activity activity, String url,
			HashMap<String, Object> map, String time, Address fromAddress,
			Address toAddress, int serviceType, String settlementType,
			String order_mark) {
		Intent intent = new Intent(activity, BudgetWebActivity.class);
		// The map travels nested as a list inside a list under mark_order_params, matching the
		// unwrapping in notifyEnterForeground.
		ArrayList ps = new ArrayList();
		ps.add(map);
		ArrayList maps = new ArrayList();
		maps.add(ps);

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("mark_order_params", maps);

		intent.putExtra("url", url);
		intent.putExtras(bundle);

		intent.putExtra("time", time);
		intent.putExtra("from_addr", fromAddress);
		intent.putExtra("to_addr", toAddress);
		intent.putExtra("service_type", serviceType);
		intent.putExtra("settlement_type", settlementType);
		intent.putExtra("order_mark", order_mark);
		return intent;
	}

}
