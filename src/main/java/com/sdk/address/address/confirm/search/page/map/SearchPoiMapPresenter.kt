/*
 * Draws search-result POIs on a map as collision markers: each POI gets an icon marker and, when
 * it has a display name, a text-label marker, both stored under the POI's tag in markerGroups.
 * showPois replaces every marker and then fits the camera around them. selectPoi, setPoiSelected
 * and clearSelection redraw one tag at a time in the selected or unselected style, and selectedTag
 * records which tag is current. Main search POIs stay on the map when deselected, while child and
 * second-page POIs are removed. Remote icons load asynchronously per tag and, once they arrive,
 * replace the resource icon and re-anchor the labels.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import com.didi.common.map.Map
import com.didi.common.map.internal.MapElement as j
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.collision.CollisionGroup2
import com.didi.common.map.model.collision.CollisionGroupOptions
import com.didi.common.map.model.collision.CollisionIcon
import com.didi.common.map.model.collision.CollisionOption
import com.didi.hawaii.utils.BitmapUtil
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.view.StrokeTextView
import com.sdk.address.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Both the map and the listener may be null; without a map, addPoiMarker draws nothing and the
 * camera calls are skipped.
 */
class SearchPoiMapPresenter(private var map: Map?, private var poiClickListener: PoiClickListener?) :
    MapSearchPoiHelper {
    /**
     * Created lazily by createCollisionManager on the first marker add. clearMarkers removes it
     * and sets it to null, so the next draw starts a fresh group.
     */
    private var collisionManager: CollisionGroup2? = null
    /**
     * Maps each tag to its drawn elements and its SearchPoiDataPair. It is what getSelectedPoi,
     * the visibility toggling and the camera fit all read.
     */
    private val markerGroups = MarkerGroupManager()
    /**
     * One icon loader per tag, reused when the same tag is drawn again. An entry is dropped when
     * the tag has no icon URL or its load yields no bitmap.
     */
    private val iconTargets = ConcurrentHashMap<String, PoiIconTarget>()

    /**
     * 当前选中的 Marker
     */
    private var selectedTag: String = ""

    /**
     * Finds the previous selection through markerGroups. Child and second-page POIs are removed
     * outright; a main POI is redrawn unselected. selectedTag is left unchanged, and the camera is
     * refit afterwards.
     */
    override fun clearSelection() {
        getSelectedPoi()?.let {
            when(it.poi_source_type) {
                "search_page_child_poi_type" -> removePoiMarkers(it.tag)
                "second_page_poi_type" -> removePoiMarkers(it.tag)
                "search_page_main_poi_type" -> {
                    it.isSelected = false
                    selectPoiMarker(it)
                }
                else -> {}
            }
        }
        fitMarkersInView()
    }

    override fun selectPoi(clearAll: Boolean, searchPoiDataPair: SearchPoiDataPair) {
        if (clearAll) {
            // Hidden markers reappear only through setSearchPoiVisible(true) or when a camera fit
            // finishes or is cancelled; selectPoi itself triggers neither.
            setMarkersVisible(false)
        }
        // A null source type, or any type not listed below, leaves the map as it is.
        searchPoiDataPair.poi_source_type?.let {
            when (searchPoiDataPair.poi_source_type) {
                "search_page_main_poi_type" -> {
                    // Re-selecting the already selected main POI returns early, so nothing is
                    // redrawn and markers hidden by clearAll stay hidden.
                    if (searchPoiDataPair.isSelected) {
                        return
                    }
                    // Must run before selectedTag changes: setPoiSelected finds the old selection
                    // through selectedTag.
                    setPoiSelected(false)
                    selectedTag = searchPoiDataPair.tag
                    searchPoiDataPair.isSelected = true
                    selectPoiMarker(searchPoiDataPair)
                }

                "second_page_poi_type", "search_page_child_poi_type" -> {
                    // The previous child or second-page POI is removed; a previous main POI is
                    // only redrawn unselected.
                    getSelectedPoi()?.let { previousSelectedPoi ->
                        if (TextUtils.equals(
                                previousSelectedPoi.poi_source_type,
                                "search_page_child_poi_type"
                            )
                            || TextUtils.equals(
                                previousSelectedPoi.poi_source_type,
                                "second_page_poi_type"
                            )
                        ) {
                            removePoiMarkers(selectedTag)
                        } else {
                            previousSelectedPoi.isSelected = false
                            selectPoiMarker(previousSelectedPoi)
                        }
                    }
                    // Registered before drawing, because this pair may not have come through
                    // showPois.
                    pairsByTag[searchPoiDataPair.tag] = searchPoiDataPair
                    selectedTag = searchPoiDataPair.tag
                    searchPoiDataPair.isSelected = true
                    drawPoi(searchPoiDataPair, true)
                }
            }
        }
    }

    override fun refresh() {
        fitMarkersInView()
    }

    override fun setSearchPoiVisible(visible: Boolean) {
        setMarkersVisible(visible)
    }

    private fun clearMarkers() {
        collisionManager?.remove()
        collisionManager = null
        markerGroups.clear()
    }

    /**
     * Fits the camera to every element in markerGroups, using 10dp side padding, 90dp top padding
     * and a large bottom padding. For example, a screen height of 1800px gives 0.5555 * 1800 =
     * 999.9, truncated to 999px, plus 30dp converted by dip2px.
     */
    private fun fitMarkersInView() {
        val markers = mutableListOf<j>()
        markerGroups.getGroups().values.forEach { markers.addAll(it.elements) }
        val leftPadding = CommonPoiSelectUtil.dip2px(map?.context, 10f)
        val rightPadding = CommonPoiSelectUtil.dip2px(map?.context, 10f)
        val topPadding = CommonPoiSelectUtil.dip2px(map?.context, 90f)
        val bottomPadding =
            (SystemUtil.getScreenHeight() * 0.5555f).toInt() + CommonPoiSelectUtil.dip2px(
                map?.context,
                30f
            )
        val cameraUpdate = CameraUpdateFactory.newElementsBounds(
            markers,
            leftPadding,
            rightPadding,
            topPadding,
            bottomPadding
        )
        // Stops any running animation before the 250ms move. Both the finish and the cancel
        // callback make the markers visible again.
        map?.stopAnimation()
        map?.animateCameraWithDuration(cameraUpdate, 250, object : Map.AnimationCallback {
            override fun onAnimationFinish() {
                setMarkersVisible(true)
            }

            override fun onAnimationCancel() {
                setMarkersVisible(true)
            }
        })
    }

    /**
     * Holds a copy of the last list passed to showPois.
     */
    private val poiPairs = mutableListOf<SearchPoiDataPair>()
    /**
     * Maps each tag to its pair; drawing paths add entries, and removePoiMarkers drops them.
     */
    private val pairsByTag = ConcurrentHashMap<String, SearchPoiDataPair>()
    /**
     * Clears all markers and the collision group, then draws each pair with label collision off
     * (needShowLable false) and refits the camera.
     */
    override fun showPois(addresses: List<SearchPoiDataPair>) {
        poiPairs.clear()
        poiPairs.addAll(addresses)
        clearMarkers()
        addresses.forEach {
            pairsByTag[it.tag] = it
            drawPoi(it, false)
        }
        fitMarkersInView()
    }

    /**
     * Chooses the style from isSelected. A selected POI gets anchorV 0.94, the selected remote and
     * resource icons, a 54x56dp load size and only the centre label (needHideSide is true). An
     * unselected POI gets 0.93, the regular icons and 32x34dp. A pair without rpcPoi or base_info
     * draws nothing.
     */
    private fun drawPoi(address: SearchPoiDataPair, needShowLable: Boolean) {
        address.rpcPoi?.base_info?.let { base_info ->
            addPoiMarker(
                needShowLable,
                address, address.tag, base_info.lat, base_info.lng,
                0.5f,
                if (address.isSelected) 0.94f else 0.93f,
                address.z_index,
                if (address.isSelected) address.rpcPoi?.extend_info?.selectMarkerIcon else address.rpcPoi?.extend_info?.nonSelectMarkerIcon,
                if (address.isSelected) R.drawable.search_map_address_selected_icon else R.drawable.search_map_address_regular_icon,
                address.priority,
                address.rpcPoi?.base_info?.displayname,
                if (address.isSelected) CommonPoiSelectUtil.dip2px(map?.context, 54f) else CommonPoiSelectUtil.dip2px(
                    map?.context,
                    32f
                ),
                if (address.isSelected) CommonPoiSelectUtil.dip2px(map?.context, 56f) else CommonPoiSelectUtil.dip2px(
                    map?.context,
                    34f
                ),
                poiClickListener,
                address.isSelected
            )
        }
    }
    /**
     * Removal drops the tag's pairsByTag entry, so the pair is put back afterwards. If drawPoi
     * then skips the pair, the tag is left with no markers.
     */
    private fun selectPoiMarker(address: SearchPoiDataPair) {
        removePoiMarkers(address.tag)
        pairsByTag[address.tag] = address
        drawPoi(address, true)
    }

    /**
     * 设置是否展示全部 Marker
     */
    private fun setMarkersVisible(needVisible: Boolean) {
        // Only elements registered in markerGroups are affected.
        markerGroups.getGroups().values.forEach {
            it.elements.forEach { element ->
                element.isVisible = needVisible
            }
        }
    }

    /**
     * 设置 PoI 点选中 / 非选中
     */
    override fun setPoiSelected(isSelected: Boolean) {
        // Does nothing when there is no group under selectedTag, or when that pair is already in
        // the requested state.
        getSelectedPoi()?.let {
            if (it.isSelected == isSelected) {
                return
            }
            it.isSelected = isSelected
            selectPoiMarker(it)
        }
    }

    /**
     * Returns null unless the pair under selectedTag is flagged selected.
     */
    override fun getSelectedPoiElements(): List<j>? {
        if (pairsByTag[selectedTag]?.isSelected == true) {
            return markerGroups.getGroup(selectedTag)?.elements
        }
        return null
    }

    /**
     * 获取当前选中的地址
     */
    private fun getSelectedPoi(): SearchPoiDataPair? {
        // The cast holds because addPoiMarker stores the SearchPoiDataPair as each group's data.
        return markerGroups.getGroup(selectedTag)?.let { it.data as SearchPoiDataPair }
    }

    /**
     * Returns false when the tag has no markers. Only CollisionMarker elements get remove(). The tag's
     * pairsByTag entry is dropped too.
     */
    private fun removePoiMarkers(tag: String): Boolean {
        val elements = markerGroups.getElements(tag)
        if (elements.isNullOrEmpty()) {
            return false
        }
        elements.forEach { element ->
            if (element is CollisionMarker) {
                element.remove()
            }
        }
        markerGroups.removeGroup(tag)
        pairsByTag.remove(tag)
        return true
    }

    /**
     * Returns false when the map is null, the tag is empty, no collision group can be obtained or
     * the icon marker cannot be added; in those cases no group is registered. Otherwise it
     * registers the icon marker and any label marker under the tag.
     */
    private fun addPoiMarker(
        needShowLable: Boolean,
        poiPair: SearchPoiDataPair,
        tag: String,
        lat: Double,
        lng: Double,
        anchorU: Float,
        anchorV: Float,
        zIndex: Int,
        iconUrl: String?,
        iconRes: Int,
        priority: Int,
        lable: String?,
        iconWidth: Int,
        iconHeight: Int,
        clickListener: PoiClickListener?,
        needHideSide: Boolean
    ): Boolean {
        if (map != null && !TextUtils.isEmpty(tag)) {
            val collisionManager = createCollisionManager(map)
            if (collisionManager == null) {
                return false
            }
            // Clears markers already under this tag, so that one tag never holds two sets of
            // markers.
            removePoiMarkers(tag)
            val defaultBitmap = BitmapDescriptorFactory.fromResource(map?.context, iconRes)
            val latLng = LatLng(lat, lng)
            val anchorOffset = AnchorOffset(anchorU, anchorV)

            // 创建主图标
            val mainIconOption = CollisionOption(LatLng(lat, lng))
            mainIconOption.setPosition(latLng)
            mainIconOption.setAvoidRoute(false)
            mainIconOption.setZIndex(zIndex.toFloat())
            mainIconOption.setClickable(true)
            mainIconOption.setPriority(priority)
            // Collision is enabled only when needShowLable is true, which showPois never passes.
            mainIconOption.setCollisionEnabled(needShowLable)
            mainIconOption.setCollisionType(32766)
            // With anchorU 0.5 and anchorV near 1, the coordinate sits near the bottom centre of
            // the icon.
            val mainCollisionIcon = CollisionIcon(defaultBitmap, anchorU, anchorV)
            mainIconOption.icons.add(mainCollisionIcon)
            // If the icon marker cannot be added, the method returns before any label is built.
            val marker = collisionManager.addCollisionMarker(mainIconOption)
                ?: return false

            //创建文本图标
            val anchorBitmap = mainCollisionIcon.bitmap
            // The label anchors are computed from the default resource bitmap's size. If that
            // bitmap is null, no label marker is made.
            val mainBitmap = anchorBitmap.bitmap
            var lableMarker: CollisionMarker? = null
            if (!TextUtils.isEmpty(lable) && mainBitmap != null) {
                // 中间的
                val textLableOption = CollisionOption(latLng)
                // The label's priority sits 100000 below the icon's.
                textLableOption.setPriority(priority - 100000)
                textLableOption.setCollisionEnabled(needShowLable)
                textLableOption.setZIndex(zIndex.toFloat())
                // The collision type depends on whether the side labels are hidden.
                if (!needHideSide) {
                    textLableOption.setCollisionType(256)
                }else{
                    textLableOption.setCollisionType(32766)
                }

                // The centre label is always attempted. The end and start copies are added only
                // when needHideSide is false, so an unselected label can carry up to three
                // positioned copies.
                val bitmapCenter = createLabelBitmap(map?.context, lable?:"", Gravity.CENTER_HORIZONTAL)
                if (bitmapCenter != null) {
                    val anchor = AnchorCalculator.anchorCenter(anchorOffset,mainBitmap.width,mainBitmap.height,bitmapCenter.width,bitmapCenter.height)
                    textLableOption.icons.add(CollisionIcon(
                        BitmapDescriptorFactory.fromBitmap(bitmapCenter),
                        anchor.offsetX,
                        anchor.offsetY))
                }
                if (!needHideSide) {
                    // 右边的
                    val bitmapEnd = createLabelBitmap(map?.context, lable?:"",Gravity.END)
                    if (bitmapEnd != null) {
                        val anchor = AnchorCalculator.anchorEnd(anchorOffset,mainBitmap.width,mainBitmap.height,bitmapEnd.width,bitmapEnd.height)
                        textLableOption.icons.add(CollisionIcon(
                            BitmapDescriptorFactory.fromBitmap(bitmapEnd),
                            anchor.offsetX,
                            anchor.offsetY))
                    }
                    // 左边的
                    val bitmapStart = createLabelBitmap(map?.context, lable?:"",Gravity.START)
                    if (bitmapStart != null) {
                        val anchor = AnchorCalculator.anchorStart(anchorOffset,mainBitmap.width,mainBitmap.height,bitmapStart.width,bitmapStart.height)
                        textLableOption.icons.add(CollisionIcon(
                            BitmapDescriptorFactory.fromBitmap(bitmapStart),
                            anchor.offsetX,
                            anchor.offsetY))
                    }
                }
                // Uses the field, which createCollisionManager has just set to the same group as
                // the local variable.
                lableMarker = this.collisionManager?.addCollisionMarker(textLableOption)
            }
            val finalLabelMarker = lableMarker

            // 加载线上图标
            val iconTarget = iconTargets[tag]
            // With no URL, any loader left from an earlier draw of this tag is cleared and
            // dropped, so the resource icon stays.
            if (TextUtils.isEmpty(iconUrl)) {
                iconTarget?.apply {
                    this.clear()
                    iconTargets.remove(tag)
                }
            } else {
                // Reuses the tag's loader, or creates one, and wires in the context, the fallback
                // resource, the callback and the size chosen in drawPoi.
                val loadTarget = iconTarget ?: PoiIconTargetImpl()
                iconTargets[tag] = loadTarget
                loadTarget
                    .withContext(map?.context)
                    .withResId(iconRes)
                    .withCallback(object : IconLoadCallback {
                        // A null bitmap drops the loader and keeps the resource icon. Otherwise
                        // the icon marker gets a single icon at the same anchor, and the labels
                        // are rebuilt against the downloaded bitmap's size, because the anchors
                        // depend on the icon's dimensions.
                        override fun onBitmapLoaded(bm: Bitmap?) {
                            if (bm == null) {
                                loadTarget.clear()
                                iconTargets.remove(tag)
                            } else {
                                // 添加新图标
                                val newIcon = CollisionIcon(
                                    BitmapDescriptorFactory.fromBitmap(bm),
                                    anchorU,
                                    anchorV
                                )
                                val bitmapDescriptor = newIcon.bitmap
                                val httpBitmap = bitmapDescriptor.bitmap
                                val icons = mutableListOf<CollisionIcon>()
                                icons.add(newIcon)
                                marker.setIcons(icons)

                                // Labels are rebuilt only if a label marker was created; when
                                // createIconAnchors returns an empty list, the existing label
                                // icons are kept.
                                if (finalLabelMarker != null && !TextUtils.isEmpty(lable)) {
                                    // 创建文本图标
                                    val icons = createIconAnchors(
                                        map?.context,
                                        lable ?: "",
                                        AnchorOffset(anchorU, anchorV),
                                        httpBitmap!!.width,
                                        httpBitmap.height,
                                        needHideSide
                                    )
                                    if (icons.isNotEmpty()) {
                                        finalLabelMarker.setIcons(icons)
                                    }
                                }
                            }
                        }
                    })
                    .load(iconUrl ?: "", iconWidth, iconHeight)
            }

            // The icon and the label share the same click behaviour, and listeners are attached
            // only when a listener was given.
            if (clickListener != null) {
                marker.setCollisionListener(object : CollisionMarker.CollisionListener {
                    override fun onMarkerClick(): Boolean {
                        // A click on an already selected POI is not consumed. Otherwise the old
                        // selection is deselected while selectedTag still points to it, then the
                        // tag is recorded and the listener is told; the pair itself is not marked
                        // selected here.
                        if (poiPair.isSelected) {
                            return false
                        }
                        setPoiSelected(false)
                        selectedTag = tag
                        clickListener.onPoiClick(selectedTag, poiPair)
                        return true
                    }

                    // Every touch is consumed.
                    override fun onMarkerTouch(x: Float, y: Float): Boolean {
                        return true
                    }
                })

                if (finalLabelMarker != null) {
                    finalLabelMarker.setCollisionListener(object : CollisionMarker.CollisionListener {
                        // Mirrors the icon marker's click handling, so clicking the label has the
                        // same effect.
                        override fun onMarkerClick(): Boolean {
                            if (poiPair.isSelected) {
                                return false
                            }
                            setPoiSelected(false)
                            selectedTag = tag
                            clickListener.onPoiClick(selectedTag, poiPair)
                            return true
                        }

                        override fun onMarkerTouch(x: Float, y: Float): Boolean {
                            return true
                        }
                    })
                }
            }
            // 添加到当前管理对象中
            val elementList = mutableListOf<j>()
            elementList.add(marker)
            if (finalLabelMarker != null) {
                elementList.add(finalLabelMarker)
            }
            markerGroups.addGroup(tag, elementList, poiPair)
            return true
        }
        return false
    }

    /**
     * Creates the group only once per lifetime of the field. It returns null when the map is null
     * and no group exists yet.
     */
    private fun createCollisionManager(map: Map?): CollisionGroup2? {
        // 创建管理对象
        if (map != null && collisionManager == null) {
            collisionManager = map.addCollisionGroup(CollisionGroupOptions())
        }
        return collisionManager
    }

    /**
     * Rebuilds the label icons the same way addPoiMarker does, but against the given icon size. It
     * returns an empty list when the centre bitmap cannot be made (null context or empty text).
     */
    private fun createIconAnchors(
        context: Context?,
        text: String,
        anchorCenter: AnchorOffset,
        bWidth: Int,
        bHeight: Int,
        needHideSide: Boolean
    ): List<CollisionIcon> {
        // 创建Collision Icon
        val bitmapCenter = createLabelBitmap(context, text, Gravity.CENTER_HORIZONTAL)
        if (bitmapCenter != null) {
            val icons = mutableListOf<CollisionIcon>()
            val anchor = AnchorCalculator.anchorCenter(anchorCenter,bWidth,bHeight,bitmapCenter.width,bitmapCenter.height)
            icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmapCenter),
                anchor.offsetX,
                anchor.offsetY))
            if (!needHideSide) {
                val bitmapEnd = createLabelBitmap(context, text, Gravity.END)
                if (bitmapEnd != null) {
                    val anchor = AnchorCalculator.anchorEnd(anchorCenter,bWidth,bHeight,bitmapEnd.width,bitmapEnd.height)
                    icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmapEnd),
                        anchor.offsetX,
                        anchor.offsetY))
                }
                val bitmapStart = createLabelBitmap(context, text, Gravity.START)
                if (bitmapStart != null) {
                    val anchor = AnchorCalculator.anchorStart(anchorCenter,bWidth,bHeight,bitmapStart.width,bitmapStart.height)
                    icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(bitmapStart),
                        anchor.offsetX,
                        anchor.offsetY))
                }
            }
            return icons
        }
        return emptyList()
    }

    /**
     * Inflates a fresh view on every call, with a white 1.5dp stroke and the given gravity.
     * English labels keep the raw text, ellipsized at a 130dp maximum width. Other languages go
     * through PoiNameFormatter. Returns null for a null context or empty text.
     */
    private fun createLabelBitmap(context: Context?, text: String,gravity: Int): Bitmap? {
        if (context == null || TextUtils.isEmpty(text)) {
            return null
        }
        val markerView =
            LayoutInflater.from(context).inflate(R.layout.base_text_marker_view, null)
        val tvMarkerText = markerView.findViewById<StrokeTextView>(R.id.tv_marker_text)
        tvMarkerText.setStrokeColor(Color.WHITE)
        tvMarkerText.setStrokeWidth(CommonPoiSelectUtil.dip2px(context, 1.5f))
        tvMarkerText.gravity = gravity
        if (isEnglishLanguage()) {
            tvMarkerText.ellipsize = TextUtils.TruncateAt.END
            tvMarkerText.maxWidth = CommonPoiSelectUtil.dip2px(context, 130f)
            tvMarkerText.text = text
        } else {
            tvMarkerText.text = PoiNameFormatter().format(text)
        }
        return BitmapUtil.convertViewToBitmap(markerView)
    }

    private var languageTag = ""
    /**
     * The tag starts empty, so labels take the non-English path until it is set, and only labels
     * drawn after the change are affected.
     */
    override fun setLanguageTag(tag: String) {
        this.languageTag = tag
    }

    private fun isEnglishLanguage(): Boolean {
        // Requires an exact match: "en" or "en-GB" take the non-English path.
        return TextUtils.equals(languageTag, "en-US")
    }

}
