/*
 * Builds the Intent that opens EsDestinationConfirmActivity so the user can confirm a drop-off
 * point near a train station, an airport or a plain address. Each entry point turns its end point
 * into an RpcPoi and puts it in a fresh PoiSelectParam. That param carries fixed map settings,
 * login and user callbacks, and a snapshot of the current location. Each entry point also turns
 * the EndInfoAddress into a DestinationPointInfo, and both objects travel as Serializable extras.
 * openStationPointSelect starts the screen for a result, while createIntent hands the Intent back
 * to the caller to start. CarPreferences and the LocationController singleton are the only shared
 * state read.
 */
package com.didi.es.biz.stationpoint

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.es.biz.common.login.LoginHelper
import com.didi.es.biz.common.map.location.LocationManager2 as LocationController
import com.didi.es.biz.common.map.location.model.Address
import com.didi.es.biz.stationpoint.model.AirPortAddress
import com.didi.es.biz.stationpoint.model.EndInfoAddress
import com.didi.es.biz.trainstation.model.ETrainStationModel
import com.didi.es.car.prefs.CarPreferences
import com.didi.sdk.util.SystemUtil
import com.sdk.poibase.ManagerCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.PoiSelectPointPair
import com.sdk.poibase.UserInfoCallback
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.endInfor.DestinationPointInfo

import java.io.Serializable

class StationPointSelectHelper {

    /**
     * Everything sits in the companion object, so callers use it as
     * StationPointSelectHelper.openStationPointSelect(...) with no instance.
     */
    companion object {

        /**
         * The airport overload passes a null train model, so startInternal takes its airport
         * branch.
         */
        fun openStationPointSelect(activity: Activity, infoAddress: EndInfoAddress, airPortModel: AirPortAddress.AirPort) {
            startInternal(activity, infoAddress, null, airPortModel)
        }

        fun openStationPointSelect(activity: Activity, infoAddress: EndInfoAddress, trainStationModel: ETrainStationModel.TrainStationModel) {
            startInternal(activity, infoAddress, trainStationModel, null)
        }

        /**
         * Exactly one of the two models is expected to be non-null. If both were set, the train
         * branch would win. If both were null, no end point or city would be put on the param.
         */
        private fun startInternal(activity: Activity, infoAddress: EndInfoAddress, trainStationModel: ETrainStationModel.TrainStationModel?, airPortModel: AirPortAddress.AirPort?) {
            SystemUtil.init(activity)
            val intent = Intent(activity, EsDestinationConfirmActivity::class.java)
            val param = buildParam(infoAddress)
            if (trainStationModel != null) {
                val end = PoiSelectPointPair()
                val endRpcPoi = toRpcPoi(trainStationModel)
                end.rpcPoi = endRpcPoi
                param.endPoiAddressPair = end
                // The picker's city is copied from the converted end point. For an airport with a
                // null area, city_id is never set in toRpcPoi, so this copies whatever default
                // RpcPoiBaseInfo holds.
                param.city_id = end.rpcPoi.base_info.city_id
                param.city_name = end.rpcPoi.base_info.city_name
            } else if (airPortModel != null) {
                val end = PoiSelectPointPair()
                val endRpcPoi = toRpcPoi(airPortModel)
                end.rpcPoi = endRpcPoi
                param.endPoiAddressPair = end
                param.city_id = end.rpcPoi.base_info.city_id
                param.city_name = end.rpcPoi.base_info.city_name
            }
            val endInfoAddress = buildDestinationInfo(infoAddress)

            // The picker reads these four extras by key. createIntent sets the same ones, so a key
            // or value changed here must change there too.
            intent.putExtra("ExtraAddressParam", param as Serializable)
            intent.putExtra("endInfoAddress", endInfoAddress as Serializable)
            intent.putExtra("map_choose_type_param", "rec_map_choose_t")
            intent.putExtra("map_destination_mode_param", "n")
            // The chosen point comes back through the calling activity's onActivityResult with
            // request code 106, so that handler must match this number.
            activity.startActivityForResult(intent, 106)
        }

        /**
         * Does the same setup as startInternal for a plain Address but returns the Intent without
         * starting it, so the caller picks the request code. It also skips SystemUtil.init.
         */
        fun createIntent(context: Context, infoAddress: EndInfoAddress, normalAddress: Address): Intent {
            val intent = Intent(context, EsDestinationConfirmActivity::class.java)
            val param = buildParam(infoAddress)
            val end = PoiSelectPointPair()
            val endRpcPoi = toRpcPoi(normalAddress)
            end.rpcPoi = endRpcPoi
            param.endPoiAddressPair = end
            param.city_id = end.rpcPoi.base_info.city_id
            param.city_name = end.rpcPoi.base_info.city_name
            val endInfoAddress = buildDestinationInfo(infoAddress)

            intent.putExtra("ExtraAddressParam", param as Serializable)
            intent.putExtra("endInfoAddress", endInfoAddress as Serializable)
            intent.putExtra("map_choose_type_param", "rec_map_choose_t")
            intent.putExtra("map_destination_mode_param", "n")
            return intent
        }

        /**
         * A new param is built on every call, so the location and callbacks are never shared
         * between launches. The star-projected return type hides the Any, Any type arguments from
         * callers.
         */
        private fun buildParam(infoAddress: EndInfoAddress): PoiSelectParam<*, *> {
            val param = PoiSelectParam<Any, Any>()
            param.productid = 272
            param.accKey = "ACC_KEY_PLACEHOLDER"
            param.mapType = "dmap"
            param.coordinateType = "gcj02"
            param.requesterType = "3"
            // These callbacks ride inside the Serializable param extra, so they implement
            // Serializable and keep no fields. They read CarPreferences and LoginHelper only when
            // invoked, so they see the login state at that moment, not at launch.
            param.getUserInfoCallback = MyAddressGetUserInfoCallback()
            param.managerCallback = MyAddressManagerCallback()
            param.currentAddress = currentLocationInfo()
            param.showSelectCity = false
            return param
        }

        class MyAddressGetUserInfoCallback : UserInfoCallback, Serializable {
            override fun getUid(): String {
                return CarPreferences.getInstance().userId.toString()
            }

            override fun getToken(): String {
                return CarPreferences.getInstance().token
            }

            override fun getPhoneNumber(): String {
                return CarPreferences.getInstance().phone
            }
        }

        class MyAddressManagerCallback : ManagerCallback, Serializable {

            /**
             * The context, coordinates and source are ignored, and any login request goes straight
             * to LoginHelper.login().
             */
            override fun toLogin(context: Context?, lat: Double, lng: Double, source: String?) {
                LoginHelper.login()
            }

            override fun isLogined(): Boolean {
                return LoginHelper.isLogined()
            }
        }

        /**
         * lat, lng and area are each applied only when non-null, and a missing one is left unset.
         * The coordinate type is fixed to gcj02 to match param.coordinateType. The single address
         * feeds both address and addressAll.
         */
        private fun toRpcPoi(airPort: AirPortAddress.AirPort): RpcPoi {
            val baseInfo = RpcPoiBaseInfo()
            airPort.lat?.let {
                baseInfo.lat = it.toDouble()
            }
            airPort.lng?.let {
                baseInfo.lng = it.toDouble()
            }

            baseInfo.poi_id = airPort.poiid
            baseInfo.coordinate_type = "gcj02"
            baseInfo.address = airPort.address
            baseInfo.addressAll = airPort.address
            baseInfo.displayname = airPort.displayname
            baseInfo.srctag = ""
            baseInfo.specialPoiTag = ""
            val rpcPoi = RpcPoi()
            rpcPoi.base_info = baseInfo

            // The airport's area string becomes the numeric city id, for example "1" becomes 1.
            airPort.area?.let {
                baseInfo.city_id = it.toInt()
            }
            baseInfo.city_name = airPort.cityName
            return rpcPoi
        }

        /**
         * Unlike the other two converters, this one takes coordinate_type and srctag from the
         * station model instead of fixing them. lat, lng and city_id are converted with no null
         * guard.
         */
        private fun toRpcPoi(trainStationModel: ETrainStationModel.TrainStationModel): RpcPoi {
            val baseInfo = RpcPoiBaseInfo()
            baseInfo.lat = trainStationModel.lat.toDouble()
            baseInfo.lng = trainStationModel.lng.toDouble()
            baseInfo.poi_id = trainStationModel.poi_id
            baseInfo.address = trainStationModel.address
            baseInfo.coordinate_type = trainStationModel.coordinate_type
            baseInfo.addressAll = trainStationModel.address
            baseInfo.displayname = trainStationModel.displayname
            baseInfo.srctag = trainStationModel.srctag
            baseInfo.specialPoiTag = ""

            val rpcPoi = RpcPoi()
            rpcPoi.base_info = baseInfo
            baseInfo.city_id = trainStationModel.city_id.toInt()
            baseInfo.city_name = trainStationModel.city_name
            return rpcPoi
        }

        /**
         * Coordinates are copied as doubles without conversion. Only cityId is optional, and it is
         * parsed to an Int when present.
         */
        private fun toRpcPoi(address: Address): RpcPoi {
            val baseInfo = RpcPoiBaseInfo()
            baseInfo.lat = address.lat
            baseInfo.lng = address.lng
            baseInfo.poi_id = address.poiId
            baseInfo.coordinate_type = "gcj02"
            baseInfo.address = address.address
            baseInfo.addressAll = address.address
            baseInfo.displayname = address.displayname
            baseInfo.srctag = ""
            baseInfo.specialPoiTag = ""

            val rpcPoi = RpcPoi()
            rpcPoi.base_info = baseInfo
            address.cityId?.let {
                baseInfo.city_id = it.toInt()
            }
            baseInfo.city_name = address.cityName
            return rpcPoi
        }

        /**
         * The nullable cityId and countryId overwrite the DestinationPointInfo defaults only when
         * present. Every other field is copied as is, nulls included.
         */
        private fun buildDestinationInfo(infoAddress: EndInfoAddress): DestinationPointInfo {
            val info = DestinationPointInfo()
            info.city = infoAddress.city
            infoAddress.cityId?.let {
                info.cityId = it
            }
            infoAddress.countryId?.let {
                info.countryId = it
            }
            info.countryCode = infoAddress.countryCode
            info.result = infoAddress.rgeoResult
            info.recEndPoints = infoAddress.recEndPoints
            info.dropOffFenceInfoArray = infoAddress.hitEndFenceInfo
            info.searchId = infoAddress.searchId
            info.language = infoAddress.lang
            info.parkInfor = infoAddress.parkInfo
            return info
        }

        /**
         * Only lat and lng are filled from the location singleton at call time, so the value is a
         * snapshot that later location updates do not change.
         */
        private fun currentLocationInfo(): RpcPoiBaseInfo {
            val locationInfo = RpcPoiBaseInfo()
            locationInfo.lat = LocationController.getInstance().latitude
            locationInfo.lng = LocationController.getInstance().longitude
            return locationInfo
        }
    }
}
