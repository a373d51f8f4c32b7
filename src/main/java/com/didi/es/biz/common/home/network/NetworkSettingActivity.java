/*
 * Lets the user pick one of three network areas, stored in AppPreferences as 1 (mainland row), 2
 * (hk row) or 3 (other-area row). onCreate builds the views and marks the stored area. A tap on a
 * row or its icon goes through onClick and confirmSwitch, which ignore the area already held in
 * networkType; otherwise showRestartDialog asks for confirmation. On confirm, selectNetwork
 * updates the icons and saves the new area, then after a short delay every activity is finished
 * and the process exits.
 */
package com.didi.es.biz.common.home.network;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class NetworkSettingActivity extends BaseActivity implements View.OnClickListener{
	private ImageView chinaMainlandIcon;
	private ImageView otherAreaIcon;
	private ImageView hkIcon;
	/**
	 * Copy of the saved area, read once in initRequestHelper and compared against by
	 * confirmSwitch; selectNetwork does not update it, because the process exits shortly after
	 * saving.
	 */
	private int networkType = 1;
	/**
	 * Kept while showing so that repeated taps do not stack dialogs; onCancel clears it.
	 */
	CommonDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_setting_layout);
		initRequestHelper();
	}

	/**
	 * Each row and its icon share this activity as listener, so both ids are handled together in
	 * every branch below. Only the icon for the stored area gets the selected drawable here; the
	 * others keep the layout's image, and a stored value other than 1, 2 or 3 marks none.
	 */
	private void initRequestHelper() {
		EsTitleBar mTitleView = (EsTitleBar) findViewById(R.id.title_bar);
		mTitleView.setTitle(getString(R.string.network_setting));
		mTitleView.getTitleView().setOnClickListener(NetworkSettingActivity::onTitleClick);
		mTitleView.setBackDrawableListener(this::closeActivity);
		chinaMainlandIcon = (ImageView) findView(R.id.img_network_china_mainland);
		findViewById(R.id.rl_network_main_land).setOnClickListener(this);
		chinaMainlandIcon.setOnClickListener(this);
		hkIcon = (ImageView) findView(R.id.img_network_hk);
		findViewById(R.id.rl_network_hk).setOnClickListener(this);
		hkIcon.setOnClickListener(this);
		otherAreaIcon = (ImageView) findView(R.id.img_network_other_area);
		findViewById(R.id.rl_network_other_area).setOnClickListener(this);
		otherAreaIcon.setOnClickListener(this);
		networkType = AppPreferences.getInstance2().getNetworkSettingArea();
		if (AppPreferences.getInstance2().getNetworkSettingArea() == 1) {
			chinaMainlandIcon.setImageResource(R.drawable.network_select);
		}
		if (AppPreferences.getInstance2().getNetworkSettingArea() == 2) {
			hkIcon.setImageResource(R.drawable.network_select);
		}
		if (AppPreferences.getInstance2().getNetworkSettingArea() == 3) {
			otherAreaIcon.setImageResource(R.drawable.network_select);
		}
	}

	private void closeActivity(View view) {
		finish();
	}

	/**
	 * Title taps do nothing.
	 */
	private static void onTitleClick(View view) {
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_network_china_mainland || id == R.id.rl_network_main_land) {
			confirmSwitch(v.getId());
		} else if (id == R.id.img_network_hk || id== R.id.rl_network_hk) {
			confirmSwitch(v.getId());
		} else if (id == R.id.img_network_other_area || id == R.id.rl_network_other_area){
			confirmSwitch(v.getId());
		}
	}

	/**
	 * Opens the dialog only when the tapped area differs from networkType. Example: with
	 * networkType 2, a tap on rl_network_hk returns without a dialog, while a tap on
	 * rl_network_main_land opens it.
	 */
	public void confirmSwitch(int clickId) {
		if (clickId == R.id.img_network_china_mainland || clickId == R.id.rl_network_main_land) {
			if (networkType != 1) {
				showRestartDialog(clickId);
			}
		} else if (clickId == R.id.img_network_hk || clickId == R.id.rl_network_hk) {
			if (networkType != 2) {
				showRestartDialog(clickId);
			}
		} else if (clickId == R.id.img_network_other_area || clickId == R.id.rl_network_other_area){
			if (networkType != 3) {
				showRestartDialog(clickId);
			}
		}
	}

	public void showRestartDialog(int clickId) {
		// If a dialog is already on screen, the new tap is dropped.
		if (dialog == null || !dialog.isShowing()) {
			// Uses the tracked current activity as the dialog's context rather than this.
			dialog = new CommonDialog(ActivityTracker.getInstance().getCurrentActivity());
			dialog.setDialogContent(-1,
					ResourceUtil.getString(R.string.network_reminder_title),
					ResourceUtil.getString(R.string.network_kill_process_reminder_content),
					ResourceUtil.getString(R.string.cancel),
					ResourceUtil.getString(R.string.confirm));
			// Both are set to false, so the dialog closes only through its buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnButtonClickListener(new CommonDialog.ButtonClickListener() {
				@Override
				public void onConfirm() {
					super.onConfirm();
				 	 try {
						// The area is saved and the icons are updated before the shutdown is
						// scheduled.
						selectNetwork(clickId);
						// A no-argument Handler binds to the current thread's looper, which is the
						// UI thread in a click callback. The 300 ms delay runs the shutdown after
						// this callback returns: all tracked activities finish, the finish event
						// is published, and System.exit(0) stops the process.
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable(){
							@Override
							public void run(){
								ActivityTracker.getInstance().finishAllActivities();
								BaseEventPublisher.getPublisher().publish("event_finish_app");
								finish();
								System.exit(0); // 退出程序
							}
						}, 300);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onCancel() {
					super.onCancel();
					// Clearing the field lets the next tap build a fresh dialog.
					dialog = null;
				}
			});
			dialog.show();
		}
	}

	/**
	 * Marks the chosen icon selected and the other two unselected, then saves 1, 2 or 3; an id
	 * outside the six handled ones changes nothing.
	 */
	public void selectNetwork(int clickId) {
		if (clickId == R.id.img_network_china_mainland || clickId == R.id.rl_network_main_land) {
			chinaMainlandIcon.setImageResource(R.drawable.network_select);
			hkIcon.setImageResource(R.drawable.network_unselect);
			otherAreaIcon.setImageResource(R.drawable.network_unselect);
			AppPreferences.getInstance2().saveNetworkSettingArea(1);
		} else if (clickId == R.id.img_network_hk || clickId == R.id.rl_network_hk) {
			hkIcon.setImageResource(R.drawable.network_select);
			chinaMainlandIcon.setImageResource(R.drawable.network_unselect);
			otherAreaIcon.setImageResource(R.drawable.network_unselect);
			AppPreferences.getInstance2().saveNetworkSettingArea(2);
		} else if (clickId == R.id.img_network_other_area || clickId == R.id.rl_network_other_area){
			otherAreaIcon.setImageResource(R.drawable.network_select);
			hkIcon.setImageResource(R.drawable.network_unselect);
			chinaMainlandIcon.setImageResource(R.drawable.network_unselect);
			AppPreferences.getInstance2().saveNetworkSettingArea(3);
		}
	}

}
