/*
 * Builds the auto-share settings page in code. onCreate stacks a title bar, switch panel, SMS tip,
 * contact panel, share-time panel and time picker into one container, then asks the switch,
 * contact and share-time presenters to load their state. The page registers a listener in
 * AutoShareRegistry so other code can re-run the picker's confirm step, and removes it in finish
 * and onDestroy. A contact chosen in another activity comes back through onActivityResult and goes
 * to the contact presenter.
 */
package com.didi.es.biz.tripshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.tripshare.contactcomp.ContactComponent;
import com.didi.es.biz.tripshare.contactcomp.presenter.BaseContactPresenter;
import com.didi.es.biz.tripshare.model.AutoShareManager;
import com.didi.es.biz.tripshare.switchcomp.SwitchComponent;
import com.didi.es.biz.tripshare.timecomp.ShareTimeComp;
import com.didi.es.biz.tripshare.timepickcomp.TimePickComp;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * 自动分享行程设置页
 */
public class AutoShareSetActivity extends BaseActivity {

    /** 根布局容器 */
    private LinearLayout container;

    /**
     * These fields stay null until initRequestHelper runs, so every method that uses them relies
     * on onCreate having run first.
     */
    private TimePickComp timePickComponent;
    private ShareTimeComp timeComponent;
    private SwitchComponent switchComponent;
    private ContactComponent contactComponent;


    /**
     * Registered in the static registry on create and removed in finish or onDestroy. A notification re-runs
     * the time picker's confirm step.
     */
    private final RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void refresh() {
                timePickComponent.getPresenter().onConfirm();
        }
    };

    public static void start(Activity activity) {
            Intent intent = new Intent(activity, AutoShareSetActivity.class);
            activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.auto_share_trip_set_layout);
            initRequestHelper();
            // Must follow initRequestHelper, because it calls presenters of the components built
            // there.
            onLocationReady();
            AutoShareRegistry.addListener(refreshListener);
    }

    /**
     * Each step appends to container in call order, and that order sets the top-to-bottom order on
     * screen.
     */
    private void initRequestHelper() {

            //添加根布局
            container = (LinearLayout) findViewById(R.id.auto_share_set_containter);
            // Adds the title bar as the first child, so container must already be assigned.
            requestCurrentAddress();

            //添加开关面板
            switchComponent = new SwitchComponent(getBaseContext(), container);

            //添加短信提示
            TextView tip = new TextView(this);
            tip.setTextColor(getResources().getColor(R.color.text_color_gray));
            tip.setTextSize(12);
            tip.setText(getString(R.string.auto_share_trip_sms_tip));
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp on the sides and 16 dp above, converted to pixels for the screen density, with
            // no bottom margin.
            tipParams.setMargins(DensityUtils.dpToPx(10), DensityUtils.dpToPx(16),DensityUtils.dpToPx(10),0);
            container.addView(tip,tipParams);

            //添加联系人面板
            contactComponent = new ContactComponent(getBaseContext(),container);

            //添加共享时间面板
            timeComponent = new ShareTimeComp(getBaseContext(),container);

            //添加时间设定面板
            timePickComponent = new TimePickComp(getBaseContext(),container);
    }

    private void requestCurrentAddress() {
            //添加banner
            EsTitleBar banner = new EsTitleBar(this);
            // Calls AutoShareManager.removeListener(null) before closing, the same call the
            // hardware back key makes in onKeyDown.
            banner.setBackDrawableListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        AutoShareManager.removeListener(null);
                        finish();
                }
            });
            banner.setTitle(R.string.auto_share_trip_title);
            container.addView(banner);
    }

    private void onLocationReady() {
            switchComponent.getPresenter().refresh();
            ((BaseContactPresenter) contactComponent.getPresenter()).loadContact();
            timeComponent.getPresenter().refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Any request code is accepted. A canceled result or a null intent leaves the contact
            // unchanged. The name and mobile extras may be null, and an empty name makes the
            // presenter show the add prompt.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("mobile");
                ((BaseContactPresenter) contactComponent.getPresenter()).showContact(name,phone);
            }
    }

    @Override
    public void finish() {
        super.finish();
        // Unbinds three presenters after super.finish. The registry listener is removed again in
        // onDestroy, and ArrayList.remove does nothing when the element is absent, so the second
        // call has no effect.
        switchComponent.detachPresenter();
        contactComponent.detachPresenter();
        timeComponent.detachPresenter();
        AutoShareRegistry.removeListener(refreshListener);
    }

    @Override
    protected void onDestroy() {
        AutoShareRegistry.removeListener(refreshListener);
        super.onDestroy();
    }


    /**
     * Callback type stored in AutoShareRegistry. refresh runs once per registration on each
     * notifyListeners call.
     */
    public interface RefreshListener {

        void refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the back key triggers the manager call, and every key event still passes on to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AutoShareManager.removeListener(null);
            }
            return super.onKeyDown(keyCode, event);
    }

}
