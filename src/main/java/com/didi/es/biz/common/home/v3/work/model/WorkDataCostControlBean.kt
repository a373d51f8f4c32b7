/*
 * Models one cost-control block as parsed by Gson, with a title, icon, rectangle and circular
 * buttons, and banners. Its typeCode picks whether it acts as the cost-control section or as the
 * banner section. A rectangle button can turn its groups into a flat list of header and item rows
 * for a section-style list.
 */
package com.didi.es.biz.common.home.v3.work.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.annotations.SerializedName

class WorkDataCostControlBean : WorkDataEntity {

    @SerializedName("type")
    var typeCode: String? = null

    var title: String? = null

    @SerializedName("title_icon")
    var titleIcon: String? = null

    @SerializedName("rectangle_buttons")
    var rectangleButtons: List<RectangleButton>? = null

    @SerializedName("circular_buttons")
    var circularButtons: List<CircularButton>? = null

    var banners: List<Banner>? = null

    /**
     * Example: typeCode "1" gives priority 5, which is the banner slot. "2", null or any other
     * value gives priority 4.
     */
    override val priority: Int get() {
        return when (typeCode) {
            "1" -> {
                WorkDataBean.PRIORITY_COST_CONTROL_BANNER
            }
            "2" -> {
                WorkDataBean.PRIORITY_COST_CONTROL
            }
            else -> WorkDataBean.PRIORITY_COST_CONTROL
        }
    }

    /**
     * This follows the same mapping as priority: "1" gives type 4, and anything else gives type 3.
     * Both must stay in step.
     */
    override val type: Int get() {
        return when (typeCode) {
            "1" -> {
                WorkDataBean.TYPE_COST_CONTROL_BANNER
            }
            "2" -> {
                WorkDataBean.TYPE_COST_CONTROL
            }
            else -> WorkDataBean.TYPE_COST_CONTROL
        }
    }

    class Banner {
        var img: String? = null

        var link: String? = null
    }

    class RectangleButton {
        var name: String? = null

        @SerializedName("icon")
        var icon: String? = null

        var link: String? = null

        @SerializedName("bubble_num")
        var bubbleNum: Int? = 0

        @SerializedName("recent_list")
        var recentList: List<GroupItem>? = null

        @SerializedName("group_list")
        var groupList: List<Group>? = null

        @SerializedName("click_action")
        var clickAction: String? = null

        @SerializedName("layer_type")
        var layerType: String? = null

        @SerializedName("layer_title")
        var layerTitle: String? = null

        /**
         * This returns null unless clickAction is "FLOATING_LAYER", layerType is "GROUP_LIST" and
         * groupList has entries. TextUtils.equals treats a null field as unequal here.
         */
        fun makeLayerSectionData(): MutableList<LayerSectionBean>? {
            return if (TextUtils.equals(
                    "FLOATING_LAYER", clickAction
                ) && TextUtils.equals(
                    "GROUP_LIST", layerType
                ) && !groupList.isNullOrEmpty()
            ) {
                val result = mutableListOf<LayerSectionBean>()
                // Each group adds a header row with its name, followed by one row per item.
                // Example: groups A(a1, a2) and B(no items) give [A header, a1, a2, B header].
                groupList?.forEach { group ->
                    result.add(LayerSectionBean(true).apply {
                        title = group.name
                    })
                    group.items?.forEach { groupItem ->
                        result.add(
                            LayerSectionBean(false).apply {
                                item = groupItem
                            }
                        )
                    }
                }
                result
            } else {
                null
            }
        }
    }

    class Group {
        var name: String? = null
        var items: List<GroupItem>? = null
    }

    /**
     * isHeader comes from the section-adapter interface. Header rows carry title, and content rows
     * carry item.
     */
    class LayerSectionBean(override val isHeader: Boolean) : SectionEntity {
        // Content
        var item: GroupItem? = null

        // Title
        var title: String? = null
    }

    class GroupItem {
        @SerializedName("item_id")
        var itemId: String? = null

        var name: String? = null

        @SerializedName("desc")
        var desc: String? = null

        var link: String? = null

        @SerializedName("icon_color")
        var iconColor: String? = null

        @SerializedName("icon_link")
        var iconLink: String? = null
    }

    class CircularButton {
        var name: String? = null

        var icon: String? = null

        var link: String? = null

        /**
         * This count is a String here, while RectangleButton.bubbleNum is an Int.
         */
        @SerializedName("bubble_num")
        var bubbleNum: String? = null
    }
}
