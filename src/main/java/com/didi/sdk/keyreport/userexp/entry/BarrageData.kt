package com.didi.sdk.keyreport.userexp.entry

import java.io.Serializable

/**
 * <p>弹幕数据 </p>
 *
 */
class BarrageData(var url: String,
                  var content: String?,
                  var type: String?
) : Serializable {
}
