package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import java.io.Serializable

/**
 * 获取登陆下启动方式
 */
class LoginTypeParam(
        context: Context) : BaseParam(context, -1), Serializable
