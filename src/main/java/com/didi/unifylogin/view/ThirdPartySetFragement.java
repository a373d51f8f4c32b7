/*
 * Lists third-party login channels with whether each is linked, and lets the user link or unlink a
 * channel by tapping it. initTitleBar sets the title and asks the presenter to load the list. The
 * presenter answers through showAuthList, which keeps only channels that ThirdPartyLoginManager
 * knows and that are available and not hidden, then installs a new AuthAdapter. Taps look up the
 * same authItems list the adapter was built from, so list positions and items stay aligned.
 */
package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.ThirdPartySetPresenter;
import com.didi.unifylogin.presenter.contract.IThirdPartySetPresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.ThirdPartySetView;
import com.didi.unifylogin.view.adpter.AuthAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartySetFragement extends AbsLoginBaseFragment implements ThirdPartySetView {
    ListView providerList;
    /**
     * Rebuilt on each non-empty showAuthList call and shared with the adapter. It is null until
     * the first such call, when the list has no rows to tap.
     */
    List<AuthAdapter.AuthItem> authItems;

    @Override
    protected BaseLoginPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_third_party, container, false);
        providerList = (ListView) root.findViewById(R.id.lv_third_party_list);

        return root;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleCenterVisible(true);
        // The business name from the delegate becomes the title when it is non-empty; otherwise a
        // default string is used. Loading the channel list is started from this same method.
        String downLevelUrl = LoginConfig.getDelegate(messenger).getBizName(appContext);
        if (!TextUtils.isEmpty(downLevelUrl)) {
            setTitleCenterMsg(downLevelUrl);
        } else {
            setTitleCenterMsg(getString(R.string.login_unify_str_third_set_title));
        }
        ((IThirdPartySetPresenter) presenter).loadAuthList();
    }

    @Override
    public void bindListeners() {
        providerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Linked items are unbound and the others are bound, each followed by its own
                // tracking event carrying the channel.
                final AuthAdapter.AuthItem authItem = authItems.get(position);
                if (authItem == null) {
                    return;
                }
                if (authItem.linked) {
                    ((IThirdPartySetPresenter) presenter).unbindChannel(authItem.login);
                    new EventTracker("tone_p_x_link_socialunlink_ck", authItem.login).send();
                } else {
                    ((IThirdPartySetPresenter) presenter).bindChannel(authItem.login);
                    new EventTracker("tone_p_x_link_sociallink_ck", authItem.login).send();
                }
            }
        });
    }

    @Override
    public void showAuthList(List<AuthListResponse.Auth> data) {
        // With no registered logins nothing is built, and any earlier list stays on screen.
        if (ThirdPartyLoginManager.getLogins() == null) {
            LoginLog.log(tag + "getThirdPartyLogins() is null ");
            return;
        }
        // Null or empty data leaves the current adapter untouched rather than clearing the list.
        if (data != null && data.size() > 0) {
            LoginLog.log(tag + "updataListView : auths size " + data.size());
            authItems = new ArrayList<>();
            for (AuthListResponse.Auth auth : data) {
                ThirdPartLogin thirdPartLogin = ThirdPartyLoginManager.getLogin(auth.getAuthChannel());
                // Channels in the response that have no matching local login are skipped.
                if (thirdPartLogin == null) {
                    continue;
                }
                if (thirdPartLogin.isAvailable() && !thirdPartLogin.isHidden()) {
                    // A state of 1 in the response marks the channel as linked; any other value
                    // shows it as unlinked.
                    authItems.add(new AuthAdapter.AuthItem(thirdPartLogin, auth.getState() == 1));
                }
            }
            // A new adapter is created on each call instead of updating the previous one.
            AuthAdapter authAdapter = new AuthAdapter(authItems, appContext);
            providerList.setAdapter(authAdapter);
            authAdapter.notifyDataSetChanged();
        }
    }

    protected IThirdPartySetPresenter buildPresenter() {
        return new ThirdPartySetPresenter(this, appContext);
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_THIRD_PARTY_SET;
    }

    @Override
    public boolean needScrollView() {
        // Returns false; the content is a ListView, which handles its own scrolling.
        return false;
    }
}
