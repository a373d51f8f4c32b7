package com.didi.es.v6.waitrsp.comp.waitexport.view.binder

import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData

/**
 * What an add-car estimate row hands on to the list that shows it: a row picked (or unpicked), a
 * carpool seat count changed, a picked row's price or services tapped, a reminder link tapped. The add-car views take these under their
 * own names (clickItem, onChangeCarpoolSeat, showActionLink in the export card; onSelectChanged,
 * onSeatChange, onLinkClick in the dialog); each name hands on to the other form.
 */
interface EstimateActionListener {
    fun clickItem(data: EstimateItemData?, selected: Boolean) {}

    fun showCustomerServiceInfo(itemData: EstimateItemData?) {}

    fun showActionLink(url: String?) {}

    fun clickHeaderIcon(url: String?) {}

    fun onChangeCarpoolSeat(itemData: EstimateItemData) {}

    fun clickFuncEstimateDetail(data: EstimateItemData?) {}

    fun onCustomServiceClick(item: EstimateItemData?) = showCustomerServiceInfo(item)

    fun onSelectChanged(item: EstimateItemData?, isShowTipIfEnabled: Boolean) = clickItem(item, item?.isSelected() == true)

    fun onSeatChange(item: EstimateItemData) = onChangeCarpoolSeat(item)

    fun onPriceDetailClick(item: EstimateItemData?) = clickFuncEstimateDetail(item)

    fun onLinkClick(s: String?) = showActionLink(s)

    fun onTipLinkClick(s: String?) = clickHeaderIcon(s)

    /** A row was picked or unpicked; withSeat when it has a carpool seat choice. */
    fun onItemSelected(item: EstimateItemData, withSeat: Boolean) = onSelectChanged(item, withSeat)

    /** A row's carpool seat count changed. */
    fun onEstimateUpdated(item: EstimateItemData) = onSeatChange(item)

    /** A tap on a picked row's price: its price detail. */
    fun onItemSecondary(item: EstimateItemData) = onPriceDetailClick(item)

    /** A tap on a picked row's service entry: its services. */
    fun onItemPrimary(item: EstimateItemData) = onCustomServiceClick(item)

    fun openRemindLink(url: String?) = onLinkClick(url)

    fun openPayTypeLink(url: String?) = onLinkClick(url)
}
