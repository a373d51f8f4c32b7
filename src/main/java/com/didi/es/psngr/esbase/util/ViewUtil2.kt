/*
 * Holds static view helpers in a companion object. One hides the soft keyboard when a touch lands
 * outside an EditText, another starts a view animation and caches the loaded animation in the
 * view's tags, and a third reads a file into a Base64 string. The keyboard helper gets
 * InputMethodManager from the application held by ActivityTracker. Its hit test compares the
 * event's x and y with the EditText's bounds as reported by getLocationInWindow.
 */
package com.didi.es.psngr.esbase.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.didi.es.psngr.esbase.activity.ActivityTracker
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import org.apache.commons.codec.binary.Base64

class ViewUtil2 {
    companion object Helper2 {
        /**
         * Acts only on ACTION_DOWN, so one tap asks at most once, using the HIDE_NOT_ALWAYS flag.
         */
        fun hideKeyboard(targetView: View?, event: MotionEvent?) {
            if (event != null && event.action == MotionEvent.ACTION_DOWN
                    && isTouchOutsideEditText(targetView, event)) {
                val token = targetView?.windowToken
                val imm = ActivityTracker.getInstance().application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS) // 隐藏键盘
            }
        }

        /**
         * True only when targetView is an EditText and the point lies outside it. A null view, a
         * null event or any other view type gives false, so the keyboard stays open.
         */
        private fun isTouchOutsideEditText(targetView: View?, event: MotionEvent?): Boolean {
            if (targetView == null || event == null) {
                 return false
            }
            if (targetView is EditText) {
                val leftTop = intArrayOf(0, 0)
                //获取输入框当前的location位置
                targetView.getLocationInWindow(leftTop)
                val top = leftTop[1]
                val bottom = top + targetView.height
                val left = leftTop[0]
                val right = left + targetView.width
                // The comparisons are strict, so a touch exactly on an edge counts as outside.
                // Example: left 100 and width 200 give right 300, so x = 300 is outside and x =
                // 150 is inside when y is also within range.
                return !(event.x > left && event.x < right
                        && event.y > top && event.y < bottom)
            }
            return false
        }

        fun startViewAnimation(view: View?, animId: Int) {
            view?.let {
                // Views that are invisible or gone are skipped.
                if (it.visibility == View.VISIBLE) {
                    // animId serves both as the animation resource and as the tag key, so each
                    // view loads a given animation once and reuses it afterwards.
                    var animation = it.getTag(animId)
                    if (animation == null || animation !is Animation) {
                        animation = AnimationUtils.loadAnimation(it.context, animId)
                        it.setTag(animId, animation)
                    }
                    it.startAnimation(animation as Animation)
                }
            }
        }

        /**
         * A null file gives null. A missing file or a read error prints the stack trace and also
         * returns null.
         */
        fun readFileAsBase64(file: File?): String? {
            if (file == null) {
                return null
            }
            var inputStream: FileInputStream? = null
            var imageData: String? = null
            try {
                inputStream = FileInputStream(file)
                // The buffer is sized from available() and filled by a single read call.
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                imageData = Base64.encodeBase64String(buffer)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    // Closing in finally releases the stream whether the read succeeded or failed,
                    // and a failure while closing is only printed.
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return imageData
        }
    }
}
