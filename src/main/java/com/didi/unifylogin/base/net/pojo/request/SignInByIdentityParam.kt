/*
 * Request body for identity sign-in. It carries a plain and an encrypted phone field. Its setters
 * return the same instance so calls can be chained.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 身份证登录接口入参
 */
class SignInByIdentityParam(
        context: Context) : BaseSensitiveParam(context, -1), Serializable {

    private var cell: String = ""
    /**
     * Gson writes this field under the key "cell_encrypted". It has a setter but no getter here.
     */
    @SerializedName("cell_encrypted")
    private var cellEncrypted: String = ""

    fun setCell(cell: String): SignInByIdentityParam {
        this.cell = cell
        return this
    }

    fun getCell(): String {
        return cell
    }

    fun setCellEncrypted(cellEncrypted: String): SignInByIdentityParam {
        this.cellEncrypted = cellEncrypted
        return this
    }
}
