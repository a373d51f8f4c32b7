/*
 * Turns the one-key login screen into a bind screen by reusing the parent's layout and flow and
 * swapping the texts. It hides the logo and the problems link, empties the agreement text, and
 * marks the messenger as needing a bind in the third-party one-key bind scene. The other-phone
 * link moves the presenter to the bind-third-phone state, and the main button starts one-key
 * login; each sends a tracking event.
 */
package com.didi.unifylogin.view

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.base.net.LoginScene
import com.didi.unifylogin.presenter.contract.OneKeyPresenterApi
import com.didi.unifylogin.utils.EventTracker
import com.didi.unifylogin.utils.LoginState

class OneKeyBindFragment : OneKeyLoginFragment() {

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?): View {
        val rootView = super.onCreateContentView(inflater, container)
        return rootView
    }

    override fun initTitleBar() {
        super.initTitleBar()
        topInfoView.setLogoShow(false)
        topInfoView.setTitle(appContext.getString(R.string.login_unify_one_key_bind_title))
        topInfoView.setTitleStyle(appContext, 3, 30f)
        topInfoView.setSubTitle(appContext.getString(R.string.login_unify_one_key_bind_subtitle))
        otherWayLayout?.visibility = View.VISIBLE
        problemsText.visibility = View.GONE
        otherPhoneWayText.text  = appContext.getString(R.string.login_unify_one_key_bind_other_phone)
        customButton.setBtnText(appContext.getString(R.string.login_unify_one_key_bind_btn_text))
        messenger?.setNeedBind(true)
        messenger.setScene(LoginScene.SCENE_THIRD_ONE_BIND_LOGIN)
    }

    override fun onAgreementTextReady(builder: SpannableStringBuilder?) {
        // Clearing before the parent call hands the parent an empty builder, so none of the
        // earlier agreement text is kept; a null builder is passed on as is.
        builder?.clear()
        super.onAgreementTextReady(builder)
    }

    override fun setupKeyboardListener() {
        super.setupKeyboardListener()
        // A view holds only one click listener, so these replace any handlers the parent set in
        // super.setupKeyboardListener.
        otherPhoneWayText.setOnClickListener {
            EventTracker("pub_authorized_login_bind_othernumber_ck").send()
            (presenter as OneKeyPresenterApi).changeState(LoginState.STATE_BIND_THIRD_PHONE)
        }
        customButton.setOnClickListener {
            (presenter as OneKeyPresenterApi).oneKeyLogin()
            EventTracker("pub_authorized_login_oauth_ck").send()
        }
    }

    override fun getState(): LoginState = LoginState.STATE_THIRD_ONE_KEY_BIND

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
