/*
 * Switches the search result area between four states: result list, empty, no network with retry,
 * and skeleton loading. Each show method sets all four views, so the last call alone decides what
 * is on screen. The adapter is created in init, once the list view is found, and results reach it
 * only through showResults.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.sdk.address.R
import com.didi.address.widget.TouchListView
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

class SearchListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val listView: TouchListView
    /**
     * Assigned by setupAdapter during init, so it is set before any public method can run.
     */
    private lateinit var adapter: SearchListAdapter
    private var poiSelectParam: PoiSelectParam<*, *>? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.search_list_layout, this)
        listView = findViewById(R.id.list_content)
        setupAdapter()
    }

    fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>?) {
        this.poiSelectParam = poiSelectParam
    }

    fun setOnItemSelectedListener(listener: SearchListAdapter.SearchItemSelectedListener?) {
        // A null listener is ignored and leaves any earlier listener on the adapter.
        listener?.let { adapter.setItemSelectedListener(it) }
    }


    fun showResults(
        guess: Boolean,
        trackParameterForChild: RpcRecSug.RecSugExtra,
        addresses: ArrayList<RpcPoi?>,
        language: String?,
    ) {
        findViewById<Group>(R.id.no_result_group).visibility = View.GONE
        findViewById<Group>(R.id.no_network_group).visibility = View.GONE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view).visibility = View.GONE
        // Fixes the list height to this layout's current measured height, which is 0 if the layout
        // has not been measured yet.
        listView.layoutParams.height = measuredHeight
        listView.visibility = View.VISIBLE
        adapter.updateData(guess, addresses, trackParameterForChild, language)
        adapter.notifyDataSetChanged()
    }

    fun showEmpty() {
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group).visibility = View.GONE
        findViewById<Group>(R.id.no_result_group).visibility = View.VISIBLE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view).visibility = View.GONE
    }

    fun showNoNetwork(content: String?, callback: () -> Unit) {
        // Null or empty content keeps the text already shown.
        if (!TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.no_network_text).text = content
        }
        findViewById<Group>(R.id.no_result_group).visibility = View.GONE
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group).visibility = View.VISIBLE
        findViewById<SearchLoadingSpaceView>(R.id.loading_view).visibility = View.GONE
        // Each call replaces the retry listener; a tap only runs the callback and does not change
        // the visible state.
        findViewById<TextView>(R.id.no_network_try_text).setOnClickListener {
            callback.invoke()
        }
    }

    fun showLoading() {
        findViewById<SearchLoadingSpaceView>(R.id.loading_view).visibility = View.VISIBLE
        findViewById<Group>(R.id.no_result_group).visibility = View.GONE
        listView.visibility = View.GONE
        findViewById<Group>(R.id.no_network_group).visibility = View.GONE
    }

    private fun setupAdapter() {
        adapter = SearchListAdapter(context)
        listView.adapter = adapter
    }

}
