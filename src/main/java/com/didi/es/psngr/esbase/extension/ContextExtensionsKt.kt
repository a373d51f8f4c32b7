/*
 * Small helpers around Activity, Fragment and Context: tags from runtime class names, posting work
 * to the main handler, and string, view and activity-start helpers. When no context is passed,
 * these fall back to EsActivityManager's context or current activity, and they return empty or do
 * nothing when that is null.
 */
package com.didi.es.psngr.esbase.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.util.ThreadUtil2

/**
 * Activity 扩展：标签获取 完整类名
 */
val Activity.activityTag: String
    get() = this::class.java.name

/**
 * Fragment 扩展：标签获取 完整类名
 */
val Fragment.fragmentTag: String
    get() = this::class.java.name

/**
 * 任意对象扩展：标签获取 简单类名
 */
val Any.tag: String
    get() = this::class.java.simpleName

/**
 * 将任何逻辑发布到主线程执行
 */
fun postToMain(runnable: () -> Unit) {
    // The lambda is wrapped in FunctionRunnable and queued with post, so it runs later even when
    // called on the main thread.
    ThreadUtil2.mainHandler().post(FunctionRunnable(runnable))
}

/**
 * 获取字符串资源，context 为空时返回空字符串
 */
fun Int.getStringOrEmpty(context: Context? = EsActivityManager.getInstance().context): String =
    context?.getString(this) ?: ""

/**
 * 判断 Activity 是否存活
 */
fun Activity?.isAlive(): Boolean = this?.isFinishing == false && !this.isDestroyed

/**
 * 在当前 Activity 上下文中启动 Intent
 */
fun startActivity(intent: Intent) {
    (EsActivityManager.getInstance().currentActivity ?: return).startActivity(intent)
}

/**
 * 在当前 Activity 上下文中启动指定类的 Activity
 */
fun startActivityOf(clazz: Class<*>) {
    (EsActivityManager.getInstance().currentActivity ?: return).run {
        // Inside run, this is the current activity, so it serves as the Intent context and also
        // receives the startActivity call.
        startActivity(Intent(this, clazz))
    }
}

/**
 * 从布局创建视图
 */
fun inflateView(context: Context? = EsActivityManager.getInstance().context, layoutId: Int): View =
    View.inflate(context, layoutId, null)
