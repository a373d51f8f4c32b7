/*
 * Hosts a map tab and a web tab under a title bar, swapping two fragments in one container. Each
 * tab click creates its fragment on first use, updates the title bar and posts message 1 (web) or
 * 2 (map) to a handler. The handler hides the other fragment and adds or shows the chosen one. The
 * map tab is shown first on creation, and pending tab messages are dropped in finish. The static
 * start method puts a web view model into the launching intent under data_model.
 */
package com.didi.biz.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.biz.web.fragmt.MapFragment;
import com.didi.biz.web.fragmt.WebFragment;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;

public class FellowTravelerActivity extends BaseActivity{
	private FrameLayout frameLayout;
	private TitleBar titleBar; 
	private MapFragment mapFragment;
	private WebFragment webFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fellow_traveler_act);
		setupTitleBar();
		requestReverseGeo();
		showDefaultFragment();
	}
	
	private void requestReverseGeo(){
		// Only looks up the fragment container.
		frameLayout = (FrameLayout) findViewById(R.id.fragmentContainer);
		
	}
	

	/**
	 * Created with the activity on its thread, so switches run on that thread. Message 1 shows the
	 * web fragment and message 2 shows the map fragment.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://web fragment
				Logger.debug("MapFragment show webFragment");
				switchFragment(webFragment,mapFragment);
				break;
			case 2://map fragment
				Logger.debug("MapFragment show mapFragment");
				switchFragment(mapFragment,webFragment);
				break;
			}
		}
	};
	
	
	/**
	 * The right title text becomes a refresh action that reloads the web page; the map tab hides
	 * it again.
	 */
	private void showWebFragment(){
		if(webFragment == null){
			webFragment = new WebFragment();
		}
		titleBar.selectTabRight();
		handler.sendEmptyMessage(1);
		
		titleBar.setRightText(getString(R.string.refresh), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webFragment != null){
					webFragment.reloadPage();
				}
			}
		});
		
	}
	
	private void showMapFragment(){
			// The fragment is created once and reused on later tab clicks.
			if(mapFragment == null){
				mapFragment = new MapFragment();
			}
			titleBar.selectTabLeft();
			handler.sendEmptyMessage(2);
			titleBar.hideRightText();
			
	}

	private void showDefaultFragment(){
		showMapFragment();
	}


	private void switchFragment(Fragment showFragment,Fragment hideFragment){
		// On the first switch the other fragment is still null, so hideFragment skips it.
		hideFragment(hideFragment);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The first show adds the fragment under its class name; later shows only unhide it. Hide
		// and show are committed in two separate transactions.
		if(!showFragment.isAdded()){
			 fragmentTransaction.add(R.id.fragmentContainer, showFragment, showFragment.getClass().getName()).commit();
		}else{
			fragmentTransaction.show(showFragment).commit();
		}
	}
	
	private void hideFragment(Fragment fragment){
		if(fragment != null){
			getSupportFragmentManager().beginTransaction()
									    .hide(fragment).commit();
		}
	}
	
	private void setupTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTabLeftButtonText(ResourceUtils.getString(R.string.map_tab_name));
		titleBar.setTabRightButtonText(ResourceUtils.getString(R.string.web_tab_name));
		titleBar.setBackDrawableListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		titleBar.setTabLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMapFragment();
			}
		});
		
		
		titleBar.setTabRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWebFragment();
			}
		});
	}

	
	@Override
	public void finish() {
		// Drops pending tab switches so none runs after the activity has started finishing.
		handler.removeMessages(1);
		handler.removeMessages(2);
		super.finish();
	}
	
	
	
	public static void start(Context context,String url){
		Intent intent = new Intent(context,FellowTravelerActivity.class);
		WebViewModel viewModel = new WebViewModel();
		viewModel.url = url;
		viewModel.isSupportCache = false;
		// The model marks the url as final, turns off posting base params and hides the progress
		// dialog.
		viewModel.isUrlFinal = true;
		viewModel.isPostBaseParams = false;
		viewModel.isShowProgressDialog = false;
		intent.putExtra("data_model",viewModel);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
