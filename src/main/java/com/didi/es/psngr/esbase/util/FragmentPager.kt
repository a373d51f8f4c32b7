/*
 * Shows one fragment at a time in a single container view, storing the fragments in a SparseArray
 * keyed by tab position. Callers first fill the array with setFragment, setFragments or
 * setFragmentsByName, the last of which creates fragments from class names by reflection. Then
 * selectFragment adds a fragment to the container on first use and hides the previous one instead
 * of removing it, so each fragment keeps its state across switches. currentIndex starts at 0 and
 * remembers the last selection, which is what gets hidden next.
 */
package com.didi.es.psngr.esbase.util

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.didi.es.psngr.esbase.extension.fragmentTag
import com.didi.es.psngr.esbase.extension.logError

/**
 * Fragment方式的标签适配器。
 * 数据配置均为外部传入。
 */
class FragmentPager(
        private val fragmentManager: FragmentManager,
        private val containerId: Int) {

    // 装在Fragment的视图
    private val fragments = SparseArray<Fragment>()

    // 当前索引
    private var currentIndex = 0

    /**
     * Needs fragments stored at both index and currentIndex, and always returns true. Example:
     * going from 0 to 2 adds 2 if needed, hides 0, shows 2 and sets currentIndex to 2. Selecting 2
     * again only shows it.
     */
    fun selectFragment(index: Int): Boolean {
        val transaction = fragmentManager.beginTransaction()
        val fragment = fragments.get(index)
        if (!fragment.isAdded) { // 如果没有添加Fragment，则添加到容器中
            transaction.add(containerId, fragment, fragment.fragmentTag)
        }

        // 不是选中状态才需要隐藏
        if (currentIndex != index) {
            // Hiding keeps the previous fragment's view and state, so it can be shown again
            // without being rebuilt.
            transaction.hide(fragments[currentIndex])
        }

        // 显示
        transaction.show(fragment)

        // 提交事务
        transaction.commit()
        // commit only schedules the transaction, but the index is recorded now so that the next
        // call hides this fragment.
        currentIndex = index
        return true
    }

    /**
     * 设置指定位置的Fragment
     */
    fun setFragment(position: Int, fragment: Fragment) {
        fragments.put(position, fragment)
    }

    /**
     * 添加Fragment集合
     */
    fun setFragments(newFragments: List<Fragment>) {
        // An empty list keeps the current fragments as they are.
        if (newFragments.isEmpty()) {
            return
        }

        if (fragments.size() > 0) {
            // Clearing first removes old positions past the new list's end. Example: 4 old
            // fragments followed by 2 new ones would otherwise leave positions 2 and 3 in place.
            fragments.clear()
        }

        for (i in 0 until newFragments.size) {
            fragments.put(i, newFragments[i])
        }
    }

    /**
     * 根据传入的路径添加Fragment
     */
    fun setFragmentsByName(fragmentNames: Array<String>) {
        if (fragmentNames.isEmpty()) return

        if (fragments.size() > 0) {
            fragments.clear()
        }

        for (i in fragmentNames.indices) {
            fragments.put(i, createFragment(fragmentNames[i]))
        }
    }

    fun getFragment(position: Int): Fragment {
        return fragments.get(position)
    }

    /**
     * 根据类名创建Fragment
     */
    private fun createFragment(path: String): Fragment? {
        // Only ClassNotFoundException is caught and turned into null. A class without a public
        // no-arg constructor, or one that is not a Fragment, throws to the caller.
        var fragment: Fragment? = null
        try {
            val clazz = Class.forName(path)
            val constructor = clazz.getConstructor()
            fragment = constructor.newInstance() as Fragment
        } catch (e: ClassNotFoundException) {
            this.logError("未找到路径为 $path 的Fragment，请检查路径是否正确。", e)
        }
        return fragment
    }
}
