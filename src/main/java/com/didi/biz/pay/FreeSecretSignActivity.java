/*
 * Shows one switch for a withholding sign contract and drives sign, cancel and status requests for
 * channel 133 through a single AuthService. onCreate builds the rows from the "infos" extra, or
 * loads them with "eWithholdSignInfo" when that extra is missing or empty. Turning the switch on
 * sends "eWithholdSign", checks the installed WeChat, opens the returned sign URL there and sets
 * waitingWxResult. The next onResume then starts an alarm that feeds SignPollingHandler, which
 * sends "eWithholdPollingQuery" until a final status arrives or the count limit passes. Turning
 * the switch off first sends a cancel query and cancels for real only after a confirmation. The
 * polling count and alarm intent are static, so they are shared by every instance.
 */
package com.didi.biz.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.biz.web.WebPageLauncher;
import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.Activity.TripManagerActivity;
import com.didi.biz.ui.view.FreeSecretContentItemView;
import com.didi.biz.ui.view.FreeSecretSwitchView;
import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.biz.alarm.AlarmScheduler;
import com.didi.es.comm.alarm.CommonAlarmReceiver;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.log.DebugLog;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.service.AuthService;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.main.AppConfig;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EWithholdCancelModel;
import com.didi.es.model.EWithholdPollingQueryModel;
import com.didi.es.model.EWithholdSignInfoModel;
import com.didi.es.model.EWithholdSignModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FreeSecretSignActivity extends BaseActivity {
	
	private AuthService netRequester;
	
	private FreeSecretSwitchView switchView;
	private LinearLayout errorView;
	/**
	 * Source of the rows; showSignItems only ever reads the first entry of getSignData.
	 */
	private EWithholdSignInfoModel signInfo;
	
	/**
	 * Reused container: createNoticeLayout clears and refills it, so a refresh or polling success
	 * replaces the notice lines in place without rebuilding the screen.
	 */
	private LinearLayout noticeLayout;
	
	private IWXAPI wxApi;
	/**
	 * Set just before the sign URL goes to WeChat; the next onResume clears it and starts polling
	 * instead of refreshing.
	 */
	private boolean waitingWxResult;
	/**
	 * Latest successful sign response. startPolling and the handler read its polling frequency and
	 * count limit, so polling needs startSign to have succeeded first, which launchWxSign
	 * guarantees by running only from that success.
	 */
	private EWithholdSignModel signModel;
	
	/**
	 * Static and 1-based: sent as polling_times, raised after each query, and put back to 1 by
	 * stopPolling.
	 */
	private static int pollingCount = 1;
	/**
	 * Static copy of the alarm intent so stopPolling, from any instance or the handler, can cancel
	 * the repeating alarm.
	 */
	private static Intent pollingIntent;
	// Stays true until the first pause; later resumes refresh the sign status
	private boolean resumed = true;
	
	/**
	 * Used by the dialog shown when loading yields no sign data: confirm retries the load, cancel
	 * closes the screen.
	 */
	CommonDialog.ClickListener dialogListener = new CommonDialog.ClickListener() {

		@Override
		public void onConfirm() {
			loadSignInfo();
			super.onConfirm();
		}

		@Override
		public void onCancel() {
			finishWithAnimation();
			super.onCancel();
		}
		
	};
	
	/**
	 * The model travels as a Parcelable extra under "infos", the key onCreate reads back.
	 */
	public static void start(Activity activity, EWithholdSignInfoModel info) {
		Intent intent = new Intent(activity, FreeSecretSignActivity.class);
		intent.putExtra("infos", info);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.freesecretsign);
		
		signInfo = getIntent().getParcelableExtra("infos");
		netRequester = new AuthService();
		setupTitleBar();
		initViews();
		
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);
		wxApi.registerApp(AppConfig.WX_APP_ID);
	}

	private void initViews() {
		noticeLayout = new LinearLayout(this);
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		switchView = new FreeSecretSwitchView(this);
		errorView = (LinearLayout) findViewById(R.id.free_secret_error_view);
		
		// Without usable data from the caller the rows appear only after the server answers;
		// otherwise they are built at once.
		if (signInfo==null || signInfo.isEmpty()) {
			loadSignInfo();
		}
		else {
			showSignItems();
		}
	}
	
	/**
	 * Rebuilds the whole list from scratch: switch row, optional notice lines, then the agreement
	 * link. It assumes getSignData holds at least one entry.
	 */
	private void showSignItems(){
		LinearLayout layout = (LinearLayout) findViewById(R.id.free_secret_items);
		layout.removeAllViews();
		RelativeLayout switchItem = createSwitchItem(signInfo.getSignData().get(0));
		layout.addView(switchItem);

		LinearLayout ll = createNoticeLayout(signInfo.getSignData().get(0).getNoticeMsg());
		if(ll!=null){
			layout.addView(ll);
		}
		
		layout.addView(createActionItem(getString(R.string.freesecretcomfirm)));
	}
	
	private RelativeLayout createSwitchItem(EWithholdSignInfoModel.EWithholdSignInfo info){
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 204);
		relativeLayout.setLayoutParams(layoutParams);
		
		relativeLayout.removeAllViews();
		
		// Uses the single switchView field, so refreshes and polling results later update this
		// same widget.
		FreeSecretSwitchView switchView = this.switchView;
		RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(
								R.dimen.freesecret_switcher_layout_height));
		vLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		switchView.setSwitchButton(info.getSignStatus());
		switchView.setSwitchTitle(info.getChannelId());
		// Every switch row shares switchCheckListener; the channel id passed here is not read, and
		// each request sends 133 itself.
		bindSwitchListener(switchView, info.getChannelId());
		switchView.setBackgroundResource(R.drawable.common_white_bg_with_top_and_bottom_line);
		switchView.setLayoutParams(vLayoutParams);
		relativeLayout.addView(switchView);
		
		return relativeLayout;
	}

	/**
	 * Returns null for an empty message so showSignItems adds nothing. Otherwise each
	 * '&'-separated piece becomes one content item, e.g. "a&b" gives two items.
	 */
	private LinearLayout createNoticeLayout(String noticeMsg){
		if(StringUtils.isEmpty(noticeMsg)){
			return null;
		}
		LinearLayout ll = noticeLayout;
		ll.removeAllViews();
		String[] temps = noticeMsg.split("&");
		for (int i = 0; i < temps.length; i++) {
			FreeSecretContentItemView fscItem = new FreeSecretContentItemView(this);
			RelativeLayout.LayoutParams itemLayoutParmas = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			fscItem.setContent(temps[i]);
			fscItem.setLayoutParams(itemLayoutParmas);
			fscItem.setPadding(60, 0, 86, 30);
			ll.addView(fscItem);
		}
		return ll;
	}
	
	/**
	 * The text is parsed as HTML and shown without the star; a tap opens the agreement URL with an
	 * empty title.
	 */
	private FreeSecretContentItemView createActionItem(String text){
		FreeSecretContentItemView itemView = new FreeSecretContentItemView(this);
		RelativeLayout.LayoutParams itemLayoutParmas = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		itemView.hideStar();
		itemView.setSpannedContent(Html.fromHtml(text));
		itemView.setLayoutParams(itemLayoutParmas);
		itemView.setPadding(60, 0, 86, 150);
		
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebPageLauncher.open(FreeSecretSignActivity.this, "", ApiUrls.FREE_SECRET_AGREEMENT_URL);
			}
			
		});
		
		return itemView;
	}
	
	private void bindSwitchListener(FreeSecretSwitchView switchView, int channelId) {
		switchView.setSwitchListener(switchCheckListener);
	}
	
	private void setupTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.free_secrt_title);
		titleBar.setTitle(R.string.free_secret_wx);
		titleBar.setBackDrawableListener(backClickListener);
	}
	
	private View.OnClickListener backClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishWithAnimation();	
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if (waitingWxResult) {
			waitingWxResult = false;
			startPolling();
		}
		else if (!resumed){
			refreshSignInfo();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the repeating alarm before teardown so no further polling messages are fired for
		// this screen.
		stopPolling();
		super.onDestroy();
	}
	
	private void loadSignInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.setApiName("eWithholdSignInfo");
		netRequester.request(requestParams,
				new ResponseListener<EWithholdSignInfoModel>(){

					@Override
					public void onSuccess(EWithholdSignInfoModel result) {
						// onSuccess only stores the model; onFinish decides between the retry
						// dialog and building the rows. Both return early once the activity is
						// finished.
						if (isFinished || result==null)
							return;
						signInfo = result;
					}
					
					@Override
					public void onFinish(EWithholdSignInfoModel result) {
						super.onFinish(result);
						if (isFinished || result ==null)
							return;
						if(signInfo==null || signInfo.getSignData()==null || signInfo.getSignData().isEmpty()){
							DialogHelper.showDialog(CommonDialog.IconType.INFO, getString(R.string.free_secret_get_status_fail), getString(R.string.freesecret_sign_retry), getString(R.string.cancel), false, dialogListener);
						}else{
							showSignItems();
						}
					}
					
				}, true);
	}
	
	/**
	 * Unlike loadSignInfo it rebuilds nothing: it refills the notice layout and sets the switch
	 * state, and shows an error as a toast.
	 */
	private void refreshSignInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.setApiName("eWithholdSignInfo");
		netRequester.request(requestParams,
				new ResponseListener<EWithholdSignInfoModel>() {

					@Override
					public void onSuccess(EWithholdSignInfoModel result) {
						if (isFinished || result == null)
							return;
						
						if(result!=null && !result.isEmpty()){
							createNoticeLayout(result.getSignData().get(0).getNoticeMsg());
							switchView.setSwitchButton(result.getSignData().get(0).getSignStatus());
						}
					}

					@Override
					public void onError(EWithholdSignInfoModel result) {
						super.onError(result);
						if (isFinished || result == null)
							return;
						ToastHelper.showShortInfo(result.getErrmsg());
					}

				}, true);
	}
	
	private CompoundButton.OnCheckedChangeListener switchCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Every toggle by the user triggers a server request; setSwitchChecked later restores
			// or confirms the state from the response.
			if (isChecked)
				startSign();
			else
				cancelSign(buttonView);
		}
		
	};
	
	private void finishWithAnimation() {
		overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}
	
	/**
	 * Sends the cancel query with "search" 1. Every outcome puts the switch back on except error
	 * code 2, which moves on to confirmCancelSign; only that path can leave it off.
	 */
	private void cancelSign(final CompoundButton buttonView) {
		RequestParams requestParams = new RequestParams();
		requestParams.setApiName("eWithholdCancel");
		requestParams.put("search", (Object) "1");
		requestParams.put("channel_id", Integer.valueOf(133));
		
		netRequester.sendCancelRequest(requestParams, new ResponseListener<EWithholdCancelModel>() {

			@Override
			public void onFailure(EWithholdCancelModel result) {
				super.onFailure(result);
				if (isFinished)
					return;
				showCancelResult(result, result.getErrmsg());
				setSwitchChecked(buttonView, true);
			}

			@Override
			public void onError(EWithholdCancelModel result) {
				super.onError(result);
				if (isFinished)
					return;
				if (result != null) {
					// Error code 2 leads to a confirmation before cancelling
					if (result.getErrcode()==2) {
						confirmCancelSign(buttonView);
						return;
					}
					showCancelResult(result, result.getErrmsg());
				}
				setSwitchChecked(buttonView, true);
			}

			@Override
			public void onSuccess(EWithholdCancelModel result) {
				if (isFinished)
					return;
				setSwitchChecked(buttonView, true);
			}
			
		});
	}
	
	/**
	 * A successful response goes to checkWxAndSign. Errors and failures turn the switch back off,
	 * showing the server message on error when one exists.
	 */
	private void startSign() {
		RequestParams requestParams = new RequestParams();
		requestParams.setApiName("eWithholdSign");
		requestParams.put("bind_type", Integer.valueOf(1));
		requestParams.put("channel_id", Integer.valueOf(133));
		
		netRequester.send(requestParams, new ResponseListener<EWithholdSignModel>() {

			@Override
			public void onSuccess(EWithholdSignModel result) {
				if (isFinished || result == null)
					return;
				signModel = result;
				DebugLog.log("FreeSeretSignActivity", "doWxSignNetLogic", "result="+result);				
				Log.i("messagez", "doWxSignNetLogic result="+result);
				checkWxAndSign(result);
			}

			@Override
			public void onError(EWithholdSignModel result) {
				super.onError(result);
				if (isFinished)
					return;
				if (result != null) {
					ToastHelper.showShortInfo(result.getErrmsg());
				}
				switchView.setSwitchButton(0);
			}

			@Override
			public void onFailure(EWithholdSignModel result) {
				super.onFailure(result);
				switchView.setSwitchButton(0);
			}
			
			
			
		});
	}
	
	/**
	 * The flag must be set before sendReq so that the resume after leaving WeChat starts polling.
	 */
	private void launchWxSign(EWithholdSignModel result){
		if (result != null) {
			waitingWxResult = true;
			OpenWebview.Req req = new OpenWebview.Req();
			req.url = result.getSignUrl();
			DebugLog.log("FreeSeretSignActivity", "doWxSignRequest", "url="+req.url);
			Log.i("messagez", "doWxSignRequest url="+req.url);
			wxApi.sendReq(req);
		}
	}
	
	private void checkWxAndSign(EWithholdSignModel result) {
		// WeChat must be installed. An empty or unreadable version is let through; otherwise its
		// numeric components are compared against "6.2".
		if(!wxApi.isWXAppInstalled()){
			showErrorDialog(getString(R.string.wx_uninstall_tip));
		}else{
			String wxVersion = getAppVersion(this, "com.tencent.mm");
			if(StringUtils.isEmpty(wxVersion) || WxPayProcessor.compareVersion(wxVersion, "6.2")>=0){
				launchWxSign(result);
			}else{
				showErrorDialog(getString(R.string.wx_lowversion_tip));
			}
		}
	}
	
	/**
	 * Returns null when the package is missing, since the lookup exception is caught, or when it
	 * has no version name; checkWxAndSign lets a null version through.
	 */
	private String getAppVersion(Context context,String pkname){
		String versionName = null ;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(pkname, PackageManager.GET_SERVICES);
			if(pi!=null){
				versionName = pi.versionName==null?null:pi.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName ;

	}
	
	/**
	 * Confirming turns the switch back off, since the sign flow did not reach WeChat.
	 */
	private void showErrorDialog(String msg){
		DialogHelper.showMessageDialog(msg, getString(R.string.confirm), null, false, new CommonDialog.ClickListener() {
			@Override
			public void onConfirm() {
				super.onConfirm();
				switchView.setSwitchButton(0);
			}
		});
	}
	
	
	/**
	 * The real cancel sends "search" 0. Only a successful response with a body leaves the switch
	 * off; failure, error or declining the dialog puts it back on.
	 */
	private void confirmCancelSign(final CompoundButton buttonView) {
		DialogHelper.showResDialog(CommonDialog.IconType.INFO, R.string.freesecret_un_sign_title, R.string.confirm, R.string.cancel, false, new CommonDialog.ClickListener() {
			@Override
			public void onConfirm() {
				super.onConfirm();
				RequestParams requestParams = new RequestParams();
				requestParams.setApiName("eWithholdCancel");
				requestParams.put("search", (Object) "0");
				requestParams.put("channel_id", Integer.valueOf(133));
				
				netRequester.sendCancelRequest(requestParams, new ResponseListener<EWithholdCancelModel>() {

					@Override
					public void onFailure(EWithholdCancelModel result) {
						super.onFailure(result);
						if (isFinished)
							return;
						showCancelMessage(result.getErrmsg(), result, CommonDialog.IconType.INFO);
						setSwitchChecked(buttonView, true);
					}

					@Override
					public void onSuccess(EWithholdCancelModel result) {
						// 返回成功
						if (isFinished||result==null)
							return;
						setSwitchChecked(buttonView, false);
						showCancelMessage(result.getErrmsg(), result, CommonDialog.IconType.RIGHT);
					}

					@Override
					public void onError(EWithholdCancelModel result) {
						super.onError(result);
						if (isFinished)
							return;
						showCancelMessage(result.getErrmsg(), result, CommonDialog.IconType.INFO);
						setSwitchChecked(buttonView, true);
					}
					
				});
			}
			
			@Override
			public void onCancel() {
				super.onCancel();
				setSwitchChecked(buttonView, true);
			}
			
		});
	}
	
	
	/**
	 * With a null result or no journeys, an info dialog lists the content alone when present,
	 * otherwise the server's items; a null result gives an empty list. With journeys, the confirm
	 * button opens the single trip, or the trip manager for several, both with request code 101. A
	 * negative count shows nothing.
	 */
	private void showCancelResult(final EWithholdCancelModel result, String msg) {
		if (result == null || result.getJourneyCount() == 0) {
			List<String> items = new ArrayList<String>();
			if (result == null) {
			} else if(!StringUtils.isEmpty(result.getContent())){
				items.add(result.getContent());
			}else{
				items = result.getItem();
			}
			DialogHelper.showListDialog(items, CommonDialog.IconType.INFO, msg, getString(R.string.freesecret_sign_i_know), "", false, null);
		} else {
			if (result.getJourneyCount() > 0) {
				if(!StringUtils.isEmpty(result.getContent())){
					// Appends to the result's own item list, so calling this twice on one result
					// would list the content twice.
					result.getItem().add(result.getContent());
				}
				DialogHelper.showListDialog(result.getItem(), CommonDialog.IconType.INFO, msg, result.getConfirmBtnTitle(), result.getCancelBtnTitle(), false, new CommonDialog.ClickListener() {
					@Override
					public void onConfirm() {
						if (result.getJourneyCount() == 1)
							WaitForCarArriveActivity.start(FreeSecretSignActivity.this, result.getOid(), result.getStatus(), 101);
						else
							TripManagerActivity.startForResult(FreeSecretSignActivity.this, 101);
						super.onConfirm();
					}
				});
			}
		}
	}
	
	/**
	 * buttonView must be a SwitchButton, or the cast throws ClassCastException.
	 */
	private void setSwitchChecked(CompoundButton buttonView, boolean checked){
		((SwitchButton) buttonView).setChecked(checked, false);
	}

	/**
	 * Shows nothing for a null result.
	 */
	private void showPollingSuccess(String msg, EWithholdPollingQueryModel result) {
		if(result != null){
			if(!StringUtils.isEmpty(result.getContent())){
				result.getItem().add(result.getContent());
			}
			DialogHelper.showListDialog(result.getItem(), CommonDialog.IconType.RIGHT, msg, getString(R.string.freesecret_sign_i_know), null, false, null);
		}
	}
	
	private void showCancelMessage(String msg, EWithholdCancelModel result ,CommonDialog.IconType iconType){
		if(result == null)
			result = new EWithholdCancelModel();
		if(!StringUtils.isEmpty(result.getContent())){
			result.getItem().add(result.getContent());
		}
		DialogHelper.showListDialog(result.getItem(), iconType, msg, getString(R.string.freesecret_sign_i_know), "", false, null);
	}
	
	/**
	 * A null result is replaced by an empty model so the message still shows. Confirming calls
	 * startSign again, restarting the whole sign flow.
	 */
	private void showPollingRetry(String msg, EWithholdPollingQueryModel result) {
		if(result == null){
			result = new EWithholdPollingQueryModel();
		}
		if(!StringUtils.isEmpty(result.getContent())){
			result.getItem().add(result.getContent());
		}
		DialogHelper.showListDialog(result.getItem(), CommonDialog.IconType.INFO, msg, getString(R.string.freesecret_sign_retry), getString(R.string.cancel), false, new CommonDialog.ClickListener() {
			@Override
			public void onConfirm() {
				startSign();
				super.onConfirm();
			}
		});
	}
	
	/**
	 * Shows a cancelable progress dialog, points CommonAlarmReceiver at the polling handler, and
	 * schedules the alarm on a worker thread. The interval is the polling frequency times 1000,
	 * e.g. 3 gives 3000.
	 */
	private void startPolling() {
		showProgressDialog(R.string.requiring_sign_result, true);
		Handler pollingHandler = this.pollingHandler;
		final Intent pollingIntent = createPollingIntent();
		CommonAlarmReceiver.setHandler(pollingHandler);
		final long pollingSeconds = signModel.getPollingFrequency() * 1000;
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				AlarmScheduler.startRepeatingAlarm(pollingIntent, pollingSeconds);
			}	
		});
		FreeSecretSignActivity.pollingIntent = pollingIntent;
	}
	
	private void stopPolling() {
		if (pollingIntent != null) {
			AlarmScheduler.cancelAlarmIntent(pollingIntent);
			pollingCount = 1;
		}
	}
	
	/**
	 * The action identifies this alarm; stopPolling cancels with the intent built here.
	 */
	private Intent createPollingIntent() {
		Intent intent = new Intent(this, CommonAlarmReceiver.class);
		intent.setAction("check_free_secret_result");
		return intent;
	}
	
	// Queries the sign status on each message until the polling limit is passed
	private static class SignPollingHandler extends Handler {
		
		/**
		 * A weak reference, so pending messages do not keep a closed screen alive; messages after
		 * the activity is collected do nothing.
		 */
		private final WeakReference<BaseActivity> activityRef;
		
		public SignPollingHandler(BaseActivity activity){
			this.activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final FreeSecretSignActivity activity = (FreeSecretSignActivity) activityRef.get(); 
			if (activity != null) {
				// With a limit of 3, queries go out with counts 1, 2 and 3; the fourth message
				// sees 4 > 3, dismisses the progress dialog and stops the alarm without telling
				// the user.
				if (FreeSecretSignActivity.pollingCount > activity.signModel.getPollingTimes()) {
					releaseActivity(activity);
					return;
				}
				
				RequestParams requestParams = new RequestParams();
				requestParams.setApiName("eWithholdPollingQuery");
				requestParams.put("polling_times", Integer.valueOf(FreeSecretSignActivity.pollingCount));
				requestParams.put("channel_id", Integer.valueOf(133));
				
				activity.netRequester.sendQuery(requestParams, new ResponseListener<EWithholdPollingQueryModel>() {

					@Override
					public void onFailure(EWithholdPollingQueryModel result) {
						super.onFailure(result);
						if (activity.isFinished)
							return;
						releaseActivity(activity);
						activity.switchView.setSwitchButton(0);
						activity.showPollingRetry(result.getErrmsg(), result);
					}

					@Override
					public void onSuccess(EWithholdPollingQueryModel result) {
						if (activity.isFinished || result == null)
							return;
						// Status 1 turns the switch on, refreshes the notices and shows success; 2
						// turns it off and offers a retry; any other value keeps polling until the
						// next alarm.
						switch (result.getSignStatus()) {
						case 1:
							releaseActivity(activity);
							activity.switchView.setSwitchButton(1);
							activity.createNoticeLayout(result.getNoticeMsg());
							activity.showPollingSuccess(result.getErrmsg(), result);
							break;
						case 2:
							releaseActivity(activity);
							activity.switchView.setSwitchButton(0);
							activity.showPollingRetry(result.getErrmsg(), result);
							break;
						default:
							break;
						}
					}

					@Override
					public void onError(EWithholdPollingQueryModel result) {
						super.onError(result);
						if (activity.isFinished)
							return;
						releaseActivity(activity);
						activity.switchView.setSwitchButton(0);
						activity.showPollingRetry(result.getErrmsg(), result);
					}
					
				});
				
				// Raised as soon as the query is sent, not when it answers, so overlapping alarms
				// still send increasing counts.
				FreeSecretSignActivity.pollingCount++;
			}
		}
		
		/**
		 * Ends polling on any final answer: dismisses the progress dialog and cancels the alarm,
		 * which also resets the count to 1.
		 */
		private void releaseActivity(FreeSecretSignActivity activity) {
			if (activity != null) {
				activity.dismissProgressDialog();
				activity.stopPolling();
			}
		}
	}
	/**
	 * Created with the activity and handed to CommonAlarmReceiver each time startPolling runs.
	 */
	private Handler pollingHandler = new SignPollingHandler(this);
}
