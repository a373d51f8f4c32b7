/*
 * Serializable callbacks that supply an info-window View from eta and eda values and handle clicks
 * on a MapMarker.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.view.View

import com.didi.common.map.model.MapMarker

import java.io.Serializable

interface IInfoWindowProvider : Serializable {

    fun onProvideInfoWindowView(eta: Int, eda: Int): View?

    fun onProvideInfoWindowClick(marker: MapMarker?)
}
