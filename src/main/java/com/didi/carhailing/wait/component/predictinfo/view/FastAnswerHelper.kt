/*
 * Builds an inflated panel and a floating image, then plays a one-time entrance animation across
 * them. show() attaches the panel to the given container, creates the floating image in a
 * ConstraintLayout parent, loads the car icon, and starts the animation once the data reaches step
 * index 1. The animation is one AnimatorSet: the car slides in, the content container grows in
 * height, the floating image moves and shrinks, and three loading views slide in one after
 * another. animationStarted makes sure the set is built at most once per instance. reset() cancels
 * the set, hides the panel and discards the floating image, so the next show() creates and loads a
 * fresh one.
 */
package com.didi.carhailing.wait.component.predictinfo.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.es.base.util.AppUtils
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.loading.SkeletonLoadingView

class FastAnswerHelper(val context: Context) {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.wt_fast_answer_layout, null)
    private val contentLayout: ViewGroup = rootView.findViewById(R.id.wt_fast_answer_content_container)
    private val loadingView1: SkeletonLoadingView = rootView.findViewById(R.id.wt_fast_answer_loading1)
    private val loadingView2: SkeletonLoadingView = rootView.findViewById(R.id.wt_fast_answer_loading2)
    private val loadingView3: SkeletonLoadingView = rootView.findViewById(R.id.wt_fast_answer_loading3)
    private val carIcon: AppCompatImageView = rootView.findViewById(R.id.wt_fast_answer_car_icon)

    private var animatorSet: AnimatorSet? = null
    private var animationStarted = false

    private var floatingIcon: AppCompatImageView? = null

    fun show(containerV: ViewGroup, data: PredictManagerInfo, rootContainer: ViewParent) {
        // The check keeps repeated show() calls from adding the same panel to this container
        // twice.
        if (containerV.indexOfChild(rootView) == -1) {
            containerV.addView(rootView)
        }
        PredictInfoUtils.setVisible(rootView, true)
        addFloatingIcon(rootContainer, data)
        // Until the first animation starts, the car and loading views are set through
        // setVisibleKeepPlace(false); the animator listeners set them visible again when each
        // animation starts.
        if (!animationStarted) {
            PredictInfoUtils.setVisibleKeepPlace(carIcon, false)
            PredictInfoUtils.setVisibleKeepPlace(loadingView1, false)
            PredictInfoUtils.setVisibleKeepPlace(loadingView2, false)
            PredictInfoUtils.setVisibleKeepPlace(loadingView3, false)
        }
        // The car icon is reloaded on every show(); if getRequestManager returns null, nothing is
        // loaded.
        AppUtils.getRequestManager(context)?.load(data.iconCar)?.into(carIcon)
        if (data.currStepIndex == 1) {
            startAnimation()
        }
    }

    private fun addFloatingIcon(parent: ViewParent, info: PredictManagerInfo) {
        // With any other parent type no floating image exists, and startAnimation then skips all
        // of its animations.
        if (parent !is ConstraintLayout) return
        if (floatingIcon == null) {
            // The image loads iconUrl only when it is created, falling back to wt_icon_fast_answer
            // on error, so a later show() with a different iconUrl does not reload it.
            floatingIcon = AppCompatImageView(context).also { imageView ->
                AppUtils.getRequestManager(imageView.context)?.load(info.iconUrl)
                    ?.error(R.drawable.wt_icon_fast_answer)?.into(imageView)
            }
        }
        floatingIcon?.also { imageView ->
            if ((parent as ViewGroup).indexOfChild(imageView) == -1 && info.currStepIndex == 0) {
                // A 75dp square pinned to the parent's top and end, 28dp down and 40dp in from the
                // right; these are the start values the size and translation animations move away
                // from.
                val params = ConstraintLayout.LayoutParams(
                    PredictInfoUtils.intDpToPxRounded(75), PredictInfoUtils.intDpToPxRounded(75)
                )
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightMargin = PredictInfoUtils.intDpToPxRounded(40)
                params.topMargin = PredictInfoUtils.intDpToPxRounded(28)
                parent.addView(imageView, params)
            }
        }
    }

    private fun startAnimation() {
        // The loading animations restart on every call, even when the entrance set already ran and
        // the guard below returns.
        loadingView1.startAnim()
        loadingView2.startAnim()
        loadingView3.startAnim()
        if (animationStarted) return
        animationStarted = true
    
        val animList = mutableListOf<Animator>()
        // Slides the car from 160dp right of its place back to 0 over 500ms after a 200ms delay,
        // overshooting slightly before it settles.
        val carAnim = ObjectAnimator.ofFloat(
            carIcon, "translationX",
            PredictInfoUtils.intDpToPxFloat2(160), PredictInfoUtils.intDpToPxFloat2(0)
        ).apply {
            startDelay = 200
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    PredictInfoUtils.setVisible(carIcon, true)
                }
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            interpolator = OvershootInterpolator()
        }
        animList.add(carAnim)

        // Grows the content height from 0 to 108dp (as px) over 400ms, driven by the update
        // listener below.
        val containerAnim = ValueAnimator.ofInt(0, PredictInfoUtils.intDpToPxRounded(108)).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    // contentLayout is shown 30ms after the height animation starts, when its
                    // height is already being driven up from 0.
                    UiThreadHandler.postOnceDelayed(object : Runnable {
                        override fun run() {
                            PredictInfoUtils.setVisible(contentLayout, true)
                        }
                    }, 30)
                }
                override fun onAnimationEnd(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    PredictInfoUtils.setHeight(contentLayout, animation.animatedValue as Int)
                }
            })
            duration = 400
        }
        animList.add(containerAnim)

        // The three animations share the 400ms duration, so the image moves 14dp right and 110dp
        // down while it shrinks from 75dp to 55dp.
        floatingIcon?.let {
            val translationXAnim =
                ObjectAnimator.ofFloat(it, "translationX", 0f, PredictInfoUtils.intDpToPxFloat2(14))
            translationXAnim.duration = 400
            animList.add(translationXAnim)

            val translationYAnim =
                ObjectAnimator.ofFloat(it, "translationY", 0f, PredictInfoUtils.intDpToPxFloat2(110))
            translationYAnim.duration = 400
            animList.add(translationYAnim)

            val sizeAnim = ValueAnimator.ofInt(
                PredictInfoUtils.intDpToPxRounded(75), PredictInfoUtils.intDpToPxRounded(55)
            )
            sizeAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val width = animation.animatedValue as Int
                    // Reads the field rather than the captured image, so once reset() clears it
                    // the updates do nothing; width and height are both set to the same value,
                    // which keeps the image square.
                    setViewSize(floatingIcon, width, true)
                    setViewSize(floatingIcon, width, false)
                }
            })
            sizeAnim.duration = 400
            animList.add(sizeAnim)
        }

        // The loading views start at 500, 600 and 700ms and each runs for 300ms, so they land at
        // 800, 900 and 1000ms; the first slides 185dp and the other two 146dp from the left.
        val loadingX1Anim = ObjectAnimator.ofFloat(
            loadingView1,
            "translationX",
            PredictInfoUtils.intDpToPxFloat2(-185), 0f
        ).apply {
            duration = 300
            startDelay = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    PredictInfoUtils.setVisible(loadingView1, true)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
        }
        animList.add(loadingX1Anim)

        val loadingX2Anim = ObjectAnimator.ofFloat(
            loadingView2,
            "translationX",
            PredictInfoUtils.intDpToPxFloat2(-146), 0f
        ).apply {
            duration = 300
            startDelay = 600
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    PredictInfoUtils.setVisible(loadingView2, true)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
        }
        animList.add(loadingX2Anim)

        val loadingX3Anim = ObjectAnimator.ofFloat(
            loadingView3,
            "translationX",
            PredictInfoUtils.intDpToPxFloat2(-146), 0f
        ).apply {
            duration = 300
            startDelay = 700
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    PredictInfoUtils.setVisible(loadingView3, true)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }
        animList.add(loadingX3Anim)

        // playTogether starts every animator at once, and their own startDelay values create the
        // staggering; the set is kept so reset() can cancel it.
        animatorSet = AnimatorSet().also { set ->
            set.playTogether(animList)
            set.start()
        }
    }

    private fun setViewSize(view: View?, size: Int, isWidth: Boolean) {
        if (view == null) return
        // A view with no layout params is left unchanged.
        val params = view.layoutParams ?: return
        if (isWidth) params.width = size else params.height = size
        // Assigning the params back is what makes the view apply the new size.
        view.layoutParams = params
    }

    /**
     * animationStarted stays true after reset, so a later show() neither hides the car and loading
     * views again nor rebuilds the set; it only restarts the loading animations.
     */
    fun reset() {
        animatorSet?.cancel()
        loadingView1.stopAnim()
        loadingView2.stopAnim()
        loadingView3.stopAnim()
        PredictInfoUtils.setVisible(rootView, false)
        // The image is removed from whatever parent holds it before the reference is dropped.
        floatingIcon?.let { (it.parent as? ViewGroup)?.removeView(it) }
        floatingIcon = null
    }
}
