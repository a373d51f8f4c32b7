/*
 * Logs walk navigation line messages at info level under the single logger name
 * WalkNavigationLine.
 */
package com.didi.sdk.walknavigationline.util

import com.didi.sdk.logging.LoggerFactory

/**
 * 步行导航线的日志
 */
object WalkNavigationLineLogUtil {
    private val logger = LoggerFactory.getLogger("WalkNavigationLine")

    @JvmStatic
    fun i(msg: String) {
        logger.info("%s", msg)
    }
}
