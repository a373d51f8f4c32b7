/*
 * Guide screen that offers face login, with code login or other login ways as alternatives. The
 * main action is handed to a new FaceLoginPresenter that shares this view and context.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.ability.IFaceLoginGuidePresenter;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IFaceLoginGuideView;

public class FaceLoginGuidePresenter extends BaseLoginPresenter2<IFaceLoginGuideView> implements IFaceLoginGuidePresenter {

    public FaceLoginGuidePresenter(IFaceLoginGuideView view, Context context) {
        super(view, context);
    }

    @Override
    public void handleAction() {
        // A fresh FaceLoginPresenter is created on each call and keeps no state between calls.
        FaceLoginPresenter presenter = new FaceLoginPresenter(view, context);
        presenter.handleAction();
    }


    @Override
    public void handleChoice(int i) {
        // Choice 1 switches the scene to code login and returns before the tracking event. Choice
        // 2 shows more ways and is tracked. Any other value is only tracked.
        if (i == 1) {
            updateScene(LoginScene.SCENE_CODE_LOGIN);
            transform(LoginState.STATE_CODE);
            return;
        } else if (i == 2) {
            view.showMoreWays();
        }

        new EventTracker("pub_face_login_guide_ck").send();
    }

}
