/*
 * Shows a slide-up menu for getting an image from the camera or the gallery, and returns the
 * chosen file path to the caller in the "result" extra with RESULT_OK. Capture, crop and gallery
 * work is left to ImageChooserController, and this activity forwards its activity results to it by
 * request code. An optional ImageChooserConfig travels in the launch Intent and is handed to the
 * controller once it exists. The camera entry first secures the CAMERA permission through
 * EasyPermissions. Every way out (a chosen image, cancel text, root tap, controller cancel) plays
 * the slide-out animation and finishes when it ends.
 */
package com.didi.es.biz.imagechooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.psngr.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择页面
 */
public class ImageChooserActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    public static final int CAMERA_REQUEST_CODE = 150;
    /**
     * Shared by launch and onCreate; both must use the same key or the config is silently ignored.
     */
    private static final String INPUT_PARAM_CONFIG_KEY = "input_param_config";

    private TextView cancelText;

    private View rootView;
    private ListView menuList;
    private ArrayAdapter<String> menuAdapter;

    /**
     * Assigned in onCreate after initViews; the list listeners only read it on click, after
     * onCreate has finished.
     */
    private ImageChooserController controller;

    /**
     * 不带配置
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 带配置的
     */
    public static void launch(Activity activity, int requestCode, ImageChooserConfig config) {
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INPUT_PARAM_CONFIG_KEY, config);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions are turned off here and in finish because the slide in and out is
        // done with view animations.
        overridePendingTransition(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_choose_activity);
        initViews();

        // A chosen image sets RESULT_OK with the path before animating out, while cancel only
        // animates out, so the caller gets the default RESULT_CANCELED.
        controller = new ImageChooserController(this, new ImageChooserCallback() {
            @Override
            public void onImageChosen(String fileUrl) {
                Intent intent = new Intent();
                intent.putExtra("result", fileUrl);
                setResult(Activity.RESULT_OK, intent);
                dismissWithAnimation();
            }

            @Override
            public void onCancel() {
                dismissWithAnimation();
            }
        });
        // A missing Intent, missing extras or absent key each leave the controller unconfigured,
        // with no error.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ImageChooserConfig config = (ImageChooserConfig) bundle.getSerializable(INPUT_PARAM_CONFIG_KEY);
                if (config != null) {
                    controller.setConfig(config);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are dropped, so backing out of the camera or gallery leaves the menu
        // open.
        if (resultCode == Activity.RESULT_OK) {
            // Each request code goes to the matching controller step; only the crop step receives
            // the returned Intent.
            if (requestCode == 10001) {
                controller.onCameraResult();
            } else if (requestCode == 10000) {
                controller.onCropResult(data);
            } else if (requestCode == 10002) {
                controller.onGalleryResult();
            }
        }
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish so the exit transition is also
        // suppressed.
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void initViews() {
        cancelText = (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        menuList = (ListView) findViewById(R.id.menu_list);
        // Menu positions in the click handler follow this array's order: index 0 is camera, index
        // 1 is gallery, and any further entries do nothing.
        String[] items = getResources().getStringArray(R.array.image_choose_menu);
        menuAdapter = new ArrayAdapter<>(this, R.layout.image_choose_list_item, items);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: //拍照
                        takePhotoFromCameraSafely();
                        break;
                    case 1: //从相册中选取
                        controller.pickFromGallery();
                        break;
                }
            }
        });

        rootView = findViewById(R.id.root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // setAnimation starts the slide-in when the views are first drawn.
        cancelText.setAnimation(AnimationUtils.loadAnimation(this, R.anim.down_slide_in));
        menuList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.down_slide_in));
    }

    public void dismissWithAnimation() {
        // One animation instance drives both views, so its single end callback finishes the
        // activity once both have slid out.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.down_slide_out);
        cancelText.startAnimation(animation);
        menuList.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ImageChooserActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and re-invokes
        // the annotated method on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //Do Nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (CAMERA_REQUEST_CODE == requestCode) {
            EsToastHelper.showInfo(getString(R.string.request_perm_camera_fail));
        }
    }

    @AfterPermissionGranted(value = CAMERA_REQUEST_CODE)
    private void takePhotoFromCameraSafely() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            controller.takePhoto();
        } else {

            EasyPermissions.requestPermissions(this, getString(R.string.request_perm_camera), CAMERA_REQUEST_CODE, perms);
        }
    }
}
