/*
 * View contract for the admin/personal switch: a radio group for admins, reported through the
 * checked-change listener, or just the version.
 */
package com.didi.es.biz.main.comp.contract.main;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 管理员/个人切换: 管理员显示切换组, 其他只显示版本号
 */
public interface AdminSwitchContract {

    void showAdminState();

    void inflateLayout();

    void showVersionOnly();

    void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l);

    void setPresenter(Object presenter);

    View getView();
}
