/*
 * Shows a bottom menu with camera, gallery and cancel entries, and returns the chosen image to the
 * caller as a base64 string in the "result" extra with RESULT_OK. The menu taps, the
 * camera-permission check and every onActivityResult are handed to an ImageChooserHelper. The
 * helper reports back through ImageChooserCallback. Every exit path plays a slide-out animation
 * and finishes only when it ends. A caller can pass an ImageChooserConfig as a Serializable extra;
 * without one the helper keeps its default config.
 */
package com.didi.es.fw.imagechooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.framework.R;
import com.didi.es.fw.ui.toast.EsToastHelper;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片选择器
 */
public class ImageChooserActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_CODE_CAMERA_PERMISSION = 150;

    private View rootView;
    private TextView cancelText;
    private ListView menuList;
    private ArrayAdapter<String> menuAdapter;

    /**
     * Created in onCreate right after initViews; the menu listeners use it only when tapped, which
     * happens after creation.
     */
    private ImageChooserHelper imageChooserHelper;

    /**
     * 启动图片选择器
     */
    public static void startChooser(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shared by startChooserWithConfig, which writes it, and onCreate, which reads it.
     */
    private static final String INPUT_CONFIG_KEY = "input_param_config";

    /**
     * 启动图片选择器
     *
     * @param config 图片选择配置项，包括是否支持裁剪，裁剪区域大小等
     */
    public static void startChooserWithConfig(Activity activity, int requestCode, ImageChooserConfig config) {
        Intent intent = new Intent(activity, ImageChooserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INPUT_CONFIG_KEY, config);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off the window transition leaves the view slide animations as the only visible
        // motion; finish does the same on exit.
        overridePendingTransition(0, 0);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_bottom_choose_layout);
        initViews();
        // onImageSelected sets RESULT_OK with the base64 string. onCancel sets no result, so the
        // caller receives the Activity default, RESULT_CANCELED.
        imageChooserHelper = new ImageChooserHelper(this, new ImageChooserCallback() {
            @Override
            public void onImageSelected(String imageBase64) {
                Intent intent = new Intent();
                intent.putExtra("result", imageBase64);
                setResult(RESULT_OK, intent);
                dismissWithAnimation();
            }

            @Override
            public void onCancel() {
                dismissWithAnimation();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ImageChooserConfig config = (ImageChooserConfig) bundle
                        .getSerializable(INPUT_CONFIG_KEY);
                // Without a config extra, the helper keeps the defaults it created in its
                // constructor.
                if (config != null) {
                    imageChooserHelper.setConfig(config);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as the user backing out of the camera, gallery or crop screen, is
        // ignored, and the chooser stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageChooserHelper.REQUEST_CAPTURE_IMAGE) {
                imageChooserHelper.onCameraResult();
            } else if (requestCode == ImageChooserHelper.REQUEST_PICK_IMAGE) {
                imageChooserHelper.onPickResult(data);
            } else if (requestCode == ImageChooserHelper.REQUEST_CROP_IMAGE) {
                imageChooserHelper.onCropResult();
            }
        }
    }

    @Override
    public void finish() {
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


        // Menu positions are fixed by this array: index 0 opens the camera and index 1 opens the
        // gallery. Reordering the array means updating the switch below.
        String[] entries = getResources().getStringArray(R.array.image_choose_menu);
        menuAdapter = new ArrayAdapter<>(this, R.layout.pop_location_3rd_map_list_item, entries);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position past 1 does nothing.
                switch (position) {
                    case 0://拍照
                        takePhotoFromCameraSafely();
                        break;
                    case 1://从相册选择
                        imageChooserHelper.pickImage();
                        break;
                }
            }
        });

        // Tapping the root area outside the menu dismisses the chooser like Cancel, with no result
        // set.
        rootView = findViewById(R.id.root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        // setAnimation schedules the slide-in for the views' first draw, without starting it right
        // away.
        cancelText.setAnimation(AnimationUtils.loadAnimation(ImageChooserActivity.this, R.anim.down_slide_in));
        menuList.setAnimation(AnimationUtils.loadAnimation(ImageChooserActivity.this, R.anim.down_slide_in));
    }

    /**
     * 执带动画的消失显示
     */
    public void dismissWithAnimation() {
        // One animation runs on both views, and finish is called from its end callback. A result
        // set before this call is therefore delivered only after the slide-out.
        Animation slideOut = AnimationUtils.loadAnimation(ImageChooserActivity.this, R.anim.down_slide_out);
        cancelText.startAnimation(slideOut);
        menuList.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and reruns
        // methods annotated for this request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; the chooser stays open so the gallery can still be used.
        if (REQUEST_CODE_CAMERA_PERMISSION == requestCode) {
            EsToastHelper.show(getString(R.string.request_perm_camera_fail));
        }
    }

    /**
     * After the grant, EasyPermissions calls this method again, so the camera opens without a
     * second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_CAMERA_PERMISSION)
    private void takePhotoFromCameraSafely() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 请求打开摄像头
            imageChooserHelper.openCamera();
        } else {
            // The rationale string is shown to the user when the permission has to be explained.
            EasyPermissions.requestPermissions(this, getString(R.string.request_perm_camera),
                    REQUEST_CODE_CAMERA_PERMISSION, perms);
        }
    }
}
