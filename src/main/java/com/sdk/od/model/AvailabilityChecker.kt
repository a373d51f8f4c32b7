/*
 * Decides whether a trip's start, pass-way and end POIs may be used, keeping one verdict per role
 * in a checker object. Callers get an instance only through create, which logs its inputs and
 * picks a rule set from the check type and the producer type. It then runs the private checks and
 * combines them into startValid, passWayValid and endValid. The checks look for an android_default
 * srctag, a UserLocation start too far from the current location, or an item whose own producer
 * type fails an ODAddressHelper test. Every flag starts true, so a check that is not run leaves
 * its role valid; hasInvalidData summarizes the three verdicts.
 */
package com.sdk.od.model

import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.ab
import com.sdk.od.constant.ODOperationType
import com.sdk.od.constant.ODProducerType
import com.sdk.od.util.ODAddressHelper
import com.sdk.od.util.ODConfigUtils
import com.sdk.poibase.AddressLog

/**
 * The private constructor leaves every flag true; create is the only way in, and it writes just
 * the flags its chosen branch needs.
 */
class AvailabilityChecker private constructor() {
    /**
     * The role verdicts are read-only outside the class, but the companion factory may still write
     * them, since a companion sees private setters.
     */
    var startValid = true
        private set
    var passWayValid = true
        private set
    var endValid = true
        private set

    /**
     * Intermediate result that feeds only startValid; it stays true unless the branch runs the
     * distance check.
     */
    private var locationAvailable = true
    /**
     * The NotFake flags are public and writable, so changing one after create does not touch the
     * verdicts already computed from it.
     */
    var startNotFake = true
    var endNotFake = true
    var passWayNotFake = true
    /**
     * Rec flags are intermediates too, set from the producer-type test in SwitchTab or the
     * base-info test in SelectPoi.
     */
    private var startRecValid = true
    private var endRecValid = true
    private var passWayRecValid = true

    /**
     * Plain getters that report whatever create, or a later write to a public NotFake flag, left
     * behind.
     */
    fun isAvailableStart() = startValid
    fun isAvailablePassway() = passWayValid
    fun isAvailableEnd() = endValid
    fun isStartPoiTypeValid() = startNotFake
    fun isPassWayPoiTypeValid() = passWayNotFake
    fun isEndPoiTypeValid() = endNotFake

    /**
     * Tests a bare producer type by delegating to ODAddressHelper.isAnycarOrCarpool; create never
     * calls it, and it uses the item-level check below instead.
     */
    fun isProducerSupported(producerType: ODProducerType): Boolean {
        return ODAddressHelper.isAnycarOrCarpool(producerType)
    }

    /**
     * Reads the item's own producerModel rather than the model passed to create, and hands its
     * type to ODAddressHelper.isCarOrMultiple.
     */
    private fun checkProducerSupported(poiItem: OdPoiItem): Boolean {
        return ODAddressHelper.isCarOrMultiple(poiItem.producerModel.producerType)
    }

    /**
     * True only when recPoi exists with base_info and the item's own producer type is not Nav, so
     * a Nav item always fails here.
     */
    private fun checkPoiHasBaseInfo(poiItem: OdPoiItem): Boolean {
        val recPoi = poiItem.poiPair.recPoi
        return recPoi?.base_info != null && poiItem.producerModel.producerType != ODProducerType.Nav
    }

    /**
     * A null or empty list passes. Otherwise one failing item makes the result false, and the loop
     * keeps scanning without changing that outcome.
     */
    private fun checkAllProducersSupported(poiItemList: List<OdPoiItem>?): Boolean {
        var result = true
        if (poiItemList != null) {
            for (poiItem in poiItemList) {
                if (!ODAddressHelper.isCarOrMultiple(poiItem.producerModel.producerType)) {
                    result = false
                }
            }
        }
        return result
    }

    /**
     * Returns false only for a UserLocation item when ab.a(location) is true and the POI lies at
     * or beyond the configured effective distance; every other case returns true.
     */
    private fun checkLocationAvailable(location: DIDILocation?, poiItem: OdPoiItem): Boolean {
        var checkResult = true
        if (poiItem.operationType == ODOperationType.UserLocation) {
            if (ab.a(location)) {
                AddressLog.log("MapODManager",
                    "checkLocationAvailable lng1:" + poiItem.poiPair.universalPoi?.base_info?.lng +
                            "_lat1:" + poiItem.poiPair.universalPoi?.base_info?.lat +
                            "_lng2:" + location?.longitude +
                            "_lat2:" + location?.latitude)
                // A missing coordinate on either side falls back to 0.0, so a distance is still
                // computed instead of failing on null.
                val poiLng = poiItem.poiPair?.universalPoi?.base_info?.lng ?: 0.0
                val poiLat = poiItem.poiPair?.universalPoi?.base_info?.lat ?: 0.0
                val distance = LatLngUtil.getDistance(poiLng, poiLat,
                    location?.longitude ?: 0.0, location?.latitude ?: 0.0)
                AddressLog.log("MapODManager", "checkLocationAvailable:$distance")
                // The comparison is strict, so a distance exactly equal to
                // ODConfigUtils.getEffectiveDistance() already marks the location unavailable.
                if (!(distance < ODConfigUtils.getEffectiveDistance())) {
                    checkResult = false
                }
            }
        }
        return checkResult
    }

    /**
     * Returns false if any pass-way item carries srctag android_default, compared ignoring case; a
     * null or empty list returns true. universalPoi is always checked but recPoi only with
     * allowDefaultHandling, the reverse of the start and end checks.
     */
    private fun checkPassWayNotFake(
        poiItemList: List<OdPoiItem>?,
        allowDefaultHandling: Boolean
    ): Boolean {
        var fakeAddress = false
        if (poiItemList != null) {
            for (poiItem in poiItemList) {
                val uPoi = poiItem.poiPair.universalPoi
                if (uPoi != null) {
                    val uPoiBaseInfo = uPoi.base_info
                    if (uPoiBaseInfo != null) {
                        val uPoiBaseInfoSrcTag = uPoiBaseInfo.srctag
                        if (uPoiBaseInfoSrcTag != null) {
                            if (uPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                                fakeAddress = true
                            }
                        }
                    }
                }
                if (allowDefaultHandling) {
                    val recPoi = poiItem.poiPair.recPoi
                    if (recPoi != null) {
                        val recPoiBaseInfo = recPoi.base_info
                        if (recPoiBaseInfo != null) {
                            val recPoiBaseInfoSrcTag = recPoiBaseInfo.srctag
                            if (recPoiBaseInfoSrcTag != null) {
                                if (recPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                                    fakeAddress = true
                                }
                            }
                        }
                    }
                }
            }
        }
        return !fakeAddress
    }

    /**
     * Returns false when recPoi's srctag equals android_default ignoring case, or, with
     * allowDefaultHandling, when universalPoi's does. Any null along the chain counts as not
     * default. Example: a recPoi tag of ANDROID_DEFAULT gives false whatever the flag says.
     */
    private fun checkStartNotFake(poiItem: OdPoiItem, allowDefaultHandling: Boolean): Boolean {
        var result = false
        val recPoi = poiItem.poiPair.recPoi
        if (recPoi != null) {
            val recPoiBaseInfo = recPoi.base_info
            if (recPoiBaseInfo != null) {
                val recPoiBaseInfoSrcTag = recPoiBaseInfo.srctag
                if (recPoiBaseInfoSrcTag != null) {
                    if (recPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                        result = true
                    }
                }
            }
        }
        if (allowDefaultHandling) {
            val uPoi = poiItem.poiPair.universalPoi
            if (uPoi != null) {
                val uPoiBaseInfo = uPoi.base_info
                if (uPoiBaseInfo != null) {
                    val uPoiBaseInfoSrcTag = uPoiBaseInfo.srctag
                    if (uPoiBaseInfoSrcTag != null) {
                        if (uPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                            result = true
                        }
                    }
                }
            }
        }
        return !result
    }

    /**
     * Applies the same rule as checkStartNotFake to the end item: recPoi is always checked,
     * universalPoi only with allowDefaultHandling.
     */
    private fun checkEndNotFake(poiItem: OdPoiItem, allowDefaultHandling: Boolean): Boolean {
        var result = false
        val recPoi = poiItem.poiPair.recPoi
        if (recPoi != null) {
            val recPoiBaseInfo = recPoi.base_info
            if (recPoiBaseInfo != null) {
                val recPoiBaseInfoSrcTag = recPoiBaseInfo.srctag
                if (recPoiBaseInfoSrcTag != null) {
                    if (recPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                        result = true
                    }
                }
            }
        }
        if (allowDefaultHandling) {
            val uPoi = poiItem.poiPair.universalPoi
            if (uPoi != null) {
                val uPoiBaseInfo = uPoi.base_info
                if (uPoiBaseInfo != null) {
                    val uPoiBaseInfoSrcTag = uPoiBaseInfo.srctag
                    if (uPoiBaseInfoSrcTag != null) {
                        if (uPoiBaseInfoSrcTag.equals("android_default", ignoreCase = true)) {
                            result = true
                        }
                    }
                }
            }
        }
        return !result
    }

    /**
     * True when any of the three role verdicts is false; the intermediate flags count only through
     * those verdicts.
     */
    fun hasInvalidData(): Boolean {
        return !startValid || !passWayValid || !endValid
    }

    /**
     * Each create call builds a fresh checker, so no state carries over between calls.
     */
    companion object AvailabilityCheckerFactory {
        fun create(
            location: DIDILocation?,
            startPoi: OdPoiItem,
            passWayPoiList: List<OdPoiItem>?,
            endPoi: OdPoiItem,
            producerModel: ODProducerModel,
            checkDataType: ODCheckDataType
        ): AvailabilityChecker {
            // Branches on the check type and on the model argument's producer type, while the
            // private checks read each item's own producerModel. Combinations not listed return
            // the all-true checker unchanged.
            val checker = AvailabilityChecker()
            AddressLog.log(
                "MapODManager",
                "CheckAvailableData producerType:" + producerModel.producerType.name + "_checkDataType:" + checkDataType.name
            )
            when (checkDataType) {
                // Within SwitchTab, Anycar, Carpool and Multiple get distance, srctag and producer
                // tests with default handling on, while Nav and Bus check srctags only, with it
                // off.
                ODCheckDataType.SwitchTab -> when (producerModel.producerType) {
                    ODProducerType.Anycar, ODProducerType.Carpool -> {
                        checker.locationAvailable = checker.checkLocationAvailable(location, startPoi)
                        checker.startNotFake = checker.checkStartNotFake(startPoi, true)
                        checker.startRecValid = checker.checkProducerSupported(startPoi)
                        AddressLog.log(
                            "MapODManager",
                            "checkLocationAvailable:" + checker.locationAvailable + "_checkStartNotFakeData:" + checker.startNotFake + "_checkStartRecData:" + checker.startRecValid
                        )
                        // Start must pass all three tests. Example: a UserLocation start past the
                        // limit sets locationAvailable false, so startValid turns false and
                        // hasInvalidData returns true.
                        checker.startValid =
                            checker.locationAvailable && checker.startNotFake && checker.startRecValid
                        checker.endNotFake = checker.checkEndNotFake(endPoi, true)
                        checker.endRecValid = checker.checkProducerSupported(endPoi)
                        AddressLog.log(
                            "MapODManager",
                            "checkEndNotFakeData:" + checker.endNotFake + "_checkEndRecData:" + checker.endRecValid
                        )
                        checker.endValid = checker.endNotFake && checker.endRecValid
                        // Pass-way checks run even when the model needs no pass-way, so
                        // isPassWayPoiTypeValid still reports their outcome.
                        checker.passWayNotFake = checker.checkPassWayNotFake(passWayPoiList, true)
                        checker.passWayRecValid = checker.checkAllProducersSupported(passWayPoiList)
                        AddressLog.log(
                            "MapODManager",
                            "isNeedPassWayPoi:" + producerModel.isNeedPassWayPoi + "_checkPasswayNotFakeData:" + checker.passWayNotFake + "_checkPasswayHasRec:" + checker.passWayRecValid
                        )
                        val passwayValid = checker.passWayNotFake && checker.passWayRecValid
                        // Without isNeedPassWayPoi the verdict is true whatever the items hold; an
                        // android_default pass-way with isNeedPassWayPoi false still yields
                        // passWayValid true.
                        checker.passWayValid = !producerModel.isNeedPassWayPoi || passwayValid
                    }

                    // Nav skips the distance and producer tests. With default handling off, start
                    // and end look only at recPoi tags, and pass-way items only at universalPoi
                    // tags.
                    ODProducerType.Nav -> {
                        checker.startNotFake = checker.checkStartNotFake(startPoi, false)
                        AddressLog.log("MapODManager", "checkStartNotFakeData:" + checker.startNotFake)
                        checker.startValid = checker.startNotFake
                        checker.endNotFake = checker.checkEndNotFake(endPoi, false)
                        AddressLog.log("MapODManager", "checkEndNotFakeData:" + checker.endNotFake)
                        checker.endValid = checker.endNotFake
                        checker.passWayNotFake = checker.checkPassWayNotFake(passWayPoiList, false)
                        AddressLog.log(
                            "MapODManager",
                            "isNeedPassWayPoi:" + producerModel.isNeedPassWayPoi + "_checkPasswayNotFakeData:" + checker.passWayNotFake
                        )
                        checker.passWayValid = !producerModel.isNeedPassWayPoi || checker.passWayNotFake
                    }

                    // Bus never writes the pass-way flags, so passWayValid keeps its initial true.
                    ODProducerType.Bus -> {
                        checker.startNotFake = checker.checkStartNotFake(startPoi, false)
                        AddressLog.log("MapODManager", "checkStartNotFakeData:" + checker.startNotFake)
                        checker.startValid = checker.startNotFake
                        checker.endNotFake = checker.checkEndNotFake(endPoi, false)
                        AddressLog.log("MapODManager", "checkEndNotFakeData:" + checker.endNotFake)
                        checker.endValid = checker.endNotFake
                    }

                    // Multiple repeats the Anycar and Carpool start and end checks but leaves
                    // pass-way at its default true.
                    ODProducerType.Multiple -> {
                        checker.locationAvailable = checker.checkLocationAvailable(location, startPoi)
                        checker.startNotFake = checker.checkStartNotFake(startPoi, true)
                        checker.startRecValid = checker.checkProducerSupported(startPoi)
                        AddressLog.log(
                            "MapODManager",
                            "checkLocationAvailable:" + checker.locationAvailable + "_checkStartNotFakeData:" + checker.startNotFake + "_checkStartRecData:" + checker.startRecValid
                        )
                        checker.startValid =
                            checker.locationAvailable && checker.startNotFake && checker.startRecValid
                        checker.endNotFake = checker.checkEndNotFake(endPoi, true)
                        checker.endRecValid = checker.checkProducerSupported(endPoi)
                        AddressLog.log(
                            "MapODManager",
                            "checkEndNotFakeData:" + checker.endNotFake + "_checkEndRecData:" + checker.endRecValid
                        )
                        checker.endValid = checker.endNotFake && checker.endRecValid
                    }

                    else -> {}
                }

                // SelectPoi acts only for a Multiple model; any other producer type gets a checker
                // with every flag true.
                ODCheckDataType.SelectPoi -> if (producerModel.producerType == ODProducerType.Multiple) {
                    checker.passWayValid = true
                    // Here each verdict rests only on checkPoiHasBaseInfo, so srctags and distance
                    // are not examined; end is computed before start, but the two are independent.
                    checker.endRecValid = checker.checkPoiHasBaseInfo(endPoi)
                    AddressLog.log("MapODManager", "checkEndRecData:" + checker.endRecValid)
                    checker.endValid = checker.endRecValid
                    checker.startRecValid = checker.checkPoiHasBaseInfo(startPoi)
                    AddressLog.log("MapODManager", "checkStartRecData:" + checker.startRecValid)
                    checker.startValid = checker.startRecValid
                }
            }
            return checker
        }
    }
}
