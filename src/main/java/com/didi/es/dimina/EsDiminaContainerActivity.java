/*
 * Hosts a mini app on top of Dimina4DiContainerActivity. The launch methods put a route config
 * and, optionally, a MiniAppConfigModel in the intent. onCreate copies the model's start icon and
 * texts into DiminaStore before the superclass runs, and EsDMLaunchView later reads them. It also
 * supplies permission description texts, clears the store on back, and finishes instead of
 * crashing if onStart throws.
 */
package com.didi.es.dimina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.bridge.permission.DMPermissionDescConfig;
import com.didi.dimina.container.secondparty.Dimina4DiContainerActivity;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.es.fw.router.MiniAppConfigModel;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.example.esbizdimina.R;

public class EsDiminaContainerActivity extends Dimina4DiContainerActivity {

    /**
     * Intent key for the serializable MiniAppConfigModel: launchWithConfig writes it and onCreate
     * reads it.
     */
    private static String MINI_CONFIG_EXTRA = "dimina_mini_cofig";
    MiniAppConfigModel miniAppConfig;

    @Override
    public View a() {
        // Builds a fresh EsDMLaunchView with the one-argument constructor and inflates its content
        // with this activity.
        return new EsDMLaunchView(this).createLoadingView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stores the values even when they are null. Without the extra the store is cleared, so a
        // previous launch's texts cannot leak into this one.
        if (getIntent().getSerializableExtra(MINI_CONFIG_EXTRA) != null) {
            miniAppConfig = (MiniAppConfigModel) getIntent().getSerializableExtra(MINI_CONFIG_EXTRA);
            if (miniAppConfig != null) {
                DiminaStore.getInstance().setLoadingIcon(miniAppConfig.startIcon);
                DiminaStore.getInstance().setLoadingTitle(miniAppConfig.startTitle);
                DiminaStore.getInstance().setLoadingSubTitle(miniAppConfig.startText);
            }
        } else {
            DiminaStore.getInstance().clear();
        }
        // Runs after the store update, so DiminaStore already holds this launch's values when the
        // superclass starts.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onStart() {
        // An exception from the superclass's onStart is logged and the activity finishes. Any
        // failure while logging or finishing is only printed.
        try {
            super.onStart();
        } catch (Exception e) {
            try {
                TraceLogger.log("EsDiminaContainerActivity", "onStart", "onStart fail e=" + e.getMessage());
                finish();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    protected void a(DMConfig.k modelBuilder) {
        // The superclass setup runs first. The permission description config and the
        // EsDMLaunchView class are then handed to the builder.
        super.a(modelBuilder);

        Log.d("EsDiminaContainer", "beforeLaunch...");

        //权限描述配置
        modelBuilder.a(createPermissionDescConfig());

        //自定义界面
        modelBuilder.e(EsDMLaunchView.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key clears the store, and every key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //此处处理返回按钮，清理状态
            DiminaStore.getInstance().clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    private DMPermissionDescConfig createPermissionDescConfig() {
        Log.d("EsDiminaContainer", "getPermissionDescConfig...");
        return new DMPermissionDescConfig() {
            @Override
            public String a(int i) {
                // Code 1 maps to the camera text and code 3 to the location text. Any other code
                // falls through to the generic text below.
                switch (i) {
                    case 1:
                        return EsDiminaContainerActivity.this.getString(R.string.lib_core_permission_camera_desc_es);
                    case 3:
                        return EsDiminaContainerActivity.this.getString(R.string.lib_core_permission_loction_desc);
                    default:
                }
                return "权限申请";
            }
        };
    }

    /**
     * Adds no mini config extra, so onCreate clears the store. The context must be an Activity,
     * and resultCode is used as the request code.
     */
    public static void launch(Context context, RouteConfig cfg, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(context, EsDiminaContainerActivity.class);
        intent.putExtra("dimina_route_config", cfg);
        ((Activity) context).startActivityForResult(intent, resultCode);
    }

    /**
     * Same as launch, plus the serializable MiniAppConfigModel that onCreate copies into
     * DiminaStore.
     */
    public static void launchWithConfig(Context context, RouteConfig cfg, MiniAppConfigModel config, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(context, EsDiminaContainerActivity.class);
        intent.putExtra("dimina_route_config", cfg);
        intent.putExtra(MINI_CONFIG_EXTRA, config);
        ((Activity) context).startActivityForResult(intent, resultCode);
    }

    @Override
    public void finish() {
        super.finish();
        // Logged after the superclass has finished the activity.
        TraceLogger.log(this.getClass().getSimpleName(), "finish", "finish called");
    }
}
