/*
 * Wraps every page in a vertical layout built in onCreate: a title bar, a one-pixel line, and a
 * content frame that takes the remaining height. Both setContentView overrides put the page's view
 * into that frame, so subclasses may call them only after super.onCreate. A single progress dialog
 * is created on first use, shown only while the page is alive, and dismissed in onDestroy. The
 * location listener forwards results to two hooks that subclasses override.
 */
package com.sdk.address.fastframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;

/**
 * 地址页的基类：标题栏（标题与底线）在上，页面内容放进 getContentLayout；
 * 提供加载框、错误提示和页面是否已销毁。子类在 loadContentView 里加载内容。
 */
public abstract class BaseActivity extends FragmentActivity {

    private LinearLayout rootLayout;
    private TextView toolbar;
    private View toolbarLine;
    private FrameLayout contentLayout;
    /**
     * Created on first use and reused afterwards, so repeated show calls update the same dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * 地图页：是否显示地图 logo（开关 gray_map_logo_view）和 logo、比例尺的左边距
     */
    protected boolean isDisplayMapLogo;
    /**
     * Ten dp in pixels, set in onCreate.
     */
    protected int logoLeft;
    /**
     * 地图页的我的位置（MyLocation）收到的定位结果交给 handleLocationChanged / handleLocationError
     */
    protected final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            handleLocationChanged(location);
        }

        @Override
        public void onLocationError(int errorCode, LocErrorInfo errorInfo) {
            handleLocationError(errorCode, errorInfo);
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation from the remote toggle.
        isDisplayMapLogo = Apollo.getToggle("gray_map_logo_view").allow();
        logoLeft = (int) (10 * getResources().getDisplayMetrics().density);
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        toolbar = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        toolbar.setPadding(padding, padding, padding, padding);
        toolbar.setTextSize(17);
        // Starts with the activity's title, and setTitle keeps it in step afterwards.
        toolbar.setText(getTitle());
        rootLayout.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbarLine = new View(this);
        toolbarLine.setBackgroundColor(0xFFE5E5E5);
        // The line is one pixel high, not one dp.
        rootLayout.addView(toolbarLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        contentLayout = new FrameLayout(this);
        // Zero height with weight 1 makes the content fill all the space below the bar.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Calls the super version so the root layout is not routed into the content frame by the
        // overrides below.
        super.setContentView(rootLayout);
    }

    /**
     * 页面内容放在标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // Replaces the frame's content rather than adding to it, so a second call swaps the page
        // content.
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setToolbarLineVisibility(int visibility) {
        toolbarLine.setVisibility(visibility);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle can run before onCreate has built the bar, so a null bar is skipped.
        if (toolbar != null) {
            toolbar.setText(title);
        }
    }

    public abstract void loadContentView(Bundle bundle);

    public void showContentView() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        showProgressDialog(true);
    }

    public void showEmptyView() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public boolean isContentShowing() {
        return contentLayout.getVisibility() == View.VISIBLE;
    }

    public void showErrorView(boolean showAddAddress, String message) {
        showToastError(message);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Does nothing once the page is finishing or destroyed, so no dialog is shown on a closing
        // page.
        if (isViewDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // A null message, as passed by showProgressDialog(boolean), shows no text.
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToastError(String message) {
        ToastHelper.showShortError(this, message);
    }

    public boolean isViewDestroyed() {
        // Returns true from the moment finish is called, not only after onDestroy.
        return isFinishing() || isDestroyed();
    }

    /**
     * 地图页在这里跟随定位，把结果交给自己的我的位置图标
     */
    protected void handleLocationChanged(DIDILocation location) {
    }

    protected void handleLocationError(int errorCode, LocErrorInfo errorInfo) {
    }

    public boolean isDestroy(Activity activity) {
        // A null activity counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 取消选址：通知打开着的选址页（sdk_address_finish_sug_activity）一并关掉，再关掉本页
     */
    public void finishAllSugActivity() {
        // Sent through the application-wide local broadcast manager so that every listening page
        // in this process receives it before this page finishes itself.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("sdk_address_finish_sug_activity"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog is not left attached to a destroyed
        // activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
