/*
 * Runs the screen that books a ride for a later time: it shows trip conditions, car types, price
 * and a note, then sends the order. The base fragment's fields (conditionsView, carTypeModel,
 * priceManager, payPriceModel, requestParams and so on) carry state between steps. Condition
 * changes feed requestPrecalc and markRefreshed, which rebuild payPriceModel through updateCarType
 * and reload the price. The submit button, returning settlement or pay-style screens and
 * onPayStyleChanged all end in initServiceType, which builds the order request and sends it to
 * orderCallback. Event-bus subscribers push in price limits, car-type upgrade reminders and
 * whether the price is fixed.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.CallType;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarPackageInfo;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.biz.order.cartype.CarPriceController;
import com.didi.biz.order.cartype.CarPriceView;
import com.didi.biz.order.cartype.CarTypeSelector;
import com.didi.biz.order.cartype.CarTypesView;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.renwoxing.PayStyleChecker;
import com.didi.biz.renwoxing.UpgradeDialogHelper;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.biz.ui.view.NoteSelectItemView;
import com.didi.biz.ui.view.PayRemindView;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.activity.BudgetWebActivity;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.CarTypeInfo;
import com.didi.es.model.EMakeOrderModel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.model.EPayStatusModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.pay.model.Settlement;
import com.didi.es.psngr.R;
import com.didi.es.service.OrderRequestHelper;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.utils.Logger;
import com.didi.es.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class FragmentBooking extends BaseFragment {
	private static final String TAG = FragmentBooking.class.getSimpleName();
	private View noteSelectView;
	/**
	 * Holds the upgrade prompt. It is shown in place of noteSelectView, and the two swap
	 * visibility.
	 */
	private View upgradeCarRoot;
	// 图标
	private ImageView upgradeCarIcon;
	// 描述
	private TextView upgradeCarDes;
	// 跳转
	private TextView upgradeCarRedirect;
	/**
	 * Holds the last model from the upgrade-note event. The redirect click reads its upgrade car
	 * types from here, so the click does nothing until that event has arrived.
	 */
	private EPayStatusModel payStatusModel;
	private TextView priceTipView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views and controllers assigned below are fields inherited from the base fragment,
		// and other methods read them later.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.order_creator_fragment_booking,
				container, false);

		// 这里控制页面的scrollview滚动到最上方
		final ScrollView scrollView = (ScrollView) view
				.findViewById(R.id.scrollView);
		// The listener removes itself, so the scroll view returns to the top only after the first
		// layout pass.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						scrollView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						scrollView.fullScroll(ScrollView.FOCUS_UP);
					}
				});

		payRemindView = (PayRemindView) view.findViewById(R.id.payRemindView);
		conditionsView = (MakeOrderConditionsView) view
				.findViewById(R.id.makeOrderConditionsView);
		conditionsView.setCurFragment(this);
		conditionsView.setServiceTypeAndScene(ServiceType.Booking, sceneId);
		conditionsView.setSceneId(sceneId);// 设置场景ID

		// Runs before the car type and price controllers are created, so it must not depend on
		// them.
		selectRule();

		submitButton = (Button) view.findViewById(R.id.btn_create_order);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap that ClickUtil reports as a fast click is dropped. Other taps are tracked,
				// and the order is sent only if validateOrder passes.
				if (ClickUtil.isFastClick() == false) {
					Analytics.track("zeusapp_x_reser_callorder1_ck");
					if (validateOrder()) {
						initServiceType();
					}
				}
			}
		});

		carPriceView = (CarPriceView) view.findViewById(R.id.carPriceView);
		// The price controller is tied to the booking service id and to this class name.
		priceManager = new CarPriceController(carPriceView,
				ServiceType.Booking.mId, getClass().getName());
		carPriceView.setLimitListener(limitListener);
		priceManager.setPriceListener(carPriceListener);
		carTypesView = (CarTypesView) view.findViewById(R.id.carTypesView);
		carTypeModel = new CarTypeSelector(carTypesView,
				AppConfigHolder.getCityId(), ServiceType.Booking.mId, true,
				getClass().getName());
		noteView = (NoteSelectItemView) view
				.findViewById(R.id.noteSelectItemView);
		noteView.setFromFragment(this);
		// Starts with an empty note. Whether the note is required comes from config item 1.
		noteView.setNote(null);
		noteView.setIsMust(ConfigUtils.isMustItem(1));
		resetIsMust();
		useLocalFromAddr();
		priceTipView = (TextView) view.findViewById(R.id.priceTipTV);
		priceManager.setTipListener(tipListener);
		// Kept as a second reference to the note view so the upgrade handlers can swap it with
		// upgradeCarRoot.
		noteSelectView = noteView;
		upgradeCarRoot = view.findViewById(R.id.upgrade_car_root);
		upgradeCarIcon = (ImageView) view.findViewById(R.id.upgrade_car_icon);
		upgradeCarDes = (TextView) view.findViewById(R.id.upgrade_car_des);
		upgradeCarRedirect = (TextView) view
				.findViewById(R.id.upgrade_car_redirect);
		upgradeCarRedirect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 检查相关数据是否为空
				if (payStatusModel != null
						&& payStatusModel.getUpgradeRemind() != null) {
					// 发起已选车型，自动切换到目标车型的请求
					onDoCarTypeUpgrade(payStatusModel.getUpgradeRemind().mUpgradeCarTypes);
					// 关闭跳转区
					upgradeCarRoot.setVisibility(View.GONE);
					noteSelectView.setVisibility(View.VISIBLE);
				}
			}
		});
		return view;
	}

	/**
	 * 显示或隐藏价格提示
	 */
	private void showPriceTip(String tag) {
		// The limit listener can fire before this view is set up. In that case the call is
		// ignored.
		if (this.priceTipView == null)
			return;

		if (TextUtils.isEmpty(tag)) {
			this.priceTipView.setVisibility(View.GONE);
		} else {
			this.priceTipView.setVisibility(View.VISIBLE);
			// Colours the text between "{" and "}" in orange. For example, in "limit {30}" only
			// the 30 is coloured.
			StringUtils.highlightText(this.priceTipView, tag, "{", "}",
					new int[] { getResources().getColor(
							R.color.color_s_orange) });
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		conditionsView.initInflater();
	}

	/**
	 * Maps the pay code returned by the settlement screen. A value of -1 sets both reassigning and
	 * orderMark "1". A value of 0 sets only orderMark. A value of 1 sets only reassigning. Any
	 * other value changes neither. The order is then validated again and sent; while reassigning
	 * is set, company pay is sent as mixed pay.
	 */
	public void onSettlementChanged(int pay) {
		if (pay == -1) {
			reassigning = true;
			orderMark = "1";
		} else if (pay == 0) {
			orderMark = "1";
		} else if (pay == 1) {
			reassigning = true;
		}

		if (validateOrder()) {
			initServiceType();
		}
	}

	@Override
	public void requestPrecalc(int tag) {
		if (carTypeModel == null)
			return;

		CarTypeInfo info = carTypeModel.getSelectedCarType();
		priceManager.loadPrice((CarPayPriceModel) null);
		if (info != null) {
			switch (tag) {
			case 0:
				boolean index0 = conditionsView
						.areItemsValid(new Integer[] { 3005, 3002, 3001 });
				if (!index0) {
					return;
				}
				break;
			case 1:
				boolean index1 = conditionsView
						.areItemsValid(new Integer[] { 3003, 3002, 3001 });
				if (!index1) {
					return;
				}
				break;
			case 3:
				boolean index3 = conditionsView
						.areItemsValid(new Integer[] { 3003, 3005, 3001 });
				if (!index3) {
					return;
				}
				break;
			case 4:
				boolean index4 = conditionsView
						.areItemsValid(new Integer[] { 3003, 3005, 3002 });
				if (!index4){
					return;
				}
				break;
			default:
				boolean index_ = conditionsView
						.areItemsValid(new Integer[] { 3003, 3005, 3002, 3001 });
				if (!index_){
					return;
				}
				break;
			}

			updateCarType(info);
			priceManager.loadPrice(payPriceModel);
		}
	}

	@Override
	public void updateCarType(CarTypeInfo tag) {
		if (payPriceModel == null) {
			payPriceModel = new CarPayPriceModel();
		}
		if (tag != null) {
			payPriceModel.carid = tag.getCarTypeId();
			payPriceModel.from = conditionsView.getFromAddr();
			payPriceModel.to = conditionsView.getToAddr();
			payPriceModel.sertype = ServiceType.Booking.mId;
			payPriceModel.cityid = payPriceModel.from.getCityId();
			// Takes the call type derived from the current passenger's phone, the same value sent
			// as user_func.
			payPriceModel.func = loadDefaultCarType();
			if (!StringUtils.isEmpty(ruleId)) {
				payPriceModel.ruleId = ruleId;
			}

			// 更新场景Id
			if (sceneId != null) {
				payPriceModel.sceneId = sceneId;
			}

			// 增加实时性判断
			payPriceModel.isRealtime = 1;

			// 设置为非转换车型
			payPriceModel.changetype = false;

			fillPayPriceModel();
		}

	}

	@Override
	public void markRefreshed(boolean tag) {
		super.markRefreshed(tag);
		if (carTypeModel == null)
			return;

		CarTypeInfo info = carTypeModel.getSelectedCarType();
		if (conditionsView.isAllValid(false) && info != null) {
			updateCarType(info);
			priceManager.setRefresh(tag);
			priceManager.loadPrice(payPriceModel);
		} else {
			if (priceManager != null)
				priceManager.loadPrice((CarPayPriceModel) null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(TAG, "onActivityResult, requestCode=" + requestCode);
		int pay;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 7020:
				// An intent without extras leaves the value at -1, which sets both reassigning and
				// orderMark in onSettlementChanged.
				pay = -1;
				if (data != null && data.getExtras() != null) {
					pay = data.getIntExtra("type", -1);
				}
				onSettlementChanged(pay);
				return;
			case 7018:
				onPayStyleChanged(data.getStringExtra("p_md5"),
						data.getStringExtra("p_price"));
				return;
			default:
				break;
			}
		}

		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data == null)
				return;
			switch (requestCode) {
			case 1:
				// 备注页面传回的选中结果
				noteView.setNote(data);
				break;
			default:
				conditionsView.onSelectDataResult(requestCode, data, this);
				break;
			}
			break;
		// A result code of 3000 reaches the conditions view with any request code, even when data
		// is null.
		case 3000:
			conditionsView.onSelectDataResult(requestCode, data, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPayStyleChanged(String md5, String price) {
		if (carTypeModel != null) {
			CarPackageInfo info = priceManager.getPriceInfo();
			if (info != null) {
				info.price = price;
				dynamicPriceMd5 = md5;
			}
		}

		if (conditionsView == null
				|| conditionsView.areItemsValid(
						new Integer[] { 3002 }, true)) {
			initServiceType();
		}
	}

	@Override
	public void openBudgetUrl(String url, HashMap<String, Object> params) {
		Address frmA = conditionsView.getFromAddr();
		Address toA = conditionsView.getToAddr();
		String type = getPayStyle();
		BudgetWebActivity.startMe(getActivity(), url, params,
				conditionsView.getUseCarTime(), frmA, toA,
				ServiceType.Booking.mId, type, orderMark, "", payPriceModel);
	}

	/**
	 * Builds the whole order request from the current conditions and sends it without waiting.
	 * requestParams is reused and cleared each time, so keys from an earlier attempt never carry
	 * over. failed_retry takes requestCount, which orderCallback sets after each attempt.
	 */
	public void initServiceType() {
		String price = getPrice();
		PassengerInfo passenger = conditionsView.getCurPassenger();
		Address frmAddr = conditionsView.getFromAddr();
		Address toAddr = conditionsView.getToAddr();
		String time = conditionsView.getUseCarTime();
		if (requestParams == null)
			requestParams = new RequestParams();
		requestParams.clear();
		requestParams.put("failed_retry", requestCount);

		EOrderInfoModel.Note note = noteView.getNote();
		if (note != null) {
			requestParams.put("note_name", (Object) note.getNoteName());
			requestParams.put("note_desc", (Object) note.getNoteDesc());
		}

		requestParams.put("poi_from_name", (Object) frmAddr.getDisplayname());
		requestParams.put("poi_to_name", (Object) toAddr.getDisplayname());
		requestParams.put("poi_from_addr", (Object) frmAddr.getAddress());
		requestParams.put("poi_to_addr", (Object) toAddr.getAddress());
		requestParams.put("lat_from", frmAddr.getLat());
		requestParams.put("lng_from", frmAddr.getLng());
		requestParams.put("lat_to", toAddr.getLat());
		requestParams.put("lng_to", toAddr.getLng());
		requestParams.put("to_city_id", (Object) toAddr.getCityId());
		requestParams.put("pre_calc_price", (Object) price);
		requestParams.put("car_selection", getCarTypeId2());
		requestParams.put("order_mark", (Object) orderMark);

		String settleType = getPayStyle();
		// An empty or "-1" pay style falls back to company pay. Company pay with reassigning set
		// becomes mixed pay. For example, "-1" with reassigning true is sent as MIX_PAY.
		if (TextUtils.isEmpty(settleType) || settleType.equals("-1")) {
			settleType = Settlement.COMPANY_PAY.value() + "";
		}
		if (settleType.equals(Settlement.COMPANY_PAY.value() + "")
				&& reassigning) {
			settleType = Settlement.MIX_PAY.value() + "";
		}
		requestParams.put("settlement_type", (Object) settleType);
		Logger.i("mSettlementType = " + settleType);
		int defaultCarType = loadDefaultCarType();
		requestParams.put("user_func", defaultCarType);

		requestParams.put("service_type", ServiceType.Booking.mId);
		requestParams.put("city_id", (Object) frmAddr.getCityId());
		requestParams.put("depart_time", (Object) formatDepartTime(time));
		// 是否实时
		requestParams.put("realtime", 1);
		requestParams.put("user_phone", (Object) passenger.phone);
		requestParams.put("user_nickname", (Object) passenger.name);
		requestParams.put("addr_from_source", frmAddr.getSource());
		requestParams.put("addr_to_source", toAddr.getSource());
		requestParams.put("default_car_selection", getDefaultCarTypeId());

		if (!TextUtils.isEmpty(dynamicPriceMd5)) {
			requestParams.put("dynamic_price_md5", (Object) dynamicPriceMd5);
		}
		if (!StringUtils.isEmpty(ruleId)) {
			requestParams.put("rule_id", (Object) ruleId);
			requestParams.put("rule_select", (Object) "1");
		}
		// For settlement types that PayStyleChecker supports, the estimate sign is added.
		// pre_calc_price is replaced with the certain price instead of the value from getPrice.
		if (PayStyleChecker.getInstance().isSupported(settleType)) {// 固定价
			requestParams.put("estimate_sign", (Object) getPriceTag());
			requestParams.put("pre_calc_price", (Object) getCertainPrice());
		}
		orderCreator.createOrder(requestParams, orderCallback);
	}

	/**
	 * Without a current passenger this returns ForOthers. Otherwise config maps the passenger's
	 * phone to a call type.
	 */
	public int loadDefaultCarType() {
		PassengerInfo info = conditionsView.getCurPassenger();
		if (info != null) {
			return ConfigUtils.getCallType(info.phone);
		}
		return CallType.ForOthers.mID;
	}

	// 创建订单
	private OrderRequestHelper orderCreator = new OrderRequestHelper();
	/**
	 * On success it opens the waiting screen for the new order id and clears reassigning, so a
	 * later order is not forced to mixed pay.
	 */
	private ResponseListener<EMakeOrderModel> orderCallback = new ResponseListener<EMakeOrderModel>() {

		@Override
		public void onSuccess(EMakeOrderModel result) {
			String orderId = result.getOrderId();
			String departTime = conditionsView.getUseCarTime();
			String _departTime = formatDepartTime(departTime);

			PassengerInfo passenger = conditionsView.getCurPassenger();
			Address frmAddr = conditionsView.getFromAddr();
			Address toAddr = conditionsView.getToAddr();
			requestCount = 1;
			WaitForCarResponseActivity.start(getActivity(), orderId,
					passenger.phone, passenger.name, _departTime, frmAddr,
					toAddr, "", ServiceType.Booking.mId, getCarTypeId2(), 1);
			reassigning = false;
		}

		// 订单创建失败
		@Override
		public void onError(EMakeOrderModel result) {
			Logger.e("onError result=" + result);
			onMakeOrderError(result);
			// Sets the retry counter to 0 after a failed attempt; success and finish set it to 1.
			requestCount = 0;
		}

		@Override
		public void onFinish(EMakeOrderModel msg) {
			super.onFinish(msg);
			requestCount = 1;
		}
	};

	/**
	 * Shows the tip dialog at most once for each config key. The key is marked shown straight
	 * after the dialog appears.
	 */
	private TipListener tipListener = new TipListener() {
		@Override
		public void onTip(String tip) {
			ConfigManager config = ConfigManager.getInstance();
			if (config.shouldShowTip(config.getCurrentKey())) {
				DialogHelper.show(tip,
						getString(R.string.dialog_btn_i_know), null, false,
						null);
				config.markTipShown(config.getCurrentKey());
			}
		}
	};

	public interface TipListener {
		public void onTip(String tip);
	}

	private LimitListener limitListener = new LimitListener() {
		@Override
		public void onPriceLimit(String tag) {
			showPriceTip(tag);
		}
	};

	public interface LimitListener {
		public void onPriceLimit(String tag);
	}

	/** 事件实现 */
	@SuppressWarnings("unchecked")
	@Subscriber(tag = "ACTION_MESSAGE_LIMIT_PRICE_UPDATE")
	private void onEBPriceLimit(Object obj, int id) {
		Logger.i("limit fee onEBPriceLimit obj=" + obj);
		if (obj != null && obj instanceof List) {
			List data = (List) obj;
			if (priceManager != null) {
				priceManager.setLimitPrices(data);
			}
		}
	}

	/** EventBus：车型升级 */
	@Subscriber(tag = "ACTION_MESSAGE_DO_CAR_TYPE_UPGRADE")
	@Keep
	private void onDoCarTypeUpgrade(String upgradeLevels) {
		Logger.i("onDoCarTypeUpgrade, upgradeLevels=" + upgradeLevels);
		if (TextUtils.isEmpty(upgradeLevels)) {
			return;
		}

		// 以逗号分隔，取第一个作为目标车型
		String[] levels = upgradeLevels.split(",");
		if (levels == null || levels.length <= 0) {
			return;
		}

		if (StringUtils.isEmpty(levels[0])) {
			return;
		}

		try {
			int toCarTypeId = Integer.valueOf(levels[0]);
			carTypesView.selectCarType(toCarTypeId);
		} catch (Exception e) {
			return;
		}
	}

	/** EventBus：车型升级提示 */
	@Subscriber(tag = "ACTION_MESSAGE_CAR_TYPE_UPGRADE_NOTE")
	@Keep
	private void onCarTypeUpgradeNote(EPayStatusModel payStatusModel) {
		Logger.i("onCarTypeUpgradeNote, payStatusModel=" + payStatusModel);

		// The parameter hides the field of the same name, so the field must be written through
		// this.
		this.payStatusModel = payStatusModel;

		if (payStatusModel != null
				&& payStatusModel.getUpgradeRemind() != null
				&& priceManager != null) {

			boolean isPju = !StringUtils.isEmpty(payStatusModel
					.getUpgradeRemind().mMessage)
					&& "0".equals(priceManager.getPayStyle());
			boolean isPer = !StringUtils.isEmpty(payStatusModel
					.getUpgradeRemind().mPersonalMessage)
					&& "1".equals(priceManager.getPayStyle());

			String message = "";
			if (isPju) {
				message = payStatusModel.getUpgradeRemind().mMessage;
			} else if (isPer) {
				message = payStatusModel.getUpgradeRemind().mPersonalMessage;
			}
			if (StringUtils.isEmpty(message)) {
			} else {
				UpgradeDialogHelper.show(
						message,
						payStatusModel.getUpgradeRemind().mRedirect,
						getString(R.string.cancel),
						payStatusModel.getUpgradeRemind().mUpgradeCarTypes);
			}
			if (!isPju && !isPer) {
				if (priceManager != null
						&& "1".equals(priceManager.getPayStyle())) {
					noteSelectView.setVisibility(View.VISIBLE);
					upgradeCarRoot.setVisibility(View.GONE);
				}
			} else {
				noteSelectView.setVisibility(View.GONE);
				upgradeCarRoot.setVisibility(View.VISIBLE);
				String redirect = payStatusModel.getUpgradeRemind().mRedirect;
				if (!TextUtils.isEmpty(message)) {
					upgradeCarDes.setText(message);
				} else {
					upgradeCarDes.setText("");
				}
				if (!StringUtils.isEmpty(redirect)) {
					upgradeCarIcon
							.setImageResource(R.drawable.upgrade_car_normal);
					upgradeCarRedirect.setText(redirect);
				} else {
					upgradeCarIcon
							.setImageResource(R.drawable.upgrade_car_select);
					upgradeCarRedirect.setText("");
				}
			}
		} else {
			noteSelectView.setVisibility(View.VISIBLE);
			upgradeCarRoot.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Subscriber(tag = "ACTION_MESSAGE_CAR_TYPE_CERTAIN_PRICE")
	@Keep
	private void onIsCertainPrice(EPayStatusModel payStatusModel) {
		if (payStatusModel != null && priceManager != null
				&& payPriceModel != null) {
			if ("0".equals(priceManager.getPayStyle())) {
				if (payStatusModel.isFixedPrice == 1) {
					priceManager.markPriceCertain();
				} else {
					priceManager.markPriceUncertain();
				}
			} else {
				priceManager.markPriceUncertain();
			}
		}
	}
}
