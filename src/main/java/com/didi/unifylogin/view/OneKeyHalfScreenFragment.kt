/*
 * Shows one-key login as a half-screen sheet over a transparent background. The content panel
 * slides up on the first title setup, and taps on the surrounding mask or the close icon act like
 * the back key. It inflates its own layout instead of the parent's and fills the parent's view
 * fields from it, so the parent's later setup steps work on these views. The title bar is hidden,
 * and no scroll view is requested.
 */
package com.didi.unifylogin.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginConfig
import com.didi.unifylogin.base.view.FragmentBgStyle
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginState

class OneKeyHalfScreenFragment : OneKeyLoginFragment() {

    private var maskView: RelativeLayout? = null
    private var closeView: ImageView? = null
    private var shouldAnimateEnter: Boolean = true

    /**
     * Does not call super.onCreateContentView. It binds, from its own layout, each view field the base class
     * works with, so any such field must also be assigned here.
     */
    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        val rootView = inflater?.inflate(R.layout.login_unify_fragment_one_key_half_screen, container, false)

        maskView = rootView?.findViewById(R.id.mask_view)
        dividerView = rootView?.findViewById(R.id.login_home_content_view)
        topInfoView = rootView?.findViewById(R.id.login_top_view)
        closeView = rootView?.findViewById(R.id.half_screen_iv_close)
        phoneNumberText = rootView?.findViewById(R.id.text_pre_phone)
        vendorInfoText = rootView?.findViewById(R.id.tv_vendor_info)
        agreementLayout = rootView?.findViewById(R.id.law_layout)
        shakeLayout = rootView?.findViewById(R.id.ll_law)
        lawCheckBox = rootView?.findViewById(R.id.cb_law)
        // The box starts checked only when LoginConfig.isShowCountry() and the stored law-checked
        // flag are both true; otherwise it starts unchecked.
        lawCheckBox.isChecked = LoginConfig.isShowCountry() && LoginStore.getInstance().isLawChecked()
        agreementView = rootView?.findViewById(R.id.tv_law)
        lawLayout = rootView?.findViewById(R.id.ll_cb_law)
        vendorLawText = rootView?.findViewById(R.id.tv_vendor_law)
        tipView = rootView?.findViewById(R.id.law_tip_view)
        customButton = rootView?.findViewById(R.id.btn_next)
        otherWayLayout = rootView?.findViewById(R.id.login_unify_new_other_way_layout)
        otherPhoneWayText = rootView?.findViewById(R.id.login_unify_other_phone_way)
        problemsText = rootView?.findViewById(R.id.login_unify_new_problem_text)
        return rootView
    }

    override fun getBackgroundStyle(): FragmentBgStyle? = FragmentBgStyle.TRANSPARENT_STYLE

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.visibility = View.GONE
        // The flag limits the slide-in to the first initTitleBar call on this instance, so any
        // later call does not replay it.
        if (shouldAnimateEnter) {
            // Y goes from 1.0 to 0.0 of the panel's own height, so the panel starts shifted down
            // by its full height and ends in place; X stays at 0.
            val createAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f)
            createAnimation.duration = 400
            dividerView.startAnimation(createAnimation)
            shouldAnimateEnter = false
        }
    }

    override fun setupKeyboardListener() {
        super.setupKeyboardListener()
        // The mask and the close icon both go through the activity's back handling, so dismissal
        // does whatever that activity does on back.
        maskView?.setOnClickListener { loginActivity.onBackPressed() }
        dividerView?.setOnClickListener(NoOpClickListener)
        closeView?.setOnClickListener {loginActivity.onBackPressed()}
    }

    override fun getState(): LoginState = LoginState.STATE_ONE_KEY_HALF_SCREEN

    override fun needScrollView(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Consumes taps on the content so they don't reach the mask behind it.
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
