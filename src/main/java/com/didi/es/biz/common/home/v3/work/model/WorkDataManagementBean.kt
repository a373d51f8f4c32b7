/*
 * Models the admin management entry of the work page: display text, an icon given as a resource id
 * or a URL, a schema, an admin flag and a list of menu entries. Gson fills the snake_case fields
 * through @SerializedName. The bean and its nested MenuEntrance items can be passed between
 * components as Parcelables, and their CREATOR companions rebuild them through the parcel
 * constructors. As a WorkDataEntity it reports type 1 and priority 2.
 */
package com.didi.es.biz.common.home.v3.work.model

import android.os.Parcel
import android.os.Parcelable

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject
import com.google.gson.annotations.SerializedName

class WorkDataManagementBean : BaseObject, WorkDataEntity {
    var iconResource : Int? = null
    var iconUrl :String? = null
    var title : String? = null
    var desc : String? = null
    @SerializedName("label_text")
    var labelText : String? = null
    var schema : String? = null

    @SerializedName("menu_entrance")
    var menuEntrance : MutableList<MenuEntrance>? = null

    // admin flag, 1 -- yes
    @SerializedName("is_admin")
    var isAdmin : Int? = null

    /**
     * Only the value 1 counts as admin, so null or any other number, such as 0 or 2, gives false.
     */
    fun isAdminUser():Boolean{
        return isAdmin != null && isAdmin == 1
    }

    constructor() {

    }

    /**
     * Reads must follow the order writeToParcel uses: iconResource, iconUrl, title, desc,
     * labelText, schema, menuEntrance, isAdmin. Adding a field means adding it at the same spot on both sides.
     */
    constructor(parcel: Parcel) : this() {
        // writeValue and readValue are used for the nullable Int fields because they store a type
        // tag with the value. A null iconResource therefore comes back as null instead of failing,
        // and the safe cast yields null for any value that is not an Int.
        iconResource = parcel.readValue(Int::class.java.classLoader) as? Int
        iconUrl = parcel.readString()
        title = parcel.readString()
        desc = parcel.readString()
        labelText = parcel.readString()
        schema = parcel.readString()
        // Returns null when writeTypedList was given a null list, so menuEntrance keeps its
        // nullability across the parcel.
        menuEntrance = parcel.createTypedArrayList(MenuEntrance.CREATOR)
        isAdmin = parcel.readValue(Boolean::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeValue(iconResource)
        parcel.writeString(iconUrl)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(labelText)
        parcel.writeString(schema)
        parcel.writeTypedList(menuEntrance)
        parcel.writeValue(isAdmin)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val type: Int
        get() = 1

    override val priority: Int
        get() = 2


    companion object CREATOR : Parcelable.Creator<WorkDataManagementBean> {
        override fun createFromParcel(parcel: Parcel): WorkDataManagementBean {
            return WorkDataManagementBean(parcel)
        }

        override fun newArray(size: Int): Array<WorkDataManagementBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * One menu item under the management entry. Its five string fields are written and read in the
     * same order: displayName, icon, schema, tipNum, category.
     */
    class MenuEntrance() : Parcelable {


        @SerializedName("display_name")
        var displayName : String? = null
        var icon :String? = null
        var schema : String? = null

        @SerializedName("tip_num")
        var tipNum : String? = null

        var category : String? = null

        constructor(parcel: Parcel) : this() {
            displayName = parcel.readString()
            icon = parcel.readString()
            schema = parcel.readString()
            tipNum = parcel.readString()
            category = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayName)
            parcel.writeString(icon)
            parcel.writeString(schema)
            parcel.writeString(tipNum)
            parcel.writeString(category)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MenuEntrance> {
            override fun createFromParcel(parcel: Parcel): MenuEntrance {
                return MenuEntrance(parcel)
            }

            override fun newArray(size: Int): Array<MenuEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
