/*
 * Builds the side menu drawer. It inflates the layout, fills the header with the user's avatar,
 * nickname and balance bar, and shows only the menu entries that MenuItemHelper lists, each wired
 * to a web page or an activity. User data comes first from the user info cached in AppConfig. It
 * is refreshed after a login, on EUserProfileModel notifications, and eight seconds after a
 * journey-finished push triggers loadUserProfile. The setting and safety red points follow read
 * flags in AppConfig and are re-checked on RedPointManager changes and on resume. The recharge
 * guide started by showRechargeGuide comes back through onActivityResult, which replays a click on
 * the recharge item.
 */
package com.didi.es.biz.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.es.base.http.callback.ResponseCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.base.util.ClickUtil;
import com.didi.es.base.util.LogUtil;
import com.didi.es.base.util.MainHandler;
import com.didi.es.base.util.ResUtil;
import com.didi.es.base.util.ScreenUtil;
import com.didi.es.base.util.StringUtil;
import com.didi.es.base.util.SwitchUtil;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.config.AppConfig;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.biz.http.model.UserInfo;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginManager;
import com.didi.es.biz.main.comp.contract.view.BadgeHost;
import com.didi.es.biz.main.comp.view.main.MenuDrawerComp;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.privatecar.H5Navigator;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.biz.common.home.redpoint.RedPointListener;
import com.didi.es.biz.common.home.redpoint.RedPointManager;
import com.didi.es.biz.rpchttp.service.UserProfileService;
import com.didi.es.biz.rpchttp.service.UserProfileServiceImpl;
import com.didi.es.biz.common.safeguard.RealNameAuthManager;
import com.didi.es.biz.setting.SettingActivity;
import com.didi.es.biz.triphistory.Activity.TripManagerActivity;
import com.didi.es.biz.ui.view.UsernameAutoScaleTextView;
import com.didi.es.biz.userguide.GuideActivity;
import com.didi.es.biz.userinfo.UserInfoActivity;
import com.didi.es.biz.web.activity.RechargeWebActivity;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.biz.web.activity.WebUrlUtil;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuFragment extends Fragment
{
	private static final String TAG = "MenuFragment";
	private ImageView headIconIv;
	private UsernameAutoScaleTextView userNameTv;

	private TextView accountBalanceTv;
	private ProgressBar balanceProgress;

	private LinearLayout tripLayout;
	private LinearLayout ruleLayout;
	private LinearLayout settingLayout;
	private LinearLayout userInfoLayout;
	private LinearLayout safetyLayout;

	private MenuItem personalTicketItem;
	private MenuItem jisuItem;
	private MenuItem companyReimburseItem;
	private MenuItem companyRechargeItem;
	private MenuItem placeholderItem;

	private MenuItem applyListItem;
	private MenuItem walletListItem;
	private MenuItem couponsListItem;
	private MenuItem vipServerItem;
	private MenuItem growthItem;
	private MenuItem renwoxingItem;

	private MenuItem concurItem;

	private View settingRedPoint;
	private View safetyRedPoint;

	/**
	 * Created lazily by initImageLoader the first time an avatar URL must be loaded, then reused
	 * for later refreshes.
	 */
	private ImageLoader imageLoader = null;
	private UserProfileService userProfileApi = new UserProfileServiceImpl();
	/**
	 * Last pending-approval count passed to setTodoCount. It is kept so that updateMenuItems can
	 * apply it again whenever the apply-list item is rebuilt, even if the count arrived before
	 * that item was shown.
	 */
	private String todoCount;

	/**
	 * Shared handler for the five fixed rows bound in bindClickListeners; the dynamic menu items
	 * get their own listeners in updateMenuItems.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Rapid repeat taps are dropped before any navigation or tracking, so a double tap
			// opens one screen.
			if (ClickUtil.isFastClick())
				return;
			// Stays null for unrecognized view ids, which suppresses the tracking call below.
			String event = null;
			switch (v.getId())
			{
				case R.id.user_info_ll:
					event = "zeusapp_x_personal_head_ck";
					openActivity(UserInfoActivity.class);
					break;
				case R.id.menu_trip:
					event = "zeusapp_sidebar_itinerary_ck";
					openActivity(TripManagerActivity.class);
					break;
				case R.id.menu_safety:
					event = "zeusapp_sidebar_safety_ck";
					RealNameAuthManager.openSafetyCenter();
					// Marking the safety center read and hiding the dot here keeps the dot hidden
					// until updateRedPoints finds the flag false again.
					AppConfig.getInstance().setSafetyRead(true);
					safetyRedPoint.setVisibility(View.GONE);
					break;
				case R.id.menu_rule:
					event = "zeusapp_sidebar_authority_ck";
					// The rule page receives the current token as its only query parameter.
					String url = ApiUrls.RULE_URL + "?token=" + AppConfig.getInstance().getToken() + "";
					EsFusionWebActivity.launch(getActivity(), url, "");
					break;
				case R.id.menu_setting:
					event = "zeusapp_sidebar_set_ck";
					openActivity(SettingActivity.class);
					AppConfig.getInstance().markSettingRead();
					settingRedPoint.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			if (event != null) {
				EventTracker.track(event);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is looked up before the refresh and binding calls below because they read the
		// fields initViews sets. attachToRoot is false because the fragment framework adds the
		// returned view itself.
		View v = inflater.inflate(R.layout.menufragment, container, false);
		initViews(v);
		refreshUserInfo();
		bindClickListeners();
		registerListeners();
		registerRefreshListener();
		startUpdates();
		return v;
	}

	/**
	 * Hooks two outside events. A login reloads the header from cached data and reconnects push,
	 * and a journey-finished push schedules a profile reload. Logout changes nothing on this
	 * screen.
	 */
	public void registerListeners()
	{
		LoginManager.addListener(new LoginListener()
		{
			@Override
			public void onLogin()
			{
				refreshUserInfo();
				PushConnectionManager.connect();
			}
			@Override
			public void onLogout()
			{
			}
		});

		EsPushHelper.registerListener(TAG, new JourneyFinishedListener()
		{
			@Override
			public void onJourneyFinished(ESJourneyFinishedReq pPushModel, Object... args)
			{
				// The reload waits 8000 ms on the main handler. The delayed runnable calls
				// loadUserProfile, which checks that the activity still exists before it updates
				// any view.
				MainHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						loadUserProfile();
					}
				}, 8000l);
			}
		});
	}

	private void registerRefreshListener()
	{
		// Registered under the key menufragment. onDestroyView removes the listener by the same
		// key, so the two strings must match.
		RedPointManager.getInstance().addListener("menufragment", new RedPointListener(){

			@Override
			public void onRedPointChanged()
			{
				updateRedPoints();
			}
		});
	}

	/**
	 * Only caches view references. The visibility and content of the menu items are set later by
	 * updateMenuItems.
	 */
	private void initViews(View v)
	{
		userNameTv = (UsernameAutoScaleTextView) v.findViewById(R.id.user_name_tv);
		headIconIv = (ImageView) v.findViewById(R.id.head_icon_iv);

		userInfoLayout = (LinearLayout) v.findViewById(R.id.user_info_ll);
		tripLayout = (LinearLayout) v.findViewById(R.id.menu_trip);
		ruleLayout = (LinearLayout) v.findViewById(R.id.menu_rule);
		settingLayout = (LinearLayout) v.findViewById(R.id.menu_setting);
		safetyLayout = (LinearLayout) v.findViewById(R.id.menu_safety);
		settingRedPoint = v.findViewById(R.id.menu_setting_red_point);

		personalTicketItem = (MenuItem) v.findViewById(R.id.menu_personal_ticket);
		jisuItem = (MenuItem) v.findViewById(R.id.menu_jisu);
		companyReimburseItem = (MenuItem) v.findViewById(R.id.menu_company_reimburse);
		companyRechargeItem = (MenuItem) v.findViewById(R.id.menuCompanyRecharge);
		renwoxingItem = (MenuItem) v.findViewById(R.id.menuRenwoxing);
		placeholderItem = (MenuItem) v.findViewById(R.id.menu_item_placeholder_1);

		balanceProgress = (ProgressBar) v.findViewById(R.id.progress_account_balance);
		accountBalanceTv = (TextView) v.findViewById(R.id.tv_account_balance);

		applyListItem = (MenuItem) v.findViewById(R.id.menu_apply_list);
		couponsListItem = (MenuItem) v.findViewById(R.id.menu_coupons_list);
		vipServerItem = (MenuItem) v.findViewById(R.id.menu_vip_server);
		growthItem = (MenuItem) v.findViewById(R.id.menuItemGrouth);
		walletListItem = (MenuItem) v.findViewById(R.id.menu_wallet_list);
		safetyRedPoint = v.findViewById(R.id.menu_safety_red_point);
		concurItem = (MenuItem)v.findViewById(R.id.menu_concur);
		LogUtil.e("menufragment====initView......applyList="+applyListItem);
	}

	/**
	 * Reads the user info cached in AppConfig, so no network call is needed, and rebuilds both the
	 * header and the menu items from it.
	 */
	private void refreshUserInfo()
	{
		UserInfo userInfo = AppConfig.getInstance().getUserInfo();

		LogUtil.e("isManager="+userInfo.toString());

		updateUserInfo(userInfo);
		updateMenuItems();
	}

	private void loadUserProfile()
	{
		// onSuccess ignores a null result and touches views only while the hosting activity exists
		// and is not finishing, because the response can arrive after the fragment has left the
		// screen.
		userProfileApi.getUserProfile().execute(new ResponseCallback<EUserProfileModel>()
		{
			@Override
			public void onSuccess(EUserProfileModel result)
			{
				if (result != null)
				{
					if (getActivity() != null && !getActivity().isFinishing()) {
						updateUserInfo(result.getUserinfo());
						updateMenuItems();
					}

					LogUtil.e("isAdmin="+result.isAdmin());
				}
			}

		}, true);
	}

	public void startUpdates()
	{
		// Asks RedPointManager to fetch the red dot state. The results come back through the
		// listener added in registerRefreshListener, which calls updateRedPoints.
		RedPointManager.getInstance().fetchRedDot();
	}

	/**
	 * Rebuilds the dynamic section from scratch. Each listed item is hidden first. Then every
	 * model from MenuItemHelper whose index string matches a known value makes its item visible,
	 * sets its title and icon, and replaces its click listener. Models with other indexes are
	 * ignored, and a null or empty list leaves the items hidden.
	 */
	private void updateMenuItems()
	{
		applyListItem.setVisibility(View.GONE);
		jisuItem.setVisibility(View.GONE);
		personalTicketItem.setVisibility(View.GONE);
		companyReimburseItem.setVisibility(View.GONE);
		placeholderItem.setVisibility(View.GONE);
		companyRechargeItem.setVisibility(View.GONE);
		renwoxingItem.setVisibility(View.GONE);
		vipServerItem.setVisibility(View.GONE);
		couponsListItem.setVisibility(View.GONE);
		growthItem.setVisibility(View.GONE);
		walletListItem.setVisibility(View.GONE);

		List<MenuItemModel> list = MenuItemHelper.getMenuItems();
		if (list != null && list.size() > 0) {

			for (int i = 0; i < list.size(); i++)
			{
				// Final so that each listener captures its own model; the url is read when the
				// click happens.
				final MenuItemModel item = list.get(i);
				if ("11".equals(item.getItemIdx()))
				{
					applyListItem.setVisibility(View.VISIBLE);
					applyListItem.setContent(item.getDisplayName(),
					                      R.drawable.side_icon_apply,
					                      item.getIconUrl());
					applyListItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_approvallist_ck");
							EsFusionWebActivity.launch(getActivity(), item.getUrl(), "");
						}
					});
					// 设置待审批数量
                    setTodoCount(todoCount);
				}
				else if ("10".equals(item.getItemIdx()))
				{
					jisuItem.setVisibility(View.VISIBLE);
					jisuItem.setContent(item.getDisplayName(),
							R.drawable.side_icon_jisubaoxiao,
                            item.getIconUrl());

					jisuItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_shotcutin_ck");
							openUrl(item.getUrl());
						}
					});
				}
				else if ("5".equals(item.getItemIdx()))
				{
					personalTicketItem.setVisibility(View.VISIBLE);
					personalTicketItem.setContent(	item.getDisplayName(),
                            R.drawable.side_icon_print,
                            item.getIconUrl());
					personalTicketItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_reimbursement_ck");
							// An empty url makes the click only record tracking. Otherwise the
							// token is appended before the page opens.
							if (TextUtils.isEmpty(item.getUrl()))
							{
								return;
							}
							openUrl(appendToken(item.getUrl()));
						}
					});
				}
				else if ("6".equals(item.getItemIdx()))
				{
					companyReimburseItem.setVisibility(View.VISIBLE);
					companyReimburseItem.setContent(item.getDisplayName(),
                            R.drawable.side_icon_company,
                            item.getIconUrl());
					companyReimburseItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_invoice_ck");
							if (TextUtils.isEmpty(item.getUrl()))
							{
								return;
							}
							openUrl(appendToken(item.getUrl()));
						}
					});
				}
				else if ("8".equals(item.getItemIdx()))
				{
					placeholderItem.setVisibility(View.VISIBLE);
					placeholderItem.setContent(item.getDisplayName(),
                            R.drawable.side_icon_ticket,
                            item.getIconUrl());

					placeholderItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_coupon_ck");
							openUrl(item.getUrl());
						}
					});
				}
				else if ("9".equals(item.getItemIdx()))
				{
					companyRechargeItem.setVisibility(View.VISIBLE);
					companyRechargeItem.setContent(item.getDisplayName(),
                            R.drawable.side_icon_recharge,
                            item.getIconUrl());
					companyRechargeItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_comrecharge_ck");
							// The recharge page gets its own activity but uses the same data_model
							// extra key as openWebView, with the progress dialog turned off.
							WebViewModel data = new WebViewModel();
							data.isShowProgressDialog = false;
							data.url = item.getUrl();
							Intent intent = new Intent(getActivity(), RechargeWebActivity.class);
							intent.putExtra("data_model", data);
							startActivity(intent);
						}
					});
				}
				else if ("12".equals(item.getItemIdx()))
				{
					renwoxingItem.setVisibility(View.VISIBLE);
					// Unlike the other items, this title comes from a string resource rather than
					// the model's display name, and clicks go to H5Navigator instead of the model
					// url.
					renwoxingItem.setContent(getString(R.string.menu_b2b_shunfengche),
					                      R.drawable.drawer_icon_x,
					                      item.getIconUrl());
					renwoxingItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_xlab_ck");
							H5Navigator.goXLab(getActivity());
						}
					});
				}
				else if ("13".equals(item.getItemIdx()))
				{
					vipServerItem.setVisibility(View.VISIBLE);
					// This item and items 15, 16 and 17 pass -1 where the other items pass a local
					// drawable id.
					vipServerItem.setContent(item.getDisplayName(),
					                      -1,
					                      item.getIconUrl());
					vipServerItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_vipservice_ck");
							String url = item.getUrl();
							// Common request parameters are built fresh on each click and appended
							// as a query string.
							RequestParams requireParams = new RequestParams();
							requireParams.init();
							url = UrlFormatter.format(url);
							// After UrlFormatter.format, the query is attached in one of four
							// ways. After a trailing question mark it is added directly. When a
							// question mark appears past index 1, it is added directly after a
							// trailing ampersand or after a new ampersand otherwise, and that
							// result goes through WebUrlUtil.normalize. In every other case a new
							// question mark is added. For example, page?a=1 gets an ampersand and
							// then the parameters.
							url = url.endsWith("?") ? url + requireParams.toQueryString() :
							      (url.indexOf("?") > 1 ?
							       WebUrlUtil.normalize(
								       url.endsWith("&") ? url + requireParams.toQueryString() : url + "&" + requireParams.toQueryString()) :
							       url + "?" + requireParams.toQueryString());
							// getContext() is cast to Activity, and the page title comes from the
							// service setting string.
							EsFusionWebActivity.launch((Activity) getContext(), url, ResUtil.getString(R.string.setting_service_title));
						}
					});
				}
				else if ("14".equals(item.getItemIdx()))
				{
					couponsListItem.setVisibility(View.VISIBLE);
					couponsListItem.setContent(item.getDisplayName(),
					                        R.drawable.side_icon_apply,
					                        item.getIconUrl());
					couponsListItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_chengchequan_ck");
							EsFusionWebActivity.launch(getActivity(), item.getUrl(), "");
						}
					});
				}
				else if ("15".equals(item.getItemIdx()))
				{
					growthItem.setVisibility(View.VISIBLE);
					growthItem.setContent(item.getDisplayName(),
					                   -1,
					                   item.getIconUrl());
					growthItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EventTracker.track("zeusapp_sidebar_tuijianjiang_ck");
							openUrl(item.getUrl());
						}
					});
				}
				else if ("16".equals(item.getItemIdx()))
				{
					walletListItem.setVisibility(View.VISIBLE);
					walletListItem.setContent(item.getDisplayName(),
					                       -1,
					                       item.getIconUrl());
					walletListItem.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// This item is tracked with a parameter map holding reportType 1
							// instead of a plain event name.
							Map<String, Object> map = new HashMap<>();
							map.put("reportType", 1);
							EventTracker.trackWithParams("esapp_wallet_ck", map);
							openUrl(item.getUrl());
						}
					});
				}
				else if ("17".equals(item.getItemIdx())) {
					concurItem.setVisibility(View.VISIBLE);
					concurItem.setContent(item.getDisplayName(),
					                   -1,
					                   item.getIconUrl());
					concurItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openUrl(item.getUrl());
						}
					});
				}
			}
		}

		// The switch inverts visibility: when security_center_switch is on, the safety row is
		// hidden, and otherwise it is shown. This runs on every rebuild, even when the list is
		// empty.
		if (SwitchUtil.isOn("security_center_switch")) {
			safetyLayout.setVisibility(View.GONE);
		} else {
			safetyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds token=<current token> using the same placement rules as the VIP service url. For
	 * example, page becomes page?token=T, page? becomes page?token=T, and page?a=1 becomes
	 * page?a=1&token=T. A question mark at index 0 or 1 is not counted, so a further question mark
	 * is appended.
	 */
	private String appendToken(String url){
		String token =  "token="+ AppConfig.getInstance().getToken();
		url = url.endsWith("?") ? url + token :
		      (url.indexOf("?") > 1 ? (url.endsWith("&") ? url + token : url + "&" + token) : url + "?" + token);
		return url;
	}
	private void initImageLoader()
	{
		if (imageLoader == null)
		{
			imageLoader = new ImageLoader(getActivity());
		}
	}

	/**
	 * Returns early when no user info is given or the views are not yet initialized. The avatar
	 * and nickname are updated first. The balance part runs only when AppPreferences grants
	 * balance power; otherwise both balance views are hidden.
	 */
	private void updateUserInfo(UserInfo userInfo)
	{
		if (userInfo == null || userNameTv == null || accountBalanceTv == null)
		{
			return;
		}
		if (!TextUtils.isEmpty(userInfo.getAvatarUrl()))
		{
			initImageLoader();
			imageLoader.load(UrlFormatter.toImageUrl(userInfo.getAvatarUrl()),
				                     R.drawable.c_ic_user_nor, R.drawable.c_ic_user_nor,
				                     ImageType.BITMAP, headIconIv);
		}

		userNameTv.setText(userInfo.getNickname());
		userNameTv.getPaint().setFakeBoldText(true);

		// The drawer component is looked up in CompRegistry by its key and may be absent. When
		// present, it is told the user is an admin exactly when getIsAdmin() equals 1.
		BadgeHost badgeHost = (BadgeHost) CompRegistry.getInstance().get(MenuDrawerComp.COMP_KEY);
		if (badgeHost != null) {
			badgeHost.setAdmin(userInfo.getIsAdmin() == 1);
		}

		if( ! AppPreferences.getInstance2().isBalancePower() )
		{
			balanceProgress.setVisibility(View.GONE);
			accountBalanceTv.setVisibility(View.GONE);
			return;
		}

		String fee = userInfo.getLeftLimit();
		String total = userInfo.getTotalLimit();
		accountBalanceTv.setVisibility(View.VISIBLE);

		// Limits arrive as strings wrapped in braces. A total equal to the no_limit string inside
		// braces shows the static text and hides the bar.
		if (total.equals("{" + ResUtil.getString(R.string.no_limit) + "}"))
		{
			accountBalanceTv.setText(getString(R.string.account_balance_static_info));
			balanceProgress.setVisibility(View.GONE);
		} else
		{
			final String moneyUnit = getString(R.string.money_unit);
			float t = 0f;
			// The text between the first pair of braces is parsed. A value ending in a brace is
			// taken as is, and one ending with the money unit is scaled by parseMoney. Any other
			// format leaves t at 0. For example, {500} gives t = 500.
			if(total.startsWith("{"))
			{
				String totalValue = total.substring(total.indexOf("{") + 1, total.indexOf("}"));
				if(total.endsWith("}"))
				{
					t = parseMoney(totalValue, "");
				}else
				if(total.endsWith(moneyUnit))
				{
					t = parseMoney(totalValue, moneyUnit);
				}
			}
			float f = 0f;
			// The remaining limit is displayed and parsed the same way. The text is set only for
			// the two recognized formats, so any other format keeps the previous text.
			if(fee.startsWith("{"))
			{
				String feeValue = fee.substring(fee.indexOf("{") + 1, fee.indexOf("}"));
				if(fee.endsWith("}"))
				{
					accountBalanceTv.setText(ResUtil.formatString(R.string.account_balance_format,
					                                                feeValue));
					f = parseMoney(feeValue, "");
				}else
				if(fee.endsWith(moneyUnit))
				{
					accountBalanceTv.setText(ResUtil.formatString(R.string.account_balance_format,
									feeValue + moneyUnit));
					f = parseMoney(feeValue, moneyUnit);
				}
			}
			balanceProgress.setVisibility(View.VISIBLE);
			// If either value is below 1, the bar is empty. Otherwise the bar shows f as a
			// percentage of t, capped at 100: f = 250 and t = 500 give 50, while f = 600 and t =
			// 500 give 100.
			if((t < 1f) || (f < 1f))
			{
				balanceProgress.setProgress(0);
			}else
			{
				// 如果剩余金额大于总额，进度条显示为100%
				if (f >= t) {
					balanceProgress.setProgress(100);
				} else
					balanceProgress.setProgress((int) (f * 100f / t));
			}
		}
	}

	/**
	 * Converts a money string to a float. Empty input gives 0, an empty unit parses the number
	 * directly, and the money_unit string multiplies the value by 10000, so 3 with that unit
	 * becomes 30000. Any other unit, or text that fails to parse, yields 0 and the exception is
	 * discarded.
	 */
	private float parseMoney(String money, String moneyUnit)
	{
		if(TextUtils.isEmpty(money))
		{
			return 0f;
		}
		try
		{
			if(TextUtils.isEmpty(moneyUnit))
			{
				return Float.parseFloat(money);
			}
			if(moneyUnit.equals(getString(R.string.money_unit)))
			{
				return Float.parseFloat(money) * 10000;
			}
		}catch(Exception e)
		{
			
		}
		return 0f;
	}

	/**
	 * Binds the fixed rows to menuClickListener. It also subscribes to EUserProfileModel
	 * notifications, which rebuild the header and menu from cached info, but only while the
	 * activity is alive.
	 */
	private void bindClickListeners()
	{
		userInfoLayout.setOnClickListener(menuClickListener);
		settingLayout.setOnClickListener(menuClickListener);
		tripLayout.setOnClickListener(menuClickListener);
		ruleLayout.setOnClickListener(menuClickListener);
		safetyLayout.setOnClickListener(menuClickListener);
		EUserProfileModel.addNotifyListener(new NotifyListener("")
		{

			@Override
			public void onNotify()
			{	
				LogUtil.e("user fee NotifyListener update");
				if(getActivity() != null && ! getActivity().isFinishing())
				{
					refreshUserInfo();
				}
			}
		});
	}

	/**
	 * Each dot is shown exactly when its AppConfig read flag is false. This is called from the red
	 * point listener and from onResume, so a flag changed elsewhere shows up the next time either
	 * one fires.
	 */
	private void updateRedPoints()
	{
		if (AppConfig.getInstance().isSettingRead()) {
			settingRedPoint.setVisibility(View.GONE);
		}else{
			settingRedPoint.setVisibility(View.VISIBLE);
		}

		if( AppConfig.getInstance().isSafetyRead() ) {
			safetyRedPoint.setVisibility( View.GONE );
		}else{
			safetyRedPoint.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * Empty urls are ignored. Otherwise the url is wrapped in a WebViewModel with the progress
	 * dialog off and opened in WebActivity.
	 */
	private void openUrl(final String url)
	{
		if (StringUtil.isEmpty(url))
		{
			return;
		}
		WebViewModel data = new WebViewModel();
		data.url = url;
		data.isShowProgressDialog = false;
		openWebView(data);
	}

	private void openWebView(WebViewModel data)
	{
		if (data == null)
		{
			return;
		}
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("data_model",
				data);
		startActivity(intent);
	}

	/**
	 * Starts the screen from the hosting activity with no extras, so getActivity() must be
	 * non-null when the click happens.
	 */
	private void openActivity(Class clazz)
	{
		Intent intent = new Intent(getActivity(), clazz);
		getActivity().startActivity(intent);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Removes the red point listener under the key it was added with, so updates stop reaching
		// views that no longer exist.
		RedPointManager.getInstance().removeListener("menufragment");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-reads the read flags so that dots changed on other screens are correct when the
		// drawer is shown again.
		updateRedPoints();
		LogUtil.e("MenuFragment onResume....");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.e("MenuFragment onActivityResult resultCode=" + resultCode);
		// Request code 11 is the one passed to GuideActivity.start in showRechargeGuide. When the
		// result code is also 11, the recharge item is clicked in code, which opens the recharge
		// page.
		if (requestCode == 11 && resultCode == 11) {
			companyRechargeItem.performClick();
		}
	}

	/** 显示引导企业充值 */
	public void showRechargeGuide() {
		// The guide is skipped when there is no uid, when MenuItemHelper.isEnabled("") is false,
		// or when it was already marked shown for this uid.
		String uid = AppConfig.getInstance().getUid();
		if (StringUtil.isEmpty(uid))
			return;

		if (!MenuItemHelper.isEnabled("")) {
			return;
		}

		if (AppConfig.getInstance().isRechargeGuideShown(uid + ""))
			return;

		int[] locations = new int[2];
		// The recharge item's position on screen anchors the guide image. A negative x or a
		// non-positive y cancels the guide without marking it shown.
		companyRechargeItem.getLocationOnScreen(locations);
		LogUtil.e("locations0="+locations[0]+",location1="+locations[1]);
		if(locations[0] < 0 || locations[1] <=0)
		{
			return;
		}
		// Below API 19 the status bar height is subtracted from the y position
		if (Build.VERSION.SDK_INT < 19)
			locations[1] -= ScreenUtil.getStatusBarHeight(getActivity());

		// The flag is set before launching, so a second call for the same uid returns at the shown
		// check.
		AppConfig.getInstance().setRechargeGuideShown(uid + "", true);

		ArrayList<GuideActivity.GuideItem> guideItems = new ArrayList<>();
		// A single guide item holding the image drawable, the anchor position and a URI string
		// whose code matches the request code used below.
		guideItems.add(new GuideActivity.GuideItem(R.drawable.prompt_new2, locations[0], locations[1], "didies://resultcode?code=11"));

		GuideActivity.start(this, 11, guideItems);
	}

	public String getTodoCount() {
		return todoCount;
	}

	/**
	 * Stores the count even when the apply item is not yet bound, so updateMenuItems can apply it
	 * later.
	 */
	public void setTodoCount(String todoCount) {
		LogUtil.e("menufragment====setTodo......applyList="+applyListItem);
		this.todoCount = todoCount;
		if(applyListItem == null)
			return;
		// The tip shows only when MenuItemHelper.isEnabled("") is true and the count is non-empty
		// and sorts after "0" as a string. compareTo is lexicographic, so "3" and "12" show the
		// tip while "0" hides it.
		if (MenuItemHelper.isEnabled("") && applyListItem != null && !StringUtil.isEmpty(this.todoCount) && this.todoCount.compareTo("0") > 0) {
			applyListItem.showTip(R.drawable.round_blue_tip_bg, this.todoCount);
			LogUtil.e("setTodo   showTip");
		} else {
			applyListItem.hideTip();
			LogUtil.e("setTodo   hiddenTip");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Reset the support library's child fragment manager via reflection
		try
		{
			// After super.onDetach, the private mChildFragmentManager field of the support
			// Fragment class is cleared through reflection. If the field is absent or cannot be
			// written, the failure is rethrown as an unchecked exception and the detach fails.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		} catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
