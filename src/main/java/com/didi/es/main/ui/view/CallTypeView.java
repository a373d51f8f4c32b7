/*
 * Renders one home-screen entrance as an icon, a title and a divider, and turns a tap into an
 * order-creation screen. setEntranceInfo stores the entry and shows either a packaged drawable or
 * a remote image. performClick logs a tracking event by entrance type and, when ClickHelper allows
 * the click, calls openCreatorOrLogin. Without a login token that method registers a login
 * listener in a static set shared by every instance and opens the login screen, and the listener
 * retries once login completes.
 */
package com.didi.es.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.model.BizEntranceInfo;
import com.didi.biz.config.store.EntrancePermissionStore;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.comm.account.LoginNotifier;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ClickHelper;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.util.TextUtil;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页入口列表中的每一个Item
 */
public class CallTypeView extends BaseView {
	private ImageView callTypeImage;
	private TextView callTypeText;
	private ImageView callTypeLine;

	private Context context;
	private BizEntranceInfo entranceInfo;
	private ImageLoader imageLoader;

	/**
	 * Static so that initInflater can unregister every pending login listener at once. Each view
	 * adds at most its own loginListener, because it removes it before adding it again.
	 */
	private static final Set<LoginListener> listeners = new HashSet<LoginListener>();

	public CallTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CallTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CallTypeView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Unregisters each listener recorded in listeners from LoginNotifier and empties the set,
	 * which drops any login retry still waiting.
	 */
	public static void initInflater() {
		if (listeners.size() != 0) {
			for (LoginListener listener : listeners) {
				LoginNotifier.removeListener(listener);
			}
			listeners.clear();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_main_call_type_view;
	}

	@Override
	public void initView() {
		callTypeImage = (ImageView) findViewById(R.id.callTypeImg);
		callTypeText = (TextView) findViewById(R.id.callTypeTxt);
		callTypeLine = (ImageView) findViewById(R.id.calltype_line);
	}

	/**
	 * An Integer icon is used as a drawable resource id, and anything else is used as a URL string
	 * passed to setData. setData needs entranceInfo assigned first so it can pick its default
	 * icon. The divider is only updated when an icon is present; CallTypesView passes false from
	 * each of its calls, so the divider stays hidden there.
	 */
	public void setEntranceInfo(BizEntranceInfo info, boolean isLastChild) {
		this.entranceInfo = info;
		if (info.entrance_icon_url != null) {
			if (info.entrance_icon_url instanceof Integer) {
				setIconAndTitle((Integer)info.entrance_icon_url, info.entrance_title);
			} else {
				setData(info.entrance_icon_url.toString(), info.entrance_title);
			}
			if (isLastChild) {
				callTypeLine.setVisibility(View.VISIBLE);
			} else {
				callTypeLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Removes itself before retrying, so one login gives one attempt. The retry checks the token
	 * again before opening anything.
	 */
	private LoginListener loginListener = new LoginListener() {

		@Override
		public void onLogin() {
			LoginNotifier.removeListener(this);
			openCreatorOrLogin();
		}
	};

    /**
     * setOnClickListener, even with null, makes the view clickable, so taps reach this method. The
     * entrance logic runs before super.performClick calls any attached listener.
     */
    @Override
    public boolean performClick() {
	    onEntranceClicked();
        return super.performClick();
    }

	private void onEntranceClicked() {
		// 埋点
		if (entranceInfo != null){
			String event = null;
			switch (entranceInfo.entrance_type){
				case 1:
					event = "zeusapp_x_home_order_ck";
					break;
				case 2:
				case 3:
					event = "zeusapp_x_home_jiesongji_ck";
					break;
				case 4:
					event = "zeusapp_x_home_baoche_ck";
					break;
				default:
					break;
			}
			// Tracking runs before the ClickHelper check, so a tap that is not allowed is still
			// logged. Types 2 and 3 share one event, and types outside 1 to 4 log nothing.
			if (event != null){
				EventTracker.trackEvent(event);
			}
		}

		if (ClickHelper.getInstance().isClickAllowed() && entranceInfo != null) {
			openCreatorOrLogin();
		}
	}

	private void openCreatorOrLogin() {
		// 未登录时先跳转登录，登录成功后再次进入
		if (TextUtil.isEmpty(ConfigManager.getInstance().getToken())) {
			// Removing and then adding keeps exactly one registration, even after repeated taps
			// while logged out.
			LoginNotifier.removeListener(loginListener);
			listeners.remove(loginListener);
			LoginNotifier.addListener(loginListener);
			listeners.add(loginListener);
			LoginPwdActivity.start(ActivityTracker.getInstance().getCurrentActivity());
		} else {
			// 包车的时候判断权限
			if (entranceInfo.entrance_type == 4) {
				// A null list counts as no permission. Type 4 must appear as the string "4";
				// otherwise a dialog explains the refusal and nothing opens.
				List<String> buscatypes = EntrancePermissionStore.getPermittedEntranceTypes();
				if (buscatypes == null || !buscatypes.contains(String.valueOf(entranceInfo.entrance_type))) {
					DialogHelper.showDialog(R.string.rent_car_unpermission_msg,
							R.string.dialog_btn_i_know,
							-1,
							true,
							null);
					return;
				}
			}

			// Type 2 launches with the PickupAtAirport service value rather than the raw type, in the
			// airport scene with both airport tabs; the others in no scene, as the real-time order
			// from the main page. The form asks the server for the scene's rules. Type 5 opens
			// nothing here.
			switch (entranceInfo.entrance_type) {
				case 2:
					CreatorMainActivity.startCreator(ActivityTracker.getInstance().getCurrentActivity(),
							ServiceType.PickupAtAirport.value(), SceneId.PICKUP_OR_SEND, true, null);
					break;
				case 5:
					break;
				default:
					CreatorMainActivity.startCreator(ActivityTracker.getInstance().getCurrentActivity(),
							entranceInfo.entrance_type, SceneId.NO_DATA, false, null);
					break;
			}
		}
	}

	public void setData(String url, String text) {

		// The fallback icon follows the entrance type, e.g. type 4 gives main_icon_car. It is
		// shown at once and then reused as the loader's placeholder and error image. With no
		// entranceInfo, the time icon is used only by the loader.
		int defaultResId = R.drawable.main_icon_time;
		if (entranceInfo != null) {
			// 根据入口类型配置不同的默认图标
			switch (entranceInfo.entrance_type) {
				case 2:
					defaultResId = R.drawable.main_icon_plane;
					break;
				case 4:
					defaultResId = R.drawable.main_icon_car;
					break;
				case 5:
					defaultResId = R.drawable.main_icon_renwoxing;
					break;
				default:
					break;
			}
			callTypeImage.setImageResource(defaultResId);
		}

		ensureImageLoader();
		imageLoader.load(ImageUrlBuilder.build(url),
				defaultResId,
				defaultResId,
				ImageType.BITMAP,
				callTypeImage);

		callTypeText.setText(text);
	}

	/**
	 * Created once per view on first use, bound to whichever activity ActivityTracker reports as
	 * current at that moment.
	 */
	private void ensureImageLoader() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(ActivityTracker.getInstance().getCurrentActivity());
		}
	}

	public void setIconAndTitle(int resId, String text) {
		callTypeImage.setImageResource(resId);
		callTypeText.setText(text);
	}
}
