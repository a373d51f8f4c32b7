/*
 * Adds to the login home page the phone field, its error text, a tip that can be shown or hidden,
 * and the roles from a GateKeeperResponse.
 */
package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.List;

/**
 * The phone input page.
 */
public interface InputPhoneView extends LoginHomeView {

    String getPhone();

    void setPhone(String phone);

    void showRoles(List<GateKeeperResponse.Role> roleList);

    void showPhoneError(String error);

    void setTipVisible(boolean visible);
}
