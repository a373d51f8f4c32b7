/*
 * Builds a pager from a ServiceInfo, with a car-type page and a driver page, and keeps the
 * selected tab and the auto-call checkbox state for callers to read. setRetryCallBack must run
 * before setViewPagerData, because bindServiceData hands mRetryCallBack to each page and reading
 * the unset lateinit would throw. refreshPage, retryPage and bindPageData later re-bind an
 * existing page by index through CarOrDriverView.bindData, passing status 1, 2 or 0. Switching
 * tabs calls the retry callback when the newly shown list is null or empty.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.didi.es.psngr.R
import com.didi.es.travel.core.estimate.response.tailor.TailorCarTypeModel
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult
import com.didi.es.v6.service.comp.servicecaranddriver.adapter.ViewListPagerAdapter
import com.didi.es.v6.service.comp.servicecaranddriver.presenter.ServiceCarDriverPresenter
import com.flyco.tablayout.SlidingTabLayout

/**
 * 车型司机偏好选择
 */
class SelectCarDriverView(context: Context) : ConstraintLayout(context), CarDriverSelectView {

    /**
     * Inflated with a null parent, so it is not added to this ConstraintLayout; callers obtain it
     * through getView.
     */
    val mRootView = LayoutInflater.from(context).inflate(R.layout.ch_car_types_layout, null)

    private val tabLayout: SlidingTabLayout = mRootView.findViewById(R.id.custom_service_tab_layout)
    private val titleView: TextView = mRootView.findViewById(R.id.custom_service_title)
    private val viewPager: ViewPager = mRootView.findViewById(R.id.custom_service_view_pager)
    private val autoCallContainer: RelativeLayout = mRootView.findViewById(R.id.custom_service_auto_call_container)
    private val autoCallCheck: ImageView = mRootView.findViewById(R.id.custom_service_auto_call_ck)

    /**
     * Filled only in bindServiceData, so the index given to refreshPage, retryPage or bindPageData
     * must exist here: showTab 1 leaves only index 0, and other values besides 0 leave none.
     */
    private val pageViews = ArrayList<View>()
    /**
     * Starts from defaultSelectTab and follows each page change.
     */
    private var selectIndex = 0
    private var serviceData: TailorServiceResult.ServiceInfo? = null

    private var carList: MutableList<TailorCarTypeModel>? = null
    private var driverList: MutableList<TailorCarTypeModel>? = null

    private lateinit var mRetryCallBack: () -> Unit

    companion object {
        const val CAR_TAB = 0
        const val DRIVER_TAB = 1
    }

    override fun setPresenter(presenter: ServiceCarDriverPresenter) {}

    override fun getView(): View {
        return mRootView
    }

    override fun setViewPagerData(data: TailorServiceResult.ServiceInfo) {
        serviceData = data
        selectIndex = data.defaultSelectTab
        carList = data.carList
        driverList = data.driverList
        bindServiceData(data)
    }


    private fun bindServiceData(data: TailorServiceResult.ServiceInfo) {
        // 默认勾选
        autoCallCheck.isSelected = true
        // Each tap flips the selection that getAutoCheck reports.
        autoCallCheck.setOnClickListener {
            autoCallCheck.isSelected = !autoCallCheck.isSelected
        }

        val carView = CarOrDriverView(context)
        val driverView = CarOrDriverView(context)
        // A null or empty list gives status 2, otherwise 0; refreshPage later uses 1 and retryPage
        // uses 2, both without a list.
        val carViewStatus = if (carList.isNullOrEmpty()) {
            2
        } else {
            0
        }
        carView.bindData(CAR_TAB, data, carList, carViewStatus, mRetryCallBack)
        val driverViewStatus = if (driverList.isNullOrEmpty()) {
            2
        } else {
            0
        }
        driverView.bindData(DRIVER_TAB, data, driverList, driverViewStatus, mRetryCallBack)
        // showTab 0 adds both pages under tabs, 1 adds only the car page under a plain title, and
        // any other value hides the root view and leaves the pager empty.
        when (data.showTab) {
            0 -> {
                pageViews.add(carView)
                pageViews.add(driverView)
                tabLayout.visibility = View.VISIBLE
                titleView.visibility = View.GONE
            }
            1 -> {
                pageViews.add(carView)
                tabLayout.visibility = View.GONE
                titleView.visibility = View.VISIBLE
                titleView.text = context.resources.getString(R.string.ch_tailor_select_car)
            }
            else -> {
                mRootView.visibility = View.GONE
            }
        }

        //绑定viewpager
        viewPager.adapter = ViewListPagerAdapter(context, pageViews)
        if (data.showTab == 0) {
            // Titles map by position onto pageViews, car at 0 and driver at 1.
            tabLayout.setViewPager(viewPager, context?.resources?.getStringArray(R.array.ch_tailor_tab_name))
            tabLayout.currentTab = selectIndex
            // Any failure while enlarging the selected title is swallowed, leaving default
            // styling.
            try {
                val selectedTabTextView = tabLayout.getTitleView(selectIndex)
                if (selectedTabTextView != null) {
                    selectedTabTextView.textSize = 16f
                    selectedTabTextView.paint.isFakeBoldText = true
                }
            } catch (e: Exception) {

            }
            if (selectIndex == 0) {
                autoCallContainer.visibility = View.GONE
            } else {
                autoCallContainer.visibility = View.VISIBLE
            }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Writes the choice back into the caller's ServiceInfo as well as into
                    // selectIndex.
                    data.defaultSelectTab = position
                    selectIndex = position
                    if (position == 0) {
                        autoCallContainer.visibility = View.GONE
                        // Reads the list from serviceData; a null or empty one triggers the retry
                        // callback.
                        val carList = serviceData?.carList
                        if (carList.isNullOrEmpty()) {
                            mRetryCallBack()
                        }
                    } else {
                        // The auto-call row is made visible only when a driver list exists;
                        // otherwise a retry is requested and the row keeps its current visibility.
                        val driverList = serviceData?.driverList
                        if (driverList.isNullOrEmpty()) {
                            mRetryCallBack()
                        } else {
                            autoCallContainer.visibility = View.VISIBLE
                        }
                    }
                    // The selected title gets 16 and the other 12; the other index is 1 when
                    // position is 0 and 0 otherwise, so two tabs are assumed.
                    tabLayout.getTitleView(position)?.textSize = 16f
                    tabLayout.getTitleView(if (position == 0) 1 else 0)?.textSize = 12f
                }
            })
        }
    }

    /**
     * Re-binds page i with status 1 and no list.
     */
    override fun refreshPage(i: Int) {
        (pageViews[i] as CarOrDriverView).bindData(i, serviceData, null, 1, mRetryCallBack)
    }

    override fun retryPage(i: Int) {
        (pageViews[i] as CarOrDriverView).bindData(i, serviceData, null, 2, mRetryCallBack)
    }

    /**
     * Index 0 takes carList and any other index takes driverList, then binds with status 0.
     */
    override fun bindPageData(i: Int, data: TailorServiceResult.ServiceInfo) {
        val view = (pageViews[i] as CarOrDriverView)
        val list = if (i == 0) {
            data.carList
        } else {
            data.driverList
        }
        view.bindData(i, data, list, 0, mRetryCallBack)
    }

    /**
     * The same callback is also invoked directly from onPageSelected.
     */
    override fun setRetryCallBack(callBack: () -> Unit) {
        mRetryCallBack = callBack
    }

    override fun getSelectIndex(): Int {
        return selectIndex
    }

    /**
     * Shows the row whatever tab is current.
     */
    override fun showAutoCallContainer() {
        autoCallContainer.visibility = View.VISIBLE
    }

    override fun getAutoCheck(): Boolean {
        return autoCallCheck.isSelected
    }
}
