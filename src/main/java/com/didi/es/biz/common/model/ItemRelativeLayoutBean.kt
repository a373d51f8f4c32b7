/*
 * Describes one row with left and right images or text, a red tip, a bottom line, margins and a
 * click handler, and can be passed between components as a Parcelable. Only the image, text, line
 * and margin fields go into the parcel. eventId, eventAttr, rightTextRedTips, clickListener and
 * clickObj are not written, so a copy read back has them at their defaults.
 */
package com.didi.es.biz.common.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

import com.didi.es.psngr.esbase.callback.ThingListener

import java.util.HashMap

class ItemRelativeLayoutBean() : Parcelable {

    var eventId: String? = null
    var eventAttr: Map<String, Any?> = hashMapOf()
    var leftImageUrl: String? = null

    /**
     * Each image has both a drawable resource field and a URL field, and the nullable Int lets a
     * row leave the resource unset.
     */
    @DrawableRes
    var leftImageResource: Int? = null

    @DrawableRes
    var rightImageResource: Int? = null
    var rightImageUrl: String? = null
    var leftText: String? = null
    var rightText: String? = null
    var rightTextImageUrl: String? = null

    @DrawableRes
    var rightTextImageResource: Int? = null
    var rightTextRedTips: String? = null
    var clickListener: ThingListener? = null
    var clickObj: Any? = null

    /**
     * 是否显示底部分割线
     */
    var isShowBottomLine: Boolean? = null


    /**
     * 顶部插入区间的颜色
     */
    var topMarginColor: Int? = null
    var topMarginHeight: Int? = null

    var bottomMarginColor: Int? = null
    var bottomMarginHeight: Int? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one without the
     * other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {

        leftImageResource = parcel.readValue(Int::class.java.classLoader) as? Int
        rightImageResource  = parcel.readValue(Int::class.java.classLoader) as? Int
        leftImageUrl = parcel.readString()
        rightImageUrl = parcel.readString()
        leftText = parcel.readString()
        rightText = parcel.readString()
        rightTextImageResource = parcel.readValue(Int::class.java.classLoader) as? Int
        rightTextImageUrl = parcel.readString()
        isShowBottomLine = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        topMarginColor = parcel.readValue(Int::class.java.classLoader) as? Int
        topMarginHeight = parcel.readValue(Int::class.java.classLoader) as? Int
        bottomMarginColor = parcel.readValue(Int::class.java.classLoader) as? Int
        bottomMarginHeight = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the nullable Int and Boolean fields so that a null survives the
        // round trip, which writeInt could not hold.
        parcel.writeValue(leftImageResource)
        parcel.writeValue(rightImageResource)
        parcel.writeString(leftImageUrl)
        parcel.writeString(rightImageUrl)
        parcel.writeString(leftText)
        parcel.writeString(rightText)
        parcel.writeValue(rightTextImageResource)
        parcel.writeString(rightTextImageUrl)
        parcel.writeValue(isShowBottomLine)
        parcel.writeValue(topMarginColor)
        parcel.writeValue(topMarginHeight)
        parcel.writeValue(bottomMarginColor)
        parcel.writeValue(bottomMarginHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the static field it looks up.
     */
    companion object CREATOR : Parcelable.Creator<ItemRelativeLayoutBean> {
        override fun createFromParcel(parcel: Parcel): ItemRelativeLayoutBean {
            return ItemRelativeLayoutBean(parcel)
        }

        override fun newArray(size: Int): Array<ItemRelativeLayoutBean?> {
            return arrayOfNulls(size)
        }
    }
}
