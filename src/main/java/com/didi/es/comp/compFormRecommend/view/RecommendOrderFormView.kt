/*
 * Shows the recommendation strip of an order form: a normal row with Home and Company shortcuts,
 * and a hotel row, each switched on and off by presenter-driven contract calls. initViews inflates
 * the layout, caches the child views and calls bindClickListeners. That call wires shortcut clicks
 * to the presenter and sets the start state: normal row shown, hotel row hidden, both shortcuts in
 * the plain style. The presenter must be set through setPresenter before initViews, because
 * setShowHotel reads its service type. isShowNormal and isShowHotel keep the last requested state
 * and limit what showHotelInfo and playGuideAnimation change.
 */
package com.didi.es.comp.compFormRecommend.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.component.core.ComponentParams
import com.didi.es.comp.compFormNormal.guide.NormalFormHighlighter
import com.didi.es.comp.compFormRecommend.RecommendContract.ContractPresenter
import com.didi.es.comp.compFormRecommend.RecommendContract.RecommendContractView
import com.didi.es.comp.compFormRecommend.model.HotelInfoModel
import com.didi.es.comp.compFormRecommend.presenter.RecommendOrderFormPresenter
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.ClickUtil
import com.didi.es.psngr.esbase.util.ResourceUtils
import com.didi.es.biz.ordercreator.ServiceType

/**
 *
 * Main view for recommendation address display.
 *
 */
class RecommendOrderFormView(val componentParams: ComponentParams)
    : FrameLayout(componentParams.context), RecommendContractView, RecommendViewListener {

    /**
     * Set only by the cast in setPresenter; all click and shown callbacks go to it.
     */
    lateinit var presenter: RecommendOrderFormPresenter

    // Whether hotel adsorption is displayed.
    private var isShowHotel = false

    // Whether conventional adsorption is displayed (Home and Company).
    private var isShowNormal = true

    private var normalAddressRoot: View? = null
    private var hotelAddressRoot: View? = null

    private var homeShortcutRoot: View? = null
    private var homeShortcutIcon: ImageView? = null
    private var homeShortcutTxt: TextView? = null

    private var companyShortcutRoot: View? = null
    private var companyShortcutIcon: ImageView? = null
    private var companyShortcutTxt: TextView? = null

    private var hotelName: TextView? = null

    /**
     * Display the hotel-based static adsorption shortcut information.
     *
     * @param info Hotel information, can be null.
     */
    override fun showHotelInfo(info: HotelInfoModel?) {
        // Non-null info shows the hotel row only if hotels are allowed, and hides the normal row
        // when it is not wanted. Null does the reverse, so after updateVisibility(false, true) a
        // null info makes the normal row visible again.
        if (info != null) {
            if (isShowHotel) {
                hotelAddressRoot?.also {
                    if(it.visibility == View.GONE) {
                        it.visibility = View.VISIBLE
                    }
                }
            }
            if (!isShowNormal) {
                normalAddressRoot?.also {
                    if(it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                    }
                }
            }
            // This text is what setShowHotel checks, so a hotel row requested earlier stays hidden
            // until some info has been shown here.
            hotelName?.text = info.hotelName
            // The listener is replaced on each call, so a click always reports the most recent
            // info.
            hotelAddressRoot?.setOnClickListener {
                // The click is dropped whenever ClickUtil.isFastClick() returns true.
                if (!ClickUtil.isFastClick()) {
                    presenter.onHotelClick(info)
                }
            }

            // The presenter is told on every non-null info, even when isShowHotel keeps the hotel
            // row hidden.
            presenter.onHotelInfoShown()
        } else {
            if (isShowHotel) {
                hotelAddressRoot?.also {
                    if(it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                    }
                }
            }
            if (!isShowNormal) {
                normalAddressRoot?.also {
                    if(it.visibility == View.GONE) {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Update the styles for Home and Company shortcuts.
     *
     * @param isHome Null indicates no change.
     * @param isCompany Null indicates no change.
     */
    override fun updateShortcutStyles(isHome: Boolean?, isCompany: Boolean?) {
        // Null leaves that shortcut unchanged. True selects the recommend icon with deep gray
        // text, and false selects the plain address icon with light gray text.
        isHome?.also {
            if (it) {
                homeShortcutIcon?.setImageResource(R.drawable.trip_ic_recommend_home)
                homeShortcutTxt?.setTextColor(ResourceUtils.getColor(R.color.deep_ss_gray))
            } else {
                homeShortcutIcon?.setImageResource(R.drawable.address_ic_home)
                homeShortcutTxt?.setTextColor(ResourceUtils.getColor(R.color.light_s_gray))
            }
        }
        isCompany?.also {
            if (it) {
                companyShortcutIcon?.setImageResource(R.drawable.trip_ic_recommend_business)
                companyShortcutTxt?.setTextColor(ResourceUtils.getColor(R.color.deep_ss_gray))
            } else {
                companyShortcutIcon?.setImageResource(R.drawable.address_ic_business)
                companyShortcutTxt?.setTextColor(ResourceUtils.getColor(R.color.light_s_gray))
            }
        }
    }


    override fun bindClickListeners() {
        homeShortcutRoot?.setOnClickListener {
            if (!ClickUtil.isFastClick()) {
                presenter.onHomeShortcutClick()
            }
        }

        companyShortcutRoot?.setOnClickListener {
            if (!ClickUtil.isFastClick()) {
                presenter.onCompanyShortcutClick()
            }
        }

        // Start state: normal row shown, hotel row hidden, and both shortcuts in their plain
        // style.
        updateVisibility(true, false)
        updateShortcutStyles(false, false)
    }

    /**
     * Whether hotel adsorption is displayed.
     */
    fun isHotelShown(): Boolean = isShowHotel


    /**
     *
     * @param isShow Show hotel when it's true.
     */
    fun setShowHotel(isShow: Boolean) {
        // If it's not city car or pickup service, don't show it.
        if(ServiceType.CityCar != presenter.getServiceType() && ServiceType.PickupService != presenter.getServiceType()) {
            // For any service other than CityCar and PickupService, the hotel row is forced hidden
            // and isShowHotel stays false whatever isShow is.
            this.isShowHotel = false
            hotelAddressRoot?.visibility = View.GONE
            return
        }

        this.isShowHotel = isShow
        if(isShow) {
            hotelAddressRoot?.visibility = View.VISIBLE
            // With no hotel name shown yet, the row is hidden again, so it appears only once
            // showHotelInfo has supplied a name.
            if(hotelName?.text.isNullOrEmpty()) {
                hotelAddressRoot?.visibility = View.GONE
            }
        } else {
            hotelAddressRoot?.visibility = View.GONE
        }
    }

    /**
     *
     * @param isShow Show home and company adsorption when it's true.
     */
    private fun setShowNormal(isShow: Boolean) {
        // Only updateVisibility calls this, and showHotelInfo reads the flag it stores.
        this.isShowNormal = isShow
        if (isShow) {
            normalAddressRoot?.visibility = View.VISIBLE
        } else {
            normalAddressRoot?.visibility = View.GONE
        }
    }

    /**
     * The view serves as its own RecommendViewListener.
     */
    override fun getRecommendViewListener(): RecommendViewListener = this

    override fun updateVisibility(isShowNormal: Boolean, isShowHotel: Boolean) {
        // Both rows are never shown together: (true, true) recurses once as (true, false).
        if(isShowNormal && isShowHotel) {
            updateVisibility(true, false)
        } else {
            setShowNormal(isShowNormal)
            setShowHotel(isShowHotel)
            // The whole view is gone only when both requested flags are false.
            visibility = if (isShowNormal || isShowHotel) View.VISIBLE else View.GONE
        }
    }

    override fun setPresenter(presenter: ContractPresenter?) {
        // Requires a non-null RecommendOrderFormPresenter; null or any other type makes the cast
        // throw.
        this.presenter = presenter as RecommendOrderFormPresenter
    }

    fun initViews() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.component_form_recommend_layout, this)

        normalAddressRoot = findViewById(R.id.common_address_root_normal)
        hotelAddressRoot = findViewById(R.id.common_address_root_hotel)

        homeShortcutRoot = findViewById(R.id.rl_home_shortcut_root)
        homeShortcutIcon = findViewById(R.id.iv_home_shortcut)
        homeShortcutTxt = findViewById(R.id.tv_home_shortcut)

        companyShortcutRoot = findViewById(R.id.rl_company_shortcut_root)
        companyShortcutIcon = findViewById(R.id.iv_company_shortcut)
        companyShortcutTxt = findViewById(R.id.tv_company_shortcut)

        hotelName = findViewById(R.id.recommend_hotel_name)

        // This must come after the lookups above, since the listeners and the start state use the
        // cached views.
        bindClickListeners()
    }

    /**
     * To play the guide animation.
     */
    override fun playGuideAnimation() {
        // The highlight is posted only while the normal row is wanted, and it targets the Company
        // shortcut after a 1000 ms delay.
        if (isShowNormal) {
            postDelayed({
                companyShortcutRoot?.also {
                    NormalFormHighlighter.highlight(componentParams.hostContext(), it)
                }
            }, 1000)
        }
    }

    override fun getView(): View = this
}
