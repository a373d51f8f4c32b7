/*
 * Drives the passenger safety guard entry view. refresh fetches shield status from the server, and
 * the main-thread runnable then shows each returned item in turn, updating the view and tracking
 * each display. attached starts the first refresh, detached stops the rotation, and a dismissed
 * dialog can ask for another refresh. A tap opens the main dialog, or for third-party scenes opens
 * the partner page parsed from the current item's JSON; if the last refresh failed it retries the
 * refresh instead. Drink-mode answers are tracked and sent to a separate report API.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.bean.PsgShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.ShieldStatusResponse;
import com.didi.sdk.safetyguard.ui.passenger.PsgMainDialog;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SafetyGuardViewPsgPresenter extends BaseSafetyGuardViewPresenter<PsgServerApi> {
	private static final String TAG = "SafetyGuardViewPsgPresenter";
	/**
	 * mColor and mContent hold the values of the item shown now and are reused as fields of every
	 * tracking event.
	 */
	private String mColor = "";
	private String mContent = "";
	private List<PsgShieldInfoBean> mShieldInfoList; // psg client use the class;
	/**
	 * This is the next item the display runnable will show; it is reset to 0 whenever a new list
	 * arrives.
	 */
	private int mShieldInfoIndex = 0; // mShieldInfoList current index of ShieldInfoList.

	private static final int DRINK_MODE_BTN_YES = 1;
	private static final int DRINK_MODE_BTN_NO = 2;

	/**
	 * The handler is bound to the main looper, so the display runnable always runs on the UI
	 * thread, whatever thread delivered the RPC callback.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int mPartnerId;
	private String mPartnerLink;
	private String mPartnerTitle;
	/**
	 * This is set on a network failure and cleared only by a response that carries data;
	 * openDashboard reads it for third-party scenes.
	 */
	private boolean mRefreshFailed;

	public SafetyGuardViewPsgPresenter(SafetyGuardViewInterface.View view, Context context) {
		super(view, context);
	}

	@Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean isRefreshRequired) {
                // The dialog reference is dropped before any refresh, so the presenter no longer
                // treats the closed dialog as open.
                mDialog = null;
                if (isRefreshRequired) {
                    refresh();
                }
            }
        };
    }

	@Override
	public void refresh() {
		// Without a view, an API or parameters, refresh quietly does nothing.
		if (mView != null && mServerApi != null) {
	        final ISceneParameters mParameters = mView.getParametersCallback();
	        if (mParameters == null) {
	            return;
	        }
	        // The token is stored in the core here, and handlePsgReport later reads it back from
	        // there.
	        SafetyGuardCore.getInstance().setToken(mParameters.getToken());
	        
	        String orderId = mParameters.getOrderId();
	        // A null order id is sent as an empty string.
	        if (orderId == null) {
	            orderId = "";
	        }

	        long timestamp = System.currentTimeMillis();
	        // The signature is built from this exact timestamp, and the same value is sent with
	        // it, so both must come from one reading.
	        String sign = SgUtil.getSign(timestamp);

			int isCallingOther = 0;
			int isRecording = 0;
			// The listener's car-mate role and recording status are queried only for business id
			// 259; otherwise both are sent as 0.
			if (mParameters.getBusinessId() == 259) {
				SceneRichEventListener richListener = (SceneRichEventListener) mView.getSceneEventListener();
				if (richListener != null) {
					isCallingOther = richListener.onGetRoleOfCarMate();
					isRecording = richListener.onGetRecordStatus();
				}
			}
			String appVersion = SystemUtil.getVersionName(mContext);
			mServerApi.getSheildStatus(mParameters.getLanguage(), mParameters.getCityId(),
                    mParameters.getBusinessId(), mParameters.getOrderStatus().value(), SafetyGuardCore.getInstance().getAppId(),
                    orderId, timestamp, sign, isCallingOther, isRecording, appVersion, new RpcService.Callback<ShieldStatusResponse>() {
                        @Override
                        public void onSuccess(ShieldStatusResponse response) {
                            // The callback can arrive after detaching, and then its result is
                            // ignored.
                            if (mDetached) {
                                return;
                            }

							if (mView != null) {
								if (response != null && response.data != null) {
										// A response without data leaves both the failure flag and
										// the current list unchanged.
										mRefreshFailed = false;
										List shieldInfoBeanList = response.data.shieldInfo;
										updateShieldInfoList(shieldInfoBeanList);
								} else {
									SgLog.e(TAG, "response is null!");
								}
							}
                        }

                        @Override
                        public void onFailure(IOException e) {
							SgLog.e(TAG, "getShieldStatus", e);
							if (mDetached) {
                                return;
                            }

							if (mView != null) {
	                            mRefreshFailed = true;

								// Only third-party scenes get a fallback on failure: the failure
								// text, level 701, white, scene 0 and animation 0. Other scenes
								// keep whatever is shown.
								if (mParameters.is3rdParty()) {
									mContent = SafetyGuardCore.getInstance().getContext().getString(R.string.sg_3rd_party_refresh_failed);
									mSafetyLevel = 701;
									mColor = "white";
									mSceneId = 0;

									// Given an empty string, analyseJson returns at once, so the
									// partner fields keep their earlier values.
									analyseJson("");
									mView.update(new SafetyGuardViewInterface.ViewModel(mSafetyLevel, 0, mContent, mColor, "{type:1}"));
								}
							}
                        }
                    });
			// The open dashboard is refreshed right after the request is issued, not when its
			// response arrives.
			if (isPickerShowing()) {
				mDialog.refreshDashboardData(null);
			}
        }
	}

	@Override
	public void refresh(int refreshType) {
	}

	@Override
	public void updateShieldInfoList(List<BaseShieldInfoBean> shieldInfoBeanList) {
		SgLog.e(TAG, "**************** updateShieldInfoList ****************************");

		// Pending rotation is cancelled before the list is replaced, so a timer from the old list
		// cannot advance through the new one.
		mHandler.removeCallbacks(mThreadDisplayText);
		mShieldInfoList = (List<PsgShieldInfoBean>) (List) shieldInfoBeanList;
		mShieldInfoIndex = 0;
		// For a null or empty list nothing is posted, and the view keeps showing the last item.
		if (shieldInfoBeanList != null && shieldInfoBeanList.size() > 0) {
			SgLog.e(TAG, "**************** post(mThreadDisplayText) ****************************");

			mHandler.post(mThreadDisplayText);
		}
	}

	@Override
	public void handlePsgReport(int level, View view, int drinkModel, String contact) {
		SgLog.d(TAG, "handlePsgReport");
		if (mView != null && mServerApi != null && mView.getParametersCallback() != null) {
            ISceneParameters mParameters = mView.getParametersCallback();
            // With no clicked view, neither tracking nor the report happens.
            if(view != null) {
				UploadOmegaForDrinkMode(drinkModel);

				String orderId = mParameters.getOrderId();
				if (orderId == null) {
					orderId = "";
				}
				int orderStatus = mParameters.getOrderStatus().value();
				String token = SafetyGuardCore.getInstance().getToken();

				// sign calculate.
				final Map<String, String> params = new HashMap<>();
				// The signature covers the same values that reportDrinkStatus sends, so the map
				// and the call arguments must stay in step.
				params.put("token", token);
				params.put("oid", orderId);
				params.put("report_result", String.valueOf(drinkModel));
				params.put("order_status", String.valueOf(orderStatus));
				params.put("caller", "safetyGuard");
				params.put("level", String.valueOf(level));
				String sign = SgUtil.getSign(params);

				((PsgServerApi) SafetyGuardCore.getInstance().getReportServerApi()).reportDrinkStatus(token, orderId, sign, drinkModel, orderStatus, "safetyGuard",
						String.valueOf(level), new RpcService.Callback<ReportResponse>() {
							@Override
							public void onSuccess(ReportResponse response) {
								SgLog.d(TAG, "handlePsgReport  onSuccess: errorno:" + response.errno + ", errmsg:" + response.errmsg);
							}

							@Override
							public void onFailure(IOException e) {
								SgLog.e(TAG, "handlePsgReport onFailure: exception:" + e);
							}
						});
			}
		}
	}

	private void UploadOmegaForDrinkMode(int drinkMode) {
		Map<String, Object> map = OmegaUtil.generalValues(mView.getParametersCallback());
		SceneRichEventListener listener = (SceneRichEventListener) mView.getSceneEventListener();
		if (listener != null) {
			map.put("is_call_for_other", listener.onGetCallType());
		}

		map.put("sfstatus", mColor);
		map.put("scene_id", mSceneId);
		map.put("level", mSafetyLevel);
		map.put("text", mContent);
		// Drink-mode values other than 1 or 2 are still reported but are not tracked.
		if (DRINK_MODE_BTN_YES == drinkMode) {
			OmegaUtil.track("safeguard_passenger_drunkinquiry_yes_ck", map);
		} else if (DRINK_MODE_BTN_NO == drinkMode) {
			OmegaUtil.track("safeguard_passenger_drunkinquiry_no_ck", map);
		}
	}

	@Override
	public boolean openDashboard(int reportShieldId, int current) {
		if (mView == null) {
			return false;
		}
		// Omega Track
		Map<String, Object> map = OmegaUtil.generalValues(mView.getParametersCallback());
		map.put("sfstatus", mColor);
		map.put("scene_id", mSceneId);
		map.put("level", mSafetyLevel);
		map.put("text", mContent);
		// The click is tracked before branching, even when the tap only retries a failed refresh.
		OmegaUtil.track("safeguard_entrance_btn_ck", map);

        if (mView.getParametersCallback() != null && mView.getParametersCallback().is3rdParty()) {
        	// Third party manual refreshing mechanism for passenger client
			if (mRefreshFailed) {
            	// Returning false after starting the refresh means the user must tap again once it
            	// succeeds.
            	refresh();
            	return false;
			}
            // The partner title, link and id come from analyseJson run on the item shown last.
            mView.getSafetyEventListener().onOpenWebView(mPartnerTitle, mPartnerLink, mPartnerId);
            return true;
        } else {
            return showPickerDialog(new PsgMainDialog());
        }
	}

	@Override
	public void detached() {
		SgLog.e(TAG, "**************** detached ****************************:" + this);
		super.detached();
		// Stopping the rotation means no further view updates or display tracking happen after
		// detaching.
		mHandler.removeCallbacks(mThreadDisplayText);
	}

	@Override
	public void attached(final SafetyGuardView v) {
		super.attached(v);
		SgLog.e(TAG, "*r*************** attached ******:" + this + ", safetyGuardView:" + v);
		// Every attach starts a fresh fetch.
		refresh();
	}

	private void analyseJson(String json) {
		// A null or empty JSON string leaves the partner fields as they were.
		if (TextUtils.isEmpty(json)) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			mPartnerId = jsonObject.getInt("id");
			mPartnerLink = jsonObject.getString("linkUrl");
			mPartnerTitle = jsonObject.getString("title");
		} catch (Exception e) {
			mPartnerId = 0;
			mPartnerLink = "";
			mPartnerTitle = "";
			SgLog.e(TAG, "analyseJson error:" + e);
		}
	}

    private void uploadOmegaDisplay() {
		if (mView == null) {
			return;
		}
		Map<String, Object> map = OmegaUtil.generalValues(mView.getParametersCallback());
		map.put("sfstatus", mColor);
		map.put("scene_id", mSceneId);
		map.put("level", mSafetyLevel);
		map.put("text", mContent);
		OmegaUtil.track("safeguard_entrance_btn_sw", map);

		// Only for Drink Model.
		if (mSafetyLevel == 602 || mSafetyLevel == 601) {
			SceneRichEventListener listener = (SceneRichEventListener) mView.getSceneEventListener();
			Map<String, Object> map1 = OmegaUtil.generalValues(mView.getParametersCallback());
			map1.put("sfstatus", mColor);
			map1.put("scene_id", mSceneId);
			map1.put("level", mSafetyLevel);
			map1.put("text", mContent);
			if (null != listener) {
				map1.put("is_call_for_other", listener.onGetCallType());
			}
			OmegaUtil.track("safeguard_passenger_drunkinquiry_es", map1);
		}
    }

  	// Display mShieldInfoList using PsgShieldInfoBean.
	private Runnable mThreadDisplayText = new Runnable() {
		@Override
		public void run() {
			SgLog.e(TAG, "**************** mThreadDisplayText run() ****************************");
			// Past the end of the list the rotation stops, and the last item stays shown.
			if (mShieldInfoIndex >= mShieldInfoList.size()) {
				return;
			}
			SgLog.e(TAG, "**************** mThreadDisplayText run() 000 ****************************");
			SgLog.d(TAG, mShieldInfoIndex + ", size:" + mShieldInfoList.size() + ", title:" + mShieldInfoList.get(mShieldInfoIndex).content +
					", color:" + mShieldInfoList.get(mShieldInfoIndex).color + ", level:" + mShieldInfoList.get(mShieldInfoIndex).level + ", showDuration:" +
					mShieldInfoList.get(mShieldInfoIndex).showDuration);
			PsgShieldInfoBean psgShieldInfoBean = mShieldInfoList.get(mShieldInfoIndex);
			if (psgShieldInfoBean == null) {
				return;
			}
			// The shared fields are set before the view update and the tracking, so both report
			// the same item.
			mSafetyLevel = psgShieldInfoBean.level;
			mColor    = psgShieldInfoBean.color;
			mSceneId   = psgShieldInfoBean.sceneId;

			if (!TextUtils.isEmpty(psgShieldInfoBean.content)) {
				mContent = psgShieldInfoBean.content;
			} else {
				// no mContent from server, using default title for psg.
				mContent = SafetyGuardCore.getInstance().getContext().getString(R.string.sg_main_title);
			}

			// parse json
			analyseJson(psgShieldInfoBean.json);

			SafetyGuardViewInterface.ViewModel viewModel = new SafetyGuardViewInterface.ViewModel(mSafetyLevel,
					psgShieldInfoBean.animationType, mContent, mColor, psgShieldInfoBean.json);
			// PSG update immediately during displaying the mContent.
			if (mView != null) {
				mView.update(viewModel);
			}

			uploadOmegaDisplay();

			// showDuration is in seconds. A value of 3 schedules the next item after 3000 ms,
			// while zero or less keeps this item on screen and ends the rotation.
			if (psgShieldInfoBean.showDuration > 0) {
				mShieldInfoIndex ++; // show next one.
				SgLog.e(TAG, "**************** mThreadDisplayText run() 666  ****************************" +  mShieldInfoIndex);
				SgLog.e(TAG, "**************** mThreadDisplayText run() 888  ****************************" + psgShieldInfoBean.showDuration);
				mHandler.postDelayed(this, psgShieldInfoBean.showDuration * 1000);
			}
		}
	};
}
