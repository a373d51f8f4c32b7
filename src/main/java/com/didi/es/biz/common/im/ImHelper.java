/*
 * Connects the app to the IM engine and provides entry points for starting chats and managing
 * sessions. init builds an IMContext once, which answers login, user and quick-reply queries from
 * AppPreferences, the order managers and config toggles. It also builds an IMAssister that
 * forwards IM pushes to the listener the engine passes in. Both are held in static fields and
 * handed to the engine before the business config is registered. destroy tears the engine down and
 * nulls the shared fields, so a later init creates fresh objects.
 */
package com.didi.es.biz.common.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.beatles.im.access.IMAssister;
import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.manager.IMBusinessManager;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.data.DailyOrderManager;
import com.didi.es.biz.common.home.model.DailyOrder;
import com.didi.es.biz.common.home.v3.dispatch.OrderDataManager;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.fw.router.Router;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.protobuf.PushMessageType;
import com.didi.es.psngr.esbase.push.helper.PushManager;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.j;
import com.didichuxing.apollo.sdk.l;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImHelper {
	private static IMContext imContext;
	private static IMAssister imAssister;
	/**
	 * Set by createPushChannel and read again on every push, so once destroy clears it, later IM
	 * pushes are logged but not forwarded.
	 */
	private static IMNotifyLister notifyListener;
	private static final boolean verboseLogging = false;

	/**
	 * Because of the null checks, the context and the assister are built only once until destroy
	 * runs. Calling init again reuses them, but it still runs engine initialization and business
	 * registration each time.
	 */
	public static void init(Context context) {
		if (imContext == null) {
			imContext = new IMContext() {
				@Override
				public long getUid() {
					return AppPreferences.getInstance().getUserId();
				}

				@Override
				public String getToken() {
					return AppPreferences.getInstance().getToken();
				}

				@Override
				public boolean isLoginNow() {
					// Login is judged only by whether the stored token is non-empty.
					return !TextUtils.isEmpty(AppPreferences.getInstance().getToken());
				}

				@Override
				public String getCurrenLoginUser() {
					return null;
				}
				@Override
				public String getDeviceId() {
					return AppInfoUtil.getDeviceId();
				}

				@Override
				public String getVersionName() {
					return "3.6.6";
				}

				@Override
				public Class<?> getAppMainClass() {
					return MainV3Activity.class;
				}

				@Override
				public boolean isMainActivityAlive() {
					return MainV3Activity.isAdminLoggedIn;
				}

				// Starts from four fixed phrases and tries to replace them with a list from
				// config. Product and car type come first from the in-progress order known to
				// OrderDataManager's listener, then from the daily order. Product 260 goes through
				// getQuickReplyString. For example, product 17 gives the config name
				// Product_17_IM_Config_v5. A non-empty JSON array is returned as the list. An
				// empty array, or a toggle whose c() is false, calls refreshOrder and falls back
				// to the fixed phrases.
				@Override
				public ArrayList<String> getQuickReplyList(int replyType) {
					ArrayList<String> arrayList = new ArrayList<>();
					arrayList.add("我的定位是准的，按导航来接我就行");
					arrayList.add("我马上到，请稍等一下");
					arrayList.add("不好意思，我还要几分钟到达，久等了");
					arrayList.add("我已经在上车点，师傅请尽快过来");

					boolean inPassengerShowcaseProgress = false;
					int passengerShowcaseProductId = -1;
					int passengerShowcaseCarTypeId = -1;

					TravelEntranceView travelEntranceView = OrderDataManager.getInstance().getListener();
					if (travelEntranceView != null) {
						EOrderInfoModel orderInfoModel = OrderDataManager.getInstance().getListener().getOrderInfo();
						if (orderInfoModel != null) {
							EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();
							if (orderDetail != null) {
								// The flag is set only when an order detail exists, so an order
								// that has no detail still falls through to the daily order.
								inPassengerShowcaseProgress = true;
								passengerShowcaseProductId = orderDetail.getProductId();
								passengerShowcaseCarTypeId = orderDetail.getCarTypeId();
							}
						}
					}

					// 首页无进行中订单时，取日常订单
					if (!inPassengerShowcaseProgress) {
						DailyOrderManager dailyOrderManager = DailyOrderManager.getInstance();
						if (dailyOrderManager != null) {
							DailyOrder.SimpleOrder curOrder = dailyOrderManager.getCurrentOrder();
							if (curOrder != null) {
								passengerShowcaseProductId = curOrder.getProductId();
								if (!StringUtils2.isEmpty(curOrder.getCarTypeId())) {
									// Integer.parseInt throws NumberFormatException on non-numeric
									// text, and nothing here catches it, so that exception leaves
									// getQuickReplyList.
									passengerShowcaseCarTypeId = Integer.parseInt(curOrder.getCarTypeId());
								}
							}
						}
					}

					String configName = "";
					if(passengerShowcaseProductId != -1){
						configName = "Product_"+ passengerShowcaseProductId +"_IM_Config_v5";
					}

					l toggle = a_2.a(configName);
					if (toggle.c()) {
						j config = toggle.d();
						String quickReplyListStr = (String)config.a("quickReplyList", (Object) "");
						if (passengerShowcaseProductId != -1 && passengerShowcaseProductId == 260) {
							quickReplyListStr = getQuickReplyString(passengerShowcaseCarTypeId, config);
						}
						try {
							JSONArray quickReplyJsonArray = new JSONArray(quickReplyListStr);
							ArrayList<String> arrayList1 = new ArrayList<>();
							// An array with no elements skips this return and reaches refreshOrder
							// below. A parse failure instead returns the fixed phrases at once,
							// without the refresh.
							if (quickReplyJsonArray.length() > 0) {
								for (int i = 0; i < quickReplyJsonArray.length(); ++i) {
									arrayList1.add(i, quickReplyJsonArray.optString(i));
								}
								return arrayList1;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return arrayList;
						}
					}

					DailyOrderManager.getInstance().refreshOrder();

					return arrayList;
				}


				@Override
				public boolean getIMBottomConfig(int ProductId) {
					// Only product 259 consults a toggle; every other product id returns false.
					if (ProductId == 259) {
						return a_2.a("beatles_private_order").c();
					}
					return false;
				}

				@Override
				public Uri getNotificationSoundUri() {
					return null;
				}

				@Override
				public int getAppChannel() {
					return 4;
				}

				@Override
				public String getWebActivityScheme() {
					return ImConstants.webActivitySchemeFormat;
				}

				@Override
				public boolean handLink(Context context, String url) {
					// startsWith("http") also matches https, so only other schemes are sent to the
					// Router, and web links go to the inherited IMContext handling.
					if (!url.startsWith("http")) {
						Router.getInstance().build(url).navigate();
						return true;
					}
					return super.handLink(context, url);
				}
			};
		}

		if (imAssister == null) {
			imAssister = new IMAssister() {
				@Override
				public void createPushChannel(IMNotifyLister lister) {
					notifyListener = lister;
					System.out.println("IMMessageManager start register...");
					PushManager.getInstance().registerReceiver(PushMessageType.kPushMessageTypeIM.getValue(), new PushReceiveListener() {
						@Override
						public void onReceive(PushResponse response) {
							System.out.println("IMMessageManager onReceive push, pushResponse=" + response);
							if (response instanceof PushMsgResponse) {
								PushMsg msg = ((PushMsgResponse)response).getPushMsg();
								// new String(byte[]) decodes the bytes with the platform default
								// charset.
								String content = new String(msg.payload.toByteArray());
								TraceLogger.log("EsPushHelper", "IMUploadLogMessage", "IMUploadLogMessage.onReceive payload=" + content+ ",mNotifyLister is null?"+(notifyListener == null));
								// A push with an empty payload, or one that arrives after the
								// listener was cleared, is logged and dropped.
								if (notifyListener != null && !TextUtils.isEmpty(content)) {
									notifyListener.onPushArrive(content, 104);
								}
							}
						}
					});
				}
			};
		}
		try {
			// Exceptions from engine setup or from business registration are printed and
			// swallowed, so init returns normally even when either step fails.
			IMEngine.getInstance(context).initIMEngine(imContext, imAssister);
			// 业务配置
			registerBusinessConfig(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks quick reply text by car type. For 600 it parses the config entry under the key "600"
	 * as a JSON array and takes quickReplyList from the first non-null object. 900 reads the
	 * top-level quickReplyList, and other car types match no case. Anything still empty, including
	 * after a parse error, falls back to the top-level quickReplyList. Example: if the entry "600"
	 * holds [null, {"quickReplyList":"[\"ok\"]"}], the method returns the text ["ok"], which the
	 * caller then parses again.
	 */
	public static String getQuickReplyString(int carType, j config) {
		String quickReply = null;
		JSONArray imConfigs;
		JSONObject configItem = null;
		String callCarType;
		switch (carType) {
			case 600:
				callCarType = (String)config.a("" + carType, (Object) "");
				if (!TextUtils.isEmpty(callCarType)) {
					try {
						imConfigs = new JSONArray(callCarType);
						int j;
						if (imConfigs.length() > 0) {
							for (j = 0; j < imConfigs.length(); ++j) {
								configItem = imConfigs.optJSONObject(j);
								if (configItem != null && 600 == carType) {
									quickReply = configItem.optString("quickReplyList");
									break;
								}
							}
						}

						if (TextUtils.isEmpty(quickReply) && configItem != null) {
							quickReply = configItem.optString("quickReplyList");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 900:
				quickReply = (String)config.a("quickReplyList", (Object) "");
				break;
		}

		if (TextUtils.isEmpty(quickReply)) {
			quickReply = (String)config.a("quickReplyList", (Object) "");
		}

		return quickReply;
	}

	private static void registerBusinessConfig(Context context){
		// 4065 is passed as given. The id 262 equals ImConstants.businessId, which startChat and
		// generateSessionId also use.
		IMBusinessConfig config = new IMBusinessConfig(4065);
		config.setIsFloatShowQuickButton(false);
		IMEngine.registerBusinessConfig(context, 262, config);
	}

	/** ------------------------- IM 对外接口 -----------------------------*/
	/**
	 * 销毁 IM 资源的方法
	 */
	public static void destroy() {
		// Uses the tracked Application as the context, then nulls the static state so the next
		// init rebuilds it.
		IMEngine.getInstance(ActivityTracker.getInstance().getApplication()).destroyIMEngine();
		imContext = null;
		imAssister = null;
		notifyListener = null;
	}

	/**
	 * 跳转到订单 IM 会话页面用到的方法
	 */
	public static long startChat(Activity activity, long peerId, String secret, boolean globalSetting, String peerName) {
		// The secret is attached only when globalSetting is false. The method returns the session
		// id it generated from peerId.
		IMBusinessParam businessParam = new IMBusinessParam();
		long sessionId = generateSessionId(peerId);
		businessParam.setSessionId(sessionId);
		businessParam.setSelfUid(AppPreferences.getInstance().getUserId());
		businessParam.setPeerUid(peerId);
		businessParam.setBusinessId(ImConstants.businessId);
		businessParam.setPeerUserName(peerName);
		if (!globalSetting) {
			businessParam.setSecret(secret);
		}
		IMEngine.startChatDetailActivity(activity, businessParam);
		return sessionId;
	}

	/**
	 * 生成 IM 会话用到的 sessionId
	 */
	public static long generateSessionId(long xiaoeId) {
		return IMBusinessManager.generateSid(ImConstants.businessId, xiaoeId, true);
	}

	/**
	 * 关闭当前会话的方法
	 */
	public static void closeSession2(long sessionId) {
		IMManager instance = IMManager.getInstance();
		instance.closeSession(sessionId);
		clearSessionHolders();
	}

	/**
	 * 当前会话结束从所有地方进行清理的方法
	 *
	 */
	public static void clearSessionHolders() {
		IMManager instance = IMManager.getInstance();
		if (instance != null && instance.getSessionModel() != null) {
			instance.getSessionModel().clearHolders();
		}
	}
}
