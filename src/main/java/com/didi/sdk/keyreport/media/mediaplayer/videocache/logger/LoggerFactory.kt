/*
 * Routes the video cache's log calls to AddressLog, adding a tag made of a fixed prefix followed
 * by the name given to getLogger or the constructor. The warn variants fill "{}" placeholders in
 * the message: the one-argument form replaces every placeholder with the same text. The
 * date-and-path form fills them in order. Exceptions and throwables are appended to the message
 * text rather than passed on separately.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger

import com.sdk.poibase.AddressLog
import java.util.Date

class LoggerFactory(tag: String) : Logger {
    /**
     * Starts as the fixed prefix; the init block appends the constructor's tag, so every log line
     * carries both.
     */
    private var tag: String = "视频缓存-"

    override fun warn(msg: String) {
        AddressLog.warn(tag, msg)
    }

    override fun warn(msg: String, e: Exception) {
        AddressLog.warn(tag, "$msg Exception:$e")
    }

    override fun warn(msg: String, add: String) {
        AddressLog.warn(tag, msg.replace("{}", add))
    }

    override fun warn(msg: String, date: Date, path: String) {
        // First placeholder takes the date, the second one the path
        AddressLog.warn(tag, msg.replaceFirst("{}", date.toString()).replaceFirst("{}", path))
    }

    override fun info(msg: String) {
        AddressLog.info(tag, msg)
    }

    override fun error(msg: String) {
        AddressLog.error(tag, msg)
    }

    override fun error(msg: String, e: Exception) {
        AddressLog.error(tag, "$msg Exception:$e")
    }

    override fun error(msg: String, e: Throwable) {
        AddressLog.error(tag, "$msg Throwable:$e")
    }

    override fun debug(msg: String) {
        AddressLog.debug(tag, msg)
    }

    /**
     * Runs after the field initializer above, so the prefix is already set when the tag is
     * appended.
     */
    init {
        this.tag += tag
    }

    companion object {
        @JvmStatic
        fun getLogger(tag: String): LoggerFactory {
            return LoggerFactory(tag)
        }
    }
}
