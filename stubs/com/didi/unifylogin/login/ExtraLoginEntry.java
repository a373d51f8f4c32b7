// Stand-in for com.didi.unifylogin.login.ExtraLoginEntry, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.login;

import android.content.Context;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.presenter.ability.ILoginPhonePresenter;
import com.didi.unifylogin.view.ability.ILoginPhoneView;

import java.util.Map;

/**
 * The host's own extra way to log in, listed after the third-party logins: its type and name are
 * the host's extra parameters "type" and "name"; without a name it stays out of the list.
 */
public class ExtraLoginEntry extends ThirdPartLogin {

    private final Map<String, Object> extraParams;

    public ExtraLoginEntry(Context context, ILoginPhonePresenter presenter, ILoginPhoneView view, Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String getType() {
        return String.valueOf(extraParams.get("type"));
    }

    @Override
    public String getName() {
        Object name = extraParams.get("name");
        return name == null ? null : name.toString();
    }

    @Override
    public boolean isHidden() {
        return getName() == null;
    }
}
