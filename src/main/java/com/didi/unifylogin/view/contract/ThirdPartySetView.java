package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;

import java.util.List;

/**
 * The third-party account settings page: the channels with their link state.
 */
public interface ThirdPartySetView extends LoginFragmentView {

    void showAuthList(List<AuthListResponse.Auth> data);
}
