/*
 * Switches a bar between an admin/personal radio selector and a plain app-version label. initViews
 * must run first: it looks up the radio group, version label and red-point button and fills the
 * label. Every other method uses those fields, and only setOnCheckedChangeListener skips a null
 * group. Each of the three state methods sets the visibilities for one mode. The two radio modes
 * select their radio through RadioGroup.check, which notifies a listener registered here when the
 * selection changes.
 */
package com.didi.es.biz.main.comp.a.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.biz.main.comp.contract.main.AdminSwitchContract;
import com.didi.es.psngr.R;

/**
 * 管理员切换View
 */
public class AdminSwitchView extends BaseView implements AdminSwitchContract {
    private RadioGroup switchGroup;

    private TextView versionText;

    private ImageButton redPointButton;

    public AdminSwitchView(Context context) {
        super(context);
    }

    public AdminSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Admin mode does not touch the red-point button, so it keeps whatever visibility an earlier
     * call gave it.
     */
    @Override
    public void showAdminState() {
        switchGroup.setVisibility(VISIBLE);
        switchGroup.check(R.id.changeToAdminRadio);
        versionText.setVisibility(GONE);
        switchGroup.check(R.id.changeToAdminRadio);
    }

    /**
     * Personal mode selects the personal radio and shows the red-point button.
     */
    @Override
    public void inflateLayout() {
        switchGroup.setVisibility(VISIBLE);
        switchGroup.check(R.id.changeToPersonlRadio);
        redPointButton.setVisibility(VISIBLE);
        versionText.setVisibility(GONE);
        switchGroup.check(R.id.changeToPersonlRadio);
    }

    @Override
    public void showVersionOnly() {
        switchGroup.setVisibility(GONE);
        versionText.setVisibility(VISIBLE);
        redPointButton.setVisibility(GONE);
    }

    /**
     * A call made before initViews, or with a null listener, is ignored rather than stored for
     * later.
     */
    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l) {
        if (switchGroup != null && l != null) {
            switchGroup.setOnCheckedChangeListener(l);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.esa_a_main_c_adminswitch_v_adminswitchview;
    }

    @Override
    public void initViews() {
        switchGroup = (RadioGroup) findView(R.id.adminswitchRg);
        versionText = (TextView) findView(R.id.versionTV);
        redPointButton = (ImageButton) findView(R.id.changeToAdminRedPoint);
        // The label is filled only here, from the app_version_tpl template and the version name,
        // and the state methods only toggle its visibility.
        versionText.setText(ResUtils.format(R.string.app_version_tpl, AccountUtils.getVersionName(getContext())));
    }
}
