/*
 * Extension helpers that turn JSONArray contents into lists or iterate them, iterate ViewGroup
 * children by index, find a view by id and set its text or visibility, and supply fallbacks for
 * null or empty values.
 */
package com.didi.sdk.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONException
import java.util.ArrayList

fun JSONArray.toStringList(): List<String> {
    // Uses optString, so a non-string entry becomes its text form instead of throwing.
    return toList { arr, i ->
        arr.optString(i)
    }
}

fun <R> JSONArray.toList(transform: (JSONArray, Int) -> R): List<R> {
    val list = ArrayList<R>()
    for (i in 0 until this.length()) {
        list.add(transform(this, i))
    }
    return list
}

@Throws(JSONException::class)
fun <T> JSONArray.forEach(consumer: (T) -> Unit) {
    for (i in 0 until this.length()) {
        // The cast to T is unchecked, so a type mismatch surfaces only where the consumer uses the
        // value. get throws JSONException on a null entry.
        consumer(this[i] as T)
    }
}

@Throws(JSONException::class)
fun <T> JSONArray.forEach(consumer: (Int, T) -> Unit) {
    for (i in 0 until this.length()) {
        consumer(i, this[i] as T)
    }
}

inline fun ViewGroup.forEach(block: (index: Int, child: View) -> Unit) {
    // Children are visited from index 0 up to childCount - 1.
    for (i in 0 until this.childCount) {
        block(i, this.getChildAt(i))
    }
}

inline fun ViewGroup.forEach(block: (View) -> Unit) {
    for (i in 0 until this.childCount) {
        block(this.getChildAt(i))
    }
}

fun View.findAndSetTextView(id: Int, txt: String?): TextView {
    // The !! throws if the id is not found. A null txt leaves the existing text unchanged.
    val v = this.findViewById<TextView>(id)!!
    if (txt != null) {
        v.text = txt
    }
    return v
}

fun View.findAndSetVisibility(id: Int, visibility: Int): View {
    val v = this.findViewById<View>(id)!!
            .apply {
                this.visibility = visibility
            }
    return v
}

fun <T> List<T>?.runIfNotNullOrEmpty(block: (List<T>) -> Unit) {
    // A null or empty list skips the block entirely.
    if (this != null && this.isNotEmpty()) {
        block(this)
    }
}

fun String?.getOrDefault(defaultValue: String): String {
    // An empty string is also replaced, for example "".getOrDefault("x") returns "x".
    return if (this.isNullOrEmpty()) {
        defaultValue
    } else {
        this
    }
}
