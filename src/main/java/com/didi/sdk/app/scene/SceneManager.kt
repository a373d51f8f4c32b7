/*
 * Tracks the current scene with two stacks of Scene values, one for pages and their sub-scenes and
 * one for service scenes, and notifies registered listeners when a stack's top changes.
 * initSceneMap must run first: it hooks activity lifecycle callbacks and loads a class-to-scene
 * table from each ISceneRegistry the service loader finds. Creating or returning to an activity
 * resets the page stack to that activity's scene, unless the activity handles entry itself.
 * Callers push and pop further scenes through the enter and exit methods.
 */
package com.didi.sdk.app.scene

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.didichuxing.foundation.spi.ServiceLoader
import java.util.ArrayList
import java.util.HashMap
import java.util.Stack
import kotlin.jvm.JvmStatic

/**
 * 维护当前场景堆栈
 */
object SceneManager {
    private val TAG = "SceneManager"

    @JvmField
    val UNKNOWN_SCENE = Scene("unknown", "unknown")

    /**
     * Looked up by exact class; a later registry overwrites an earlier one for the same key.
     */
    private val sceneMap = HashMap<Class<*>, Scene>()
    /**
     * Page stack: enterPageScene resets it to one entry, and enterScene and exitScene push and pop
     * above it.
     */
    private val sceneStack = Stack<Scene>()
    private val serviceSceneStack = Stack<Scene>()

    /**
     * Last activity seen by the callbacks; lets onActivityResumed tell a just-created activity
     * from one being returned to.
     */
    private var currentActivity: Activity? = null
    var filterActivity: Class<*>? = null
    @JvmField
    var enterSceneListener: IEnterSceneListener? = null

    private val sceneChangeListenerList = ArrayList<ISceneChangeListener>()

    @JvmStatic
    fun registerSceneChangeListener(sceneChangeListener: ISceneChangeListener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (sceneChangeListenerList.contains(sceneChangeListener)) return
        sceneChangeListenerList.add(sceneChangeListener)
    }

    @JvmStatic
    fun unRegisterSceneListener(sceneChangeListener: ISceneChangeListener) {
        if (!sceneChangeListenerList.contains(sceneChangeListener)) return
        sceneChangeListenerList.remove(sceneChangeListener)
    }

    @JvmStatic
    fun initSceneMap(application: Application) {
        application.registerActivityLifecycleCallbacks(activityListener)
        val loader = ServiceLoader.load(ISceneRegistry::class.java)
        loader.forEach {
            val map = it.getSceneMap()
            map.entries.forEach { entry ->
                sceneMap[entry.key] = entry.value
            }
        }
    }

    @JvmStatic
    fun enterScene(scene: Scene) {
        Log.i(TAG, "enter scene %s".format(scene))

        // Scene is a data class, so this compares by value: re-entering the current top still
        // pushes a second copy but sends no notification.
        val prePeekScene = safePeek(sceneStack)
        sceneStack.push(scene)
        if (prePeekScene == scene) return

        sceneChangeListenerList.forEach {
            it.sceneChange(scene)
        }
    }

    @JvmStatic
    fun exitScene(scene: Scene) {
        Log.i(TAG, "exit scene %s".format(scene))
        // 1. find index
        val index: Int = sceneStack.indexOf(scene)
        var size = sceneStack.size

        // A scene that is not on the stack is a silent no-op.
        if (index > size - 1 || index < 0) return

        // Pops everything from the first match upward. For example, exiting A from [A, B, A, C]
        // gives index 0 and size 4, so four pops leave an empty stack.
        for (i in index until size) {
            sceneStack.pop()
        }

        val currentScene = safePeek(sceneStack)
        // Listeners are notified even if the new top equals the old one, and they receive null
        // once the stack is empty.
        sceneChangeListenerList.forEach {
            it.sceneChange(currentScene)
        }
    }


    @JvmStatic
    fun enterPageScene(page: Class<*>) {
        val scene = sceneMap[page] ?: UNKNOWN_SCENE

        Log.i(TAG, "enter page %s,  scene %s".format(page.simpleName, scene))

        val prePeekScene = safePeek(sceneStack)
        // Clearing drops every sub-scene entered on the previous page, so a page always starts
        // from a one-entry stack.
        sceneStack.clear()
        sceneStack.push(scene)

        if (prePeekScene == scene) return

        sceneChangeListenerList.forEach {
            it.sceneChange(scene)
        }
    }

    @JvmStatic
    fun exitPageScene(page: Class<*>) {
        // Unlike entry, an unmapped page returns here without touching the stack.
        val scene = sceneMap[page] ?: return
        Log.i(TAG, "exit page %s,  scene %s".format(page.simpleName, scene))

        val index: Int = sceneStack.indexOf(scene)
        var size = sceneStack.size

        if (index > size - 1 || index < 0) return

        for (i in index until size) {
            sceneStack.pop()
        }

        val currentScene = safePeek(sceneStack)
        sceneChangeListenerList.forEach {
            it.sceneChange(currentScene)
        }
    }

    @JvmStatic
    fun enterServiceScene(scene: Scene) {
        Log.i(TAG, "enter service scene %s".format(scene))

        val prePeekScene = safePeek(serviceSceneStack)

        serviceSceneStack.push(scene)

        if (prePeekScene == scene) return

        sceneChangeListenerList.forEach {
            it.sceneChange(scene)
        }
    }

    @JvmStatic
    fun exitServiceScene(scene: Scene) {
        Log.i(TAG, "exit service scene %s".format(scene))
        // 1. find index
        val index: Int = serviceSceneStack.indexOf(scene)
        var size = serviceSceneStack.size

        // Mirrors exitScene on the service stack; listeners cannot tell which stack changed.
        if (index > size - 1 || index < 0) return

        for (i in index until size) {
            serviceSceneStack.pop()
        }

        val currentScene = safePeek(serviceSceneStack)
        sceneChangeListenerList.forEach {
            it.sceneChange(currentScene)
        }
    }

    @JvmStatic
    fun getSceneCurrent(): Scene? {
        return safePeek(sceneStack)
    }

    @JvmStatic
    fun getServiceSceneCurrent(): Scene? {
        return safePeek(serviceSceneStack)
    }

    /**
     * 安全的peek
     */
    private fun <E> safePeek(stack: Stack<E>): E? {
        // Returns null on an empty stack instead of letting peek throw EmptyStackException.
        return if (stack.empty()) return null
        else stack.peek()
    }

    @JvmStatic
    fun clear() {
        sceneStack.clear()
        serviceSceneStack.clear()
    }

    private val activityListener = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivity === activity) {
                currentActivity = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity.javaClass == filterActivity) return

            // Entering and then recording the activity means the following onActivityResumed sees
            // it as current and does not enter again.
            enterPageScene(activity.javaClass)
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity.javaClass == filterActivity) return

            // True when coming back to an earlier activity, which must restore its scene because
            // another page reset the stack.
            if (currentActivity != activity) {
                currentActivity = activity

                /**
                 * 页面自己实现了进入场景时交给页面处理，否则按页面查找场景
                 */
                if (currentActivity is IEnterSceneListener) {
                    (currentActivity as? IEnterSceneListener)?.enterScene()
                } else {
                    enterPageScene(activity.javaClass)
                }
            }
        }
    }

    interface IEnterSceneListener {
        fun enterScene()
    }

    interface ISceneChangeListener {
        fun sceneChange(scene: Scene?)
    }
}
