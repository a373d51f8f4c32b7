/*
 * Builds a scrollable customization page with a fading header, two added components and a confirm
 * button, and implements CustomizedServiceView for the presenter built in createPresenter.
 * createView looks up every child view first, then wires scrolling, components, status-bar padding
 * and the confirm click. The view methods rely on that order, since all those fields are lateinit.
 * showLoading, showError and showEmpty toggle the loading, error and confirm areas and the
 * isConfirmEnable flag that bindConfirmClick reads. Scrolling fades the compact title bar in and
 * the large header out over headerTopThreshold, which showError sets from the measured title
 * heights.
 */
package com.didi.es.v6.service

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.didi.commoninterfacelib.statusbar.StatusBarUtil
import com.didi.component.core.PresenterGroup
import com.didi.es.base.util.DrawableFactory
import com.didi.es.fw.navigation.Page
import com.didi.es.orderflow.OrderFlowFragment
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DensityUtils
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ImageLoader2
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.service.comp.customservice.CustomizedServiceTopPresenter
import com.didi.es.v6.service.comp.customservice.CustomizedServiceView

@Page(id = 1049)
class CustomizedServiceFragment : OrderFlowFragment<CustomizedServiceTopPresenter>(), CustomizedServiceView {
    private lateinit var retryView: TextView
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var topImageView: ImageView
    private lateinit var h5ClickView: View
    private lateinit var topTitleBackView: ImageView
    private lateinit var backView: ImageView
    private lateinit var statusBarPlaceholder: View
    private lateinit var rootView: ViewGroup
    private lateinit var loadingContainer: ViewGroup
    private lateinit var loadingErrorContainer: ViewGroup
    private lateinit var confirmButton: TextView
    private lateinit var confirmLoadingView: LottieAnimationView
    private lateinit var confirmContainer: ViewGroup
    private lateinit var topTitleContainer: ViewGroup
    private lateinit var componentLayout: LinearLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var gradientView: View


    private var listener: CustomizedServiceView.ConfirmListener? = null
    /**
     * Scroll distance in pixels over which the header fades. Until showError measures the titles
     * it stays 1, so any scroll of at least one pixel gives full progress.
     */
    private var headerTopThreshold: Float = 1f
    // While true (data still loading), confirm clicks are ignored
    private var isConfirmEnable = true
    private lateinit var rootLayout: RelativeLayout
    /**
     * Parent passed to createView, kept so applyStatusBarPadding can clear its padding.
     */
    private var container: ViewGroup? = null

    /**
     * Returns a new presenter on each call, built from the hosting activity, the context and the
     * fragment arguments.
     */
    override fun getPresenterGroup(): PresenterGroup<*> {
        return createPresenter()
    }

    protected fun createPresenter(): CustomizedServiceTopPresenter {
        return CustomizedServiceTopPresenter(activity, getContext(), arguments)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // Inflated with attachToRoot false, so the view is attached only through the returned
        // value.
        rootView = inflater.inflate(R.layout.ch_fragment_customized_service, container, false) as ViewGroup
        this.container = container
        rootLayout = rootView.findViewById(R.id.root_layout)
        componentLayout = rootView.findViewById(R.id.component_container)
        scrollView = rootView.findViewById(R.id.custom_service_scroll_view)

        statusBarPlaceholder = rootView.findViewById(R.id.status_bar_place)

        backView = rootView.findViewById(R.id.custom_service_title_bar_back)
        topTitleContainer = rootView.findViewById(R.id.top_title_container)
        topTitleBackView = rootView.findViewById(R.id.top_title_back)
        gradientView = rootView.findViewById(R.id.custom_service_gradient)

        titleView = rootView.findViewById(R.id.custom_service_title)
        subTitleView = rootView.findViewById(R.id.custom_service_sub_title)
        topImageView = rootView.findViewById(R.id.custom_service_top_image)

        h5ClickView = rootView.findViewById(R.id.h5_click)

        confirmButton = rootView.findViewById(R.id.custom_service_confirm_btn)
        loadingContainer = rootView.findViewById(R.id.custom_service_loading_container)
        loadingErrorContainer = rootView.findViewById(R.id.custom_service_loading_error)
        retryView = rootView.findViewById(R.id.tv_reload)
        confirmLoadingView = rootView.findViewById(R.id.luxury_confirm_loading)
        confirmContainer = rootView.findViewById(R.id.custom_service_confirm_btn_container)

        // These helpers run after all findViewById calls because each of them touches the lateinit
        // views found above.
        initScrollListener()
        addComponents()
        applyStatusBarPadding()
        bindConfirmClick()

        return rootView
    }

    private fun initScrollListener() {
        var highProgress = 0f
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < headerTopThreshold) {
                highProgress = scrollY.toFloat() / headerTopThreshold
            } else if (scrollY >= headerTopThreshold) {
                highProgress = 1f
            }
            setHeaderAlpha(highProgress)
        })
    }

    private fun addComponents() {
        // One params object is shared by both components, each filling the width and wrapping its
        // height.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Components are added in this order, so the first one comes before the second in
        // componentLayout.
        addComponent("type_select_car_driver", componentLayout, params)
        addComponent("type_preference", componentLayout, params)
    }

    private fun bindConfirmClick() {
        confirmButton.setOnClickListener {
            // showLoading sets the flag to true and showError sets it to false, so clicks reach
            // the listener only after showError and before the next showLoading. With a null
            // listener the click does nothing.
            if(isConfirmEnable){
                return@setOnClickListener
            }
            listener?.onConfirm()
        }
    }


    override fun bindData(data: TailorServiceResult.ServiceInfo) {
        // Title, subtitle and head image are set before the color block, so they are already shown
        // if the colors fail.
        titleView.text = data.title
        subTitleView.text = data.subTitle
        val headImg = data.headImg
        ImageLoader2.loadImage(context, headImg, topImageView)
        try {
            if (data.bgColor.isNotEmpty() && data.bgColor.size > 0) {
                // The first bgColor entry tints the title bar, and a null entry falls back to the
                // fixed default color. The full list then builds the gradient background.
                topTitleContainer.setBackgroundColor(Color.parseColor(data.bgColor[0] ?: "#FFD2B3"))
                val gradientDrawable = DrawableFactory.createGradientDrawable(data.bgColor, DimenUtil2.dp2px(0f))
                gradientView.background = gradientDrawable
            }
        } catch (e: Exception) {
        }
    }

    private fun applyStatusBarPadding() {
        // The host container's padding is cleared, so the top offsets come only from the status
        // bar height applied to the views below.
        container?.setPadding(0,0,0,0)
        val statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        // Setting layoutParams.height directly works here because this runs inside createView,
        // before the first layout.
        statusBarPlaceholder.layoutParams.height = statusBarHeight
        topTitleContainer.setPadding(0, statusBarHeight, 0, 0)
        gradientView.setPadding(0, statusBarHeight, 0, 0)
        loadingErrorContainer.setPadding(0, statusBarHeight, 0, 0)
        StatusBarUtil.setStatusBar(activity, true, 0);
    }

    /**
     * The title bar and the header fade in opposite directions: at 0.25 the title bar is 25%
     * opaque while the back button, titles and image are 75%.
     */
    private fun setHeaderAlpha(alpha: Float) {
        topTitleContainer.alpha = alpha
        backView.alpha = 1 - alpha
        titleView.alpha = 1 - alpha
        subTitleView.alpha = 1 - alpha
        topImageView.alpha = 1 - alpha
    }

    override fun showLoading() {
        // Returns early when the fragment is not added.
        if (!isAdded) return
        loadingContainer.visibility = View.VISIBLE
        loadingErrorContainer.visibility = View.GONE

        // The button text is cleared so only the Lottie animation shows inside the visible confirm
        // container.
        confirmButton.text = ""
        confirmContainer.visibility = View.VISIBLE
        confirmLoadingView.visibility = View.VISIBLE
        confirmLoadingView.playAnimation()
        isConfirmEnable = true
    }

    override fun showError() {
        if (!isAdded) return
        loadingContainer.visibility = View.GONE
        loadingErrorContainer.visibility = View.GONE

        confirmContainer.visibility = View.VISIBLE
        confirmLoadingView.visibility = View.GONE
        confirmLoadingView.cancelAnimation()
        // Confirm clicks are re-enabled here. getString needs an attached fragment, which the
        // isAdded check above ensures.
        isConfirmEnable = false
        confirmButton.text = getString(R.string.ch_tailor_service_save_setting)
        // The threshold becomes the summed measured heights, for example 60 + 40 gives 100 px. If
        // the titles are not laid out yet, both heights are 0.
        headerTopThreshold = (subTitleView.height + titleView.height).toFloat()
    }

    /**
     * Unlike the other two states, this has no isAdded check and leaves isConfirmEnable unchanged.
     * The confirm button is hidden with its container anyway.
     */
    override fun showEmpty() {
        loadingErrorContainer.visibility = View.VISIBLE
        loadingContainer.visibility = View.GONE
        confirmContainer.visibility = View.GONE
    }

    override fun setOnConfirmListener(listener: CustomizedServiceView.ConfirmListener) {
        this.listener = listener
    }

    override fun setOnReadyHandler(backCallBack: (() -> Unit)) {
        // Both back views run the back callback.
        backView.setOnClickListener {
            backCallBack()
        }
        topTitleBackView.setOnClickListener {
            backCallBack()
        }
    }

    override fun setOnRetryHandler(retryCallBack: (() -> Unit)) {
        // The callback is wrapped in RetryClickListener, which calls it on every tap.
        retryView.setOnClickListener(RetryClickListener(retryCallBack))
    }

    companion object {
        const val DATA_SUCCESS_EVENT = "event_customized_service_data_success"
        const val CONFIRM_EVENT = "event_customized_service_confirm"
    }

}
