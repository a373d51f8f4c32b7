/*
 * Response model for the user page: Gson fills data with the header bean, rows of menu items, an
 * admin config and a VIP service bean. Parcelable plumbing is declared on the outer class, and the
 * nested MenuItem, ExtraInfo and Config classes map snake_case keys through SerializedName.
 */
package com.didi.es.biz.common.home.v3.user.model

import android.os.Parcel
import android.os.Parcelable
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.google.gson.annotations.SerializedName

class UserDataModel  constructor() : BaseResult() {

    constructor(parcel: Parcel) : this() {
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Companion named CREATOR, the static field Android looks up to rebuild parcelled
     * UserDataModel instances.
     */
    companion object CREATOR : Parcelable.Creator<UserDataModel> {
        override fun createFromParcel(parcel: Parcel): UserDataModel {
            return UserDataModel(parcel)
        }

        override fun newArray(size: Int): Array<UserDataModel?> {
            return arrayOfNulls(size)
        }
    }

    var data:UserData? = null

    class UserData{

        var userinfo : UserDataHeaderBean? =null

        /**
         * The outer list holds groups, and each inner list holds the MenuItem entries of one
         * group.
         */
        @SerializedName("menu_items")
        var  menuItems : List<List<MenuItem>>? = null

        var config :Config? = null

        @SerializedName("vip_config")
        var  vipConfig: UserDataServiceBean? = null
    }

    class MenuItem{

        @SerializedName("type")
        var type : String? =null
        /**普通资源位标题名 */
        @SerializedName("display_name")
        var  displayName : String? = null
        @SerializedName("item_idx")
        var itemIdx:String? = null
        @SerializedName("url")
        var url : String? = null
        @SerializedName("icon_url")
        var iconUrl :String? = null
        @SerializedName("schema")
        var schema : String? = null
        @SerializedName("extra_info")
        var  extraInfo : ExtraInfo? = null

    }

    class ExtraInfo{

        @SerializedName("icon")
        var icon : String? =null

        @SerializedName("text")
        var text : String? =null

        @SerializedName("color")
        var color : String? = null
    }


    class Config{

        @SerializedName("admin_url")
        var adminUrl : String? =null

    }
}
